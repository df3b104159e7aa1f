/*
 * Orders vertex ids by descending neighbor count in the given graph, so sorting puts
 * highest-degree vertices first.
 */
package elrazo.visualization;

import java.util.Comparator;

import elrazo.graph.EGraph;

public class NodeDegreeComparator implements Comparator<Integer> {

	EGraph graph;
	
	public NodeDegreeComparator(EGraph graph) {
		this.graph = graph;
	}
	
	@Override
	public int compare(Integer n1, Integer n2) {
		// Degrees 5 for n1 and 2 for n2 give 2-5 = -3, so n1 sorts first.
		return graph.getNeighborCount(n2) - graph.getNeighborCount(n1);
	}
}
