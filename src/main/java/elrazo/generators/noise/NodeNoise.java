/*
 * Adds randomly numbered, unconnected vertices until the vertex count reaches the target held in
 * the single integer gene, whose range and start value come from ParameterManager.
 */
package elrazo.generators.noise;

import elrazo.evolution.EvolutionManager;
import elrazo.generators.GraphModifier;
import elrazo.graph.EGraph;
import elrazo.managers.ParameterManager;

import org.jgap.Configuration;
import org.jgap.Gene;
import org.jgap.InvalidConfigurationException;
import org.jgap.impl.IntegerGene;

public class NodeNoise extends GraphModifier {

	public static final int GEN_NODES_NUM = 0;
	private int index;

    public NodeNoise() {
        super(EvolutionManager.NOISE_NODE_RANDOM);
    }

	@Override
	public EGraph evolveGraph(EGraph g, Gene[] genes) {
        EvolutionManager em = EvolutionManager.getInstance();

		int targetNodes = (int) genes[GEN_NODES_NUM].getAllele();

        // Example: a target of 12 with 10 vertices adds 2; a graph at or above the target is left
        // alone.
        int newNodes = targetNodes - g.getVertexCount();
        if (newNodes < 1) {
            return g;
        }

        // Starts at 0 and keeps its last value across iterations, so after the first addition the
        // loop always redraws from [0, 1000000).
        int nodeIndex = 0;
        for (int i = 0; i < newNodes; i++) {
            // draw random ids until an unused one is found
		    while(g.containsVertex(nodeIndex))
			    nodeIndex = (int)(em.getRandomGenerator().nextDouble() * 1000000);

            g.addVertex(nodeIndex);
        }

		return g;
    }

    @Override
    public Gene[] getGene(Configuration conf) {
        ParameterManager pm = ParameterManager.getInstance();
		Gene[] genes = new Gene[1];
        try {
            IntegerGene g = new IntegerGene(conf, (int) pm.getMin(ParameterManager.NODE_NOISE_NODE_NUM), (int) pm.getMax(ParameterManager.NODE_NOISE_NODE_NUM));
            g.setAllele((int) pm.get(ParameterManager.NODE_NOISE_NODE_NUM));
            genes[GEN_NODES_NUM] = g;
			return genes;
		} catch (InvalidConfigurationException e) {
			// A configuration error yields null instead of a gene array.
			return null;
		}
    }
}
