/*
 * Removes a share of the isolated vertices (those with no neighbours) from a graph, and takes that
 * share from the single gene that getGene builds. evolveGraph changes the given graph in place and
 * returns it. It picks which vertices to remove with the random generator of EvolutionManager.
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

public class OrphanCleanup extends GraphModifier {

	public static final int GEN_ORPHANS_PERCENTAGE = 0;

	public OrphanCleanup() {
		super(EvolutionManager.CLEAN_ORPHAN);
	}

	@Override
	public EGraph evolveGraph(EGraph g, Gene[] genes) {
		EvolutionManager.getInstance();
		double removePercentage = (Double) genes[GEN_ORPHANS_PERCENTAGE]
				.getAllele();

		if (removePercentage == 0)
			return g;

		// collect all orphans
		ArrayList<Integer> orphans = new ArrayList<Integer>();
		for (Integer i : g.getVertices()) {
			if (g.getNeighborCount(i) == 0) {
				orphans.add(i);
			}
		}
		if (orphans.size() == 0)
			return g;

		// The count is truncated toward zero, so a fraction of 0.5 with 5 orphans removes 2, and
		// any product below 1 removes none.
		int removeNum = (int) (removePercentage * orphans.size());

		// kill them
		for (int i = 0; i < removeNum; i++) {
			// Drawn among the orphans not yet removed, each of them taken out of the list.
			int removedNodeIndex = (int) (EvolutionManager.getRandomGenerator()
					.nextDouble() * orphans.size());

			g.removeVertex(orphans.remove(removedNodeIndex));
		}

		return g;
	}

	@Override
	public Gene[] getGene(Configuration conf) {
		ParameterManager pm = ParameterManager.getInstance();
		Gene[] genes = new Gene[1];
		try {
			// The gene is bounded by the configured min and max for this parameter and seeded with
			// its current value. A configuration error yields null instead of an array.
			Gene g = new DoubleGene(conf, pm.getMin(ParameterManager.ORPHAN_CLEANUP_PERCENTAGE), pm.getMax(ParameterManager.ORPHAN_CLEANUP_PERCENTAGE));
			g.setAllele(pm.get(ParameterManager.ORPHAN_CLEANUP_PERCENTAGE));
			genes[GEN_ORPHANS_PERCENTAGE] = g;
		} catch (InvalidConfigurationException e) {
			return null;
		}

		return genes;
	}
}
