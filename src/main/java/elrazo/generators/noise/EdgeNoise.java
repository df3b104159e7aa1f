/*
 * Adds random edges until the edge count approaches a target taken from a single integer gene.
 * getGene reads that gene's range and start value from ParameterManager.
 */
package elrazo.generators.noise;

import java.util.ArrayList;

import elrazo.evolution.EvolutionManager;
import elrazo.generators.GraphModifier;
import elrazo.graph.EGraph;
import elrazo.managers.ParameterManager;

import org.jgap.Configuration;
import org.jgap.Gene;
import org.jgap.InvalidConfigurationException;
import org.jgap.impl.IntegerGene;

public class EdgeNoise extends GraphModifier {

	public static final int GEN_EDGES_NUM = 0;

	private int index;

	public EdgeNoise() {
		super(EvolutionManager.NOISE_EDGE_RANDOM);
	}

	@Override
	public EGraph evolveGraph(EGraph g, Gene[] genes) {
		EvolutionManager em = EvolutionManager.getInstance();

		int targetEdgeAmount = (int) genes[GEN_EDGES_NUM].getAllele();

		// Only the shortfall is added; a graph already at or above the target, or with fewer than
		// two vertices, is returned unchanged.
		int newEdges = targetEdgeAmount - g.getEdgeCount();
		if(newEdges < 1) return g;

		if(g.getVertexCount() < 2) return g;

		// Caps the shortfall at a complete graph: 5 vertices allow 10 edges, so with 6 present and
		// a target of 15 only 4 are tried.
		int maxEdges = (g.getVertexCount() * (g.getVertexCount() - 1)) / 2;
		if(targetEdgeAmount > maxEdges) newEdges = maxEdges - g.getEdgeCount();

		ArrayList<Integer> nodes = new ArrayList<Integer>();
		nodes.addAll(g.getVertices());
		float nodeSize = nodes.size();
		int i = 0;

		for(i = 0; i < newEdges; i++){
			int n1 = nodes.get((int) (em.getRandomGenerator().nextDouble() * nodeSize));
			int n2 = nodes.get((int) (em.getRandomGenerator().nextDouble() * nodeSize));

			// A draw of the same vertex twice is skipped without a retry, so fewer than newEdges
			// edges may be added.
			if(n1 != n2) {
				g.addEdge(n1, n2);
			}
		}
		return g;
	}

	@Override
	public Gene[] getGene(Configuration conf) {
		ParameterManager pm = ParameterManager.getInstance();
		Gene[] genes = new Gene[1];
		try {
			IntegerGene g = new IntegerGene(conf,(int)pm.getMin(ParameterManager.EDGE_NOISE), (int)pm.getMax(ParameterManager.EDGE_NOISE));
			g.setAllele((int)pm.get(ParameterManager.EDGE_NOISE));
			genes[GEN_EDGES_NUM] = g;
			return genes;
		} catch (InvalidConfigurationException e) {
			return null;
		}
	}

}
