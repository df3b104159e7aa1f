/*
 * Makes edge ids for JUNG readers by joining a random number with the graph's current edge count.
 */
package elrazo.loader;

import edu.uci.ics.jung.graph.Graph;

import org.apache.commons.collections15.Factory;

public class GCEdgeFactory implements Factory<String>{
	
	Graph g;
	
	public GCEdgeFactory(Graph g){
		this.g =g;
	}
	public String create() {
		return Math.random()+""+g.getEdgeCount();
	}

}
