/*
 * Reads a GraphML file through JUNG's GraphMLReader into a string-keyed SparseGraph, then copies
 * it into an EGraph, turning each vertex id into an integer by deleting every "n" (e.g. "n12"
 * becomes 12) and naming each edge with EdgeFactory from its endpoints.
 */
package elrazo.loader;

import edu.uci.ics.jung.graph.SparseGraph;
import edu.uci.ics.jung.io.GraphMLReader;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import elrazo.graph.EGraph;
import elrazo.graph.EdgeFactory;

import org.xml.sax.SAXException;

public class GraphMLLoader extends GraphLoader{

	
	public GraphMLLoader(){
		fileExts.add("graphml");
	}
	
	public EGraph loadGraph(File f) {
		
		SparseGraph<String,String> preGraph = new SparseGraph<String, String>();
		try {
			GraphMLReader gmlr = new GraphMLReader(new GCNodeFactory(preGraph), new GCEdgeFactory(preGraph));
			// Read errors are only printed, so the copy below proceeds with whatever preGraph
			// holds by then.
			gmlr.load(f.getAbsolutePath(), preGraph);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		EGraph eGraph = new EGraph();
		
		for(String s:preGraph.getVertices()){
			eGraph.addVertex(Integer.parseInt(s.replace("n", "")));
		}
		
		for( String e:preGraph.getEdges() ){
			int source = Integer.parseInt( preGraph.getEndpoints(e).getFirst().replace("n", "") );
			int target = Integer.parseInt( preGraph.getEndpoints(e).getSecond().replace("n", "") );
			eGraph.addEdge(EdgeFactory.getEdgeName(source, target), source, target);	
		}
		
		return eGraph;
	}

}
