/*
 * Base for format loaders: each subclass lists its file extensions in fileExts and turns a file
 * into an EGraph.
 */
package elrazo.loader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import elrazo.graph.EGraph;

public abstract class GraphLoader {

	protected Collection<String>fileExts = new ArrayList<String>();
	
	public abstract EGraph loadGraph(File f);

	public boolean matchesFileExt(String ext) {
		return fileExts.contains(ext);
	}
	
}
