/*
 * Deletes a fraction of a graph's vertices, chosen at random, and takes that fraction from the
 * single DoubleGene that getGene builds. evolveGraph changes the given graph and returns the same
 * object.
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

public class RandomNodeCleanup extends GraphModifier {

	public static final int GEN_NODES_PERCENTAGE = 0;

	public RandomNodeCleanup() {
		super(EvolutionManager.CLEAN_NODE_RANDOM);
	}

	/**
	 * removes a given percentage of randomly chosen nodes from the graph
	 */
	@Override
	public EGraph evolveGraph(EGraph g, Gene[] genes) {
		EvolutionManager.getInstance();
		// An empty graph is returned before the gene is even read.
		if (g.getVertexCount() == 0)
			return g;

		double removePercentage = (Double) genes[GEN_NODES_PERCENTAGE]
				.getAllele();

		if (removePercentage == 0)
			return g;

		// The count is truncated, so 0.3 of 7 vertices gives (int) 2.1 and 2 nodes are removed.
		int removeNodes = (int) (removePercentage * g.getVertexCount());

		// The vertices are copied into a list so each pick can be indexed and then dropped from
		// it.
		ArrayList<Integer> vertices = new ArrayList<Integer>(g.getVertices());

		// kill them, each drawn among the vertices not yet removed
		for (int i = 0; i < removeNodes; i++) {
			int removedNodeIndex = (int) (EvolutionManager.getRandomGenerator()
					.nextDouble() * vertices.size());

			g.removeVertex(vertices.remove(removedNodeIndex));
		}
		return g;
	}

	@Override
	public Gene[] getGene(Configuration conf) {
		ParameterManager pm = ParameterManager.getInstance();
		Gene[] genes = new Gene[1];
		try {
			// The gene is bounded by the configured min and max and seeded with the current value.
			// A configuration error yields null.
			Gene g = new DoubleGene(conf, pm.getMin(ParameterManager.NODE_CLEANUP_PERCENTAGE), pm.getMax(ParameterManager.NODE_CLEANUP_PERCENTAGE));
			g.setAllele(pm.get(ParameterManager.NODE_CLEANUP_PERCENTAGE));
			genes[GEN_NODES_PERCENTAGE] = g;
		} catch (InvalidConfigurationException e) {
			return null;
		}

		return genes;
	}

}
