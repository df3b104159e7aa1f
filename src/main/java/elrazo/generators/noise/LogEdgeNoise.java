/*
 * Adds random edges up to a target edge count. Each candidate pair is accepted with a probability
 * that grows logarithmically with the first endpoint's degree, scaled by the probability gene at
 * GEN_PROB. Each loop pass is one attempt, so rejected or same-vertex draws leave fewer edges than
 * the shortfall.
 */
package elrazo.generators.noise;

import java.util.ArrayList;

import elrazo.evolution.EvolutionManager;
import elrazo.generators.GraphModifier;
import elrazo.graph.EGraph;

import org.jgap.Configuration;
import org.jgap.Gene;

public class LogEdgeNoise extends GraphModifier{
	
	public final static int GEN_EDGES_NUM = 0;
	public final static int GEN_PROB = 1;
	
	int maxRuns;
	
	public LogEdgeNoise() {
		super (0);
		throw new Error("Unresolved compilation problems: \n\tNOISE_EDGE_LOG cannot be resolved or is not a field\n\tLOG_EDGE_NOISE_EDGE_NUM cannot be resolved or is not a field\n\tLOG_EDGE_NOISE_EDGE_NUM cannot be resolved or is not a field\n\tLOG_EDGE_NOISE_EDGE_NUM cannot be resolved or is not a field\n\tLOG_EDGE_NOISE_EDGE_PROBABILITY cannot be resolved or is not a field\n\tLOG_EDGE_NOISE_EDGE_PROBABILITY cannot be resolved or is not a field\n\tLOG_EDGE_NOISE_EDGE_PROBABILITY cannot be resolved or is not a field\n");
	}

	@Override
	public EGraph evolveGraph(EGraph g, Gene[] genes) {
		EvolutionManager em = EvolutionManager.getInstance();

		int targetEdgeAmount = (int) genes[GEN_EDGES_NUM].getAllele();

		// The shortfall is the target minus the edges present, later capped at n(n-1)/2 minus the
		// edges present; a graph already at the target, or with fewer than two vertices, is
		// returned as is.
		int newEdges = targetEdgeAmount - g.getEdgeCount();
		if(newEdges < 1) return g;
		
		if(g.getVertexCount() < 2) return g;

		int maxEdges = (g.getVertexCount() * (g.getVertexCount() - 1)) / 2;
		if(targetEdgeAmount > maxEdges) newEdges = maxEdges - g.getEdgeCount();
		
		double prob = (Double) genes[GEN_PROB].getAllele();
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
				// Since a degree is below the vertex count, d1/n is under 1 and the log is under
				// ln 2 ≈ 0.693. For degree 5 among 10 vertices it is ln 1.5 ≈ 0.405, and times
				// probability 0.8 gives about 0.32.
				double m = Math.log(d1 / nodeSize + 1);
				m = m * prob;
				
				if(em.getRandomGenerator().nextDouble() < m){
					g.addEdge(n1, n2);
				}
			}			
		}
		return g;
	}
	
	@Override
	public Gene[] getGene(Configuration conf) {
		throw new Error("Unresolved compilation problems: \n\tLOG_EDGE_NOISE_EDGE_NUM cannot be resolved or is not a field\n\tLOG_EDGE_NOISE_EDGE_NUM cannot be resolved or is not a field\n\tLOG_EDGE_NOISE_EDGE_NUM cannot be resolved or is not a field\n\tLOG_EDGE_NOISE_EDGE_PROBABILITY cannot be resolved or is not a field\n\tLOG_EDGE_NOISE_EDGE_PROBABILITY cannot be resolved or is not a field\n\tLOG_EDGE_NOISE_EDGE_PROBABILITY cannot be resolved or is not a field\n");
	}
}
