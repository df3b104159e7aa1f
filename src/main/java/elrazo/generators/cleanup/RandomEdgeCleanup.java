/*
 * Deletes a fraction of a graph's edges, chosen at random, and takes that fraction from the single
 * DoubleGene that getGene supplies. evolveGraph changes the given graph in place and returns it.
 */
package elrazo.generators.cleanup;

import java.util.ArrayList;

import elrazo.evolution.EvolutionManager;
import elrazo.generators.GraphModifier;
import elrazo.graph.EGraph;
import elrazo.managers.ParameterManager;

import org.jgap.Configuration;
import org.jgap.Gene;
import org.jgap.InvalidConfigurationException;
import org.jgap.impl.DoubleGene;

public class RandomEdgeCleanup extends GraphModifier {

	public static final int GEN_EDGES_PERCENTAGE = 0;

	public RandomEdgeCleanup() {
		super(EvolutionManager.CLEAN_EDGE_RANDOM);
	}

	/**
	 * removes a given percentage of random edges from the Graph
	 */
	@Override
	public EGraph evolveGraph(EGraph g, Gene[] genes) {
		EvolutionManager.getInstance();
		double removePercentage = (Double) genes[GEN_EDGES_PERCENTAGE]
				.getAllele();

		if (removePercentage == 0)
			return g;

		// The count is fixed from the edge total before any removal and then truncated. For
		// example, 0.25 of 10 edges removes 2.
		int removeNum = (int) (removePercentage * g.getEdgeCount());

		// The edge list is a snapshot of the edges not yet removed; each drawn edge leaves it.
		ArrayList<String> edges = new ArrayList<String>(g.getEdges());
		// The edge-count check ends the loop once the graph has no edges left, whatever removeNum
		// is.
		for (int i = 0; i < removeNum && g.getEdgeCount()>0; i++) {
			int removedEdgeIndex = (int) (EvolutionManager.getRandomGenerator()
					.nextDouble() * edges.size());

			g.removeEdge(edges.remove(removedEdgeIndex));
		}

		return g;
	}

	@Override
	public Gene[] getGene(Configuration conf) {
		ParameterManager pm = ParameterManager.getInstance();
		Gene[] genes = new Gene[1];
		try {
			// The gene is bounded by the configured min and max for this parameter and seeded with
			// its current value. A configuration error makes the method return null.
			Gene g = new DoubleGene(conf, pm.getMin(ParameterManager.EDGE_CLEANUP_PERCENTAGE), pm.getMax(ParameterManager.EDGE_CLEANUP_PERCENTAGE));
			g.setAllele(pm.get(ParameterManager.EDGE_CLEANUP_PERCENTAGE));
			genes[GEN_EDGES_PERCENTAGE] = g;
		} catch (InvalidConfigurationException e) {
			return null;
		}
		return genes;
	}

}
