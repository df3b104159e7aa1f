/*
 * Rewires edges while keeping the edge count. Each of a gene-given number of iterations removes
 * one edge at a randomly chosen vertex and adds an edge whose second end favours high-degree
 * vertices.
 */
package elrazo.generators.noise;

import java.util.ArrayList;

import elrazo.evolution.EvolutionManager;
import elrazo.generators.GraphModifier;
import elrazo.graph.EGraph;
import elrazo.graph.EdgeFactory;
import elrazo.managers.ParameterManager;

import org.jgap.Configuration;
import org.jgap.Gene;
import org.jgap.InvalidConfigurationException;
import org.jgap.impl.IntegerGene;

public class EppsteinWangPowerLawNoise extends GraphModifier {
	public static final int NUM_ITERATIONS = 0;

	public EppsteinWangPowerLawNoise() {
		super(EvolutionManager.NOISE_EPPSTEIN);
	}

	@Override
	public EGraph evolveGraph(EGraph g, Gene[] genes) {
		EvolutionManager em = EvolutionManager.getInstance();

		int iterations = (int) genes[NUM_ITERATIONS].getAllele();



		ArrayList<Integer> vertices = new ArrayList<Integer>(g.getVertices());

		int maxDegree = 0;
		for (int i = 0; i< vertices.size(); i++) {
			int curDegree = g.degree(vertices.get(i));
			if (curDegree > maxDegree)
				maxDegree = curDegree;
		}

		// The degree > 0 draw below ends only if some edge exists, and a new edge needs two
		// distinct vertices.
		if (maxDegree == 0 || vertices.size() < 2) {
			System.err.println("[EppsteinMod] Empty graphs or no edges available.");
			return g;
		}

		for (int i = 0; i < iterations; ++i) {
			int degree = 0;
			int v = -1;
			do {
				v = vertices.get( (int)(em.getRandomGenerator().nextDouble() * vertices.size()) );
				degree = g.degree(v);
			} while (degree == 0);

			// e is detached from v, but its replacement need not touch v, because x is picked
			// uniformly from all vertices.
			ArrayList<String> edges = new ArrayList<String>(g.getIncidentEdges(v));
			String e = edges.get( (int)(em.getRandomGenerator().nextDouble() * edges.size()) );
			int x = vertices.get( (int)(em.getRandomGenerator().nextDouble() * vertices.size()) );
			// Acceptance uses maxDegree as measured before the loop. With maxDegree 4, a degree-1
			// vertex is kept with chance 2/4; one at the maximum gets 5/4 and always passes.
			int y = -1;
			// accept y with probability proportional to its degree + 1
			do {
				y = vertices.get( (int)(em.getRandomGenerator().nextDouble() * vertices.size()) );
			} while (em.getRandomGenerator().nextDouble() > (float)(g.degree(y) + 1) / (float) maxDegree);
			// Removal and addition happen together, so the edge count does not change; if y
			// already succeeds x or equals it, the iteration changes nothing.
			if (!g.isSuccessor(y, x) && (x != y)) {
				g.removeEdge(e);
				g.addEdge(EdgeFactory.getEdgeName(x, y), x, y);
			}
		}
		return g;
	}

	@Override
	public Gene[] getGene(Configuration conf) {
		ParameterManager gpm = ParameterManager.getInstance();
		Gene[] genes = new Gene[1];

		try {
			IntegerGene g1 = new IntegerGene(conf, (int)gpm.getMin(ParameterManager.EPPSTEIN_WANG_POWER_LAW_ITERATIONS_NUM), (int)gpm.getMax(ParameterManager.EPPSTEIN_WANG_POWER_LAW_ITERATIONS_NUM));
			g1.setAllele((int)gpm.get(ParameterManager.EPPSTEIN_WANG_POWER_LAW_ITERATIONS_NUM));
			genes[NUM_ITERATIONS] = g1;

			return genes;
		} catch (InvalidConfigurationException e) {
			return null;
		}
	}
}
