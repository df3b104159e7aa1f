/*
 * Adds random edges up to a target count. Each candidate is accepted with a probability that grows
 * linearly with the first endpoint's degree and is scaled by the exponent and probability genes,
 * which are read as Double alleles at GEN_EXP and GEN_PROB.
 */
package elrazo.generators.noise;

import java.util.ArrayList;

import elrazo.evolution.EvolutionManager;
import elrazo.generators.GraphModifier;
import elrazo.graph.EGraph;

import org.jgap.Configuration;
import org.jgap.Gene;

public class ExpEdgeNoise extends GraphModifier{
	
	public final static int GEN_EDGES_NUM = 0;
	public final static int GEN_EXP = 1;
	public final static int GEN_PROB = 2;
	
	int maxRuns = 1000;
	
	public ExpEdgeNoise() {
		super(EvolutionManager.NOISE_EDGE_RANDOM);
	}

	@Override
	public EGraph evolveGraph(EGraph g, Gene[] genes) {
		EvolutionManager em = EvolutionManager.getInstance();

		int targetEdgeAmount = (int) genes[GEN_EDGES_NUM].getAllele();

		// Nothing is added when the graph already meets the target; otherwise the shortfall is
		// capped at n(n-1)/2 minus the edges present.
		int newEdges = targetEdgeAmount - g.getEdgeCount();
		if(newEdges < 1) return g;
		
		if(g.getVertexCount() < 2) return g;

		int maxEdges = (g.getVertexCount() * (g.getVertexCount() - 1)) / 2;
		if(targetEdgeAmount > maxEdges) newEdges = maxEdges - g.getEdgeCount();
		
		double prob = (Double) genes[GEN_PROB].getAllele();
		double exp = (Double) genes[GEN_EXP].getAllele();
		ArrayList<Integer> nodes = new ArrayList<Integer>();
		nodes.addAll(g.getVertices());
		float nodeSize = nodes.size();
		if (nodeSize < 3) return g;
		int i = 0;
			
		for(i = 0; i < newEdges; i++){
			int n1 = nodes.get((int) (em.getRandomGenerator().nextDouble() * nodeSize));
			float d1 = g.getNeighborCount(n1);
			int n2 = nodes.get((int) (em.getRandomGenerator().nextDouble() * nodeSize));
			if(n1 != n2) {
				// Example: degree 3 in a 10-vertex graph gives 0.4; with exponent 2 and
				// probability 0.5 the edge is added when the draw is under 0.4. Each pass is one
				// attempt, so rejections and same-vertex draws mean fewer edges are added.
				double m = (d1 + 1) / nodeSize;
				m = m * exp * prob;
				double testRandomDouble = em.getRandomGenerator().nextDouble();
				if(testRandomDouble < m){
					g.addEdge(n1, n2);
				}
			}
		}
		return g;
	}
	
	@Override
	public Gene[] getGene(Configuration conf) {
		throw new Error("Unresolved compilation problems: \n\tEXP_EDGE_NOISE_EDGE_NUM cannot be resolved or is not a field\n\tEXP_EDGE_NOISE_EDGE_NUM cannot be resolved or is not a field\n\tEXP_EDGE_NOISE_EDGE_NUM cannot be resolved or is not a field\n\tEXP_EDGE_NOISE_EDGE_EXPONENT cannot be resolved or is not a field\n\tEXP_EDGE_NOISE_EDGE_EXPONENT cannot be resolved or is not a field\n\tEXP_EDGE_NOISE_EDGE_EXPONENT cannot be resolved or is not a field\n\tEXP_EDGE_NOISE_EDGE_PROBABILITY cannot be resolved or is not a field\n\tEXP_EDGE_NOISE_EDGE_PROBABILITY cannot be resolved or is not a field\n\tEXP_EDGE_NOISE_EDGE_PROBABILITY cannot be resolved or is not a field\n");
	}
}
