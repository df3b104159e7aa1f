/*
 * Names a new vertex by the graph's current vertex count, e.g. "3" while it holds three.
 */
package elrazo.loader;

import edu.uci.ics.jung.graph.Graph;

import org.apache.commons.collections15.Factory;

public class GCNodeFactory implements Factory<String>{
	
	Graph g;
	
	public GCNodeFactory(Graph g){
		this.g=g;
	}
	public String create() {
		return g.getVertexCount()+"";
	}

}
