/*
 * Reads a GML file line by line into an EGraph: a line containing " node" hands the reader to
 * parseNode, one containing " edge" to parseEdge, and each consumes lines up to one containing "
 * ]" before the outer loop resumes. parseEdge adds an edge named by EdgeFactory once source and
 * target are known. Both write to the graph field that loadGraph creates, so they rely on it
 * running first.
 */
package elrazo.loader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import elrazo.graph.EGraph;
import elrazo.graph.EdgeFactory;

/**
 * Imports GML files.
 */
public class GMLLoader extends GraphMLLoader{

	public GMLLoader() {
		fileExts.add("gml");
	}
	
	/**
	 * Matched with contains, leading space included, so a keyword at the very start of a line is
	 * not recognised.
	 */
	String NODE = " node";
	String EDGE = " edge";
	String ID = " id";
	String SOURCE = " source";
	String TARGET = " target";
	String OPEN = " [";
	String CLOSE= " ]";
	
	
	
	private EGraph graph;

	@Override
	public EGraph loadGraph(File file) {

		graph = new EGraph();
		
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(fis);
			BufferedReader reader = new BufferedReader( new InputStreamReader( bis ) );
			
			String line = null;
			while ((line = reader.readLine()) != null){
				
				if(line.contains(NODE)){
					parseNode( reader );
				}else if(line.contains(EDGE)){
					parseEdge( reader );
				}
			}

			fis.close();
			bis.close();
			reader.close();
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return graph;
	}

	public void parseNode(BufferedReader r) throws IOException{
		String line;
		while( (line=r.readLine())!=null){
			if(line.contains(ID)){
				String args[] = line.split(" ");
				// Takes the last space-separated token, e.g. "    id 5" gives vertex 5; a
				// non-numeric token throws NumberFormatException, which loadGraph does not catch.
				graph.addVertex( Integer.parseInt( args[args.length-1 ]));
			}
			if(line.contains(CLOSE)){
				return;
			}
		}
	}
	
	public void parseEdge(BufferedReader r) throws IOException{
		
		
		String line;
		
		int source=-1;
		int target=-1;
		while((line=r.readLine())!=null){
			
			if(line.contains(SOURCE)){
				String args[] = line.split(" ");
				source = Integer.parseInt( args[args.length-1].replace(">", "").replace("<", "") );
			}else if(line.contains(TARGET)){
				String args[] = line.split(" ");
				target = Integer.parseInt( args[args.length-1]);
			}

			
			if(source>-1 && target>-1){
				if( graph.findEdge(source, target)==null && graph.findEdge(source,target)==null){
					
				}
				
				graph.addEdge( EdgeFactory.getEdgeName(source, target), source, target);
			}
			
			if(line.contains(CLOSE)){
				return;
			}
		}
	}
	
}
