/*
 * Singleton that hands a file to the first registered loader claiming the text after the last dot
 * of its absolute path, returning null when none does.
 */
package elrazo.loader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import elrazo.graph.EGraph;

public class GraphLoaderManager {

	private static GraphLoaderManager instance;
	
	Collection<GraphLoader> graphLoaders=new ArrayList<GraphLoader>();

	private GraphLoaderManager(){
		graphLoaders.add(new GraphMLLoader());
		graphLoaders.add(new GMLLoader());
		graphLoaders.add(new CSVLoader());
	}
	
	public static GraphLoaderManager getInstance() {
		if(instance==null) instance = new GraphLoaderManager(); 
		return instance;
	}
	
	public EGraph loadGraph(File f){
		// With no dot, lastIndexOf gives -1 and the whole path is taken as the extension.
		int index = f.getAbsolutePath().lastIndexOf(".");
		String ext = f.getAbsolutePath().substring( index+1 );
		
		for(GraphLoader gl:graphLoaders){
			if( gl.matchesFileExt( ext ) ) return gl.loadGraph( f );
		}
		
		return null;
	}
	
	
}
