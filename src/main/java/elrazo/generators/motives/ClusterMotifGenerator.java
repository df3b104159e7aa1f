package elrazo.generators.motives;

import java.util.ArrayList;

import elrazo.evolution.EvolutionManager;
import elrazo.graph.EGraph;
import elrazo.graph.EdgeFactory;
import elrazo.graph.NodeFactory;
import elrazo.managers.ParameterManager;

import org.jgap.Configuration;
import org.jgap.Gene;
import org.jgap.InvalidConfigurationException;
import org.jgap.impl.DoubleGene;
import org.jgap.impl.IntegerGene;

/**
 * Adds separate clusters of new vertices, where each pair in a cluster is joined with the
 * probability set by the density gene.
 */
public class ClusterMotifGenerator extends MotifGenerator {

	public static final int G_CLIQUE_NUM = 0;
	public static final int G_NODES_PER_CLIQUE = 1;
	public static final int G_CLIQUE_SIZE_VARIABILITY = 2;
	public static final int G_CLIQUE_DENSITY = 3;

	/**
	 * Shared by all instances, since setIndex writes the static field.
	 */
	static int index = 0;
	private int maxGraphSize = Integer.MAX_VALUE;

	public ClusterMotifGenerator() {
		super(EvolutionManager.MOTIV_CLIQUE);
	}

	/**
	 * G_CLIQUE_NUM - amount of cliques <br />
	 * G_NODES_PER_CLIQUE - amount of nodes per clique <br />
	 * G_CLIQUE_SIZE_VARIABILITY - how 'random' is the nodes per clique <br />
	 * G_CLIQUE_DENSITY - how connected are the clique nodes? <br />
	 */
	@Override
	public boolean createMotif(EGraph graph, Gene[] genes) {
		Integer amount = 0;
		try {
			// A missing clique-count or clique-size gene makes this return false before the graph
			// is touched.
			amount = (Integer) genes[G_CLIQUE_NUM].getAllele();
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}

		Integer nodeAmount = 0;
		try {
			nodeAmount = (Integer) genes[G_NODES_PER_CLIQUE].getAllele();
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}

		Double variability = 0d;
		try {
			variability = (Double) genes[G_CLIQUE_SIZE_VARIABILITY].getAllele();
		} catch (ArrayIndexOutOfBoundsException e) {
		}

		EvolutionManager manager = EvolutionManager.getInstance();
		double density = (Double) genes[G_CLIQUE_DENSITY].getAllele();

		// iterate amount of times, each iteration creates its own Clique
		for (int i = 0; i < amount; i++) {
			ArrayList<Integer> nodes = new ArrayList<Integer>();

			// how big should this clique be?
			// min and max are the sanctioned interval boundaries around nodeAmount
			int min = (int) (nodeAmount - nodeAmount * variability);
			// Example: nodeAmount 10 and variability 0.2 give min 8 and max 12, and nAmount falls
			// in 8..11 because nextDouble stays below 1. With variability 0 every clique has
			// exactly nodeAmount nodes.
			int max = (int) (nodeAmount + nodeAmount * variability);
			// The 'randomness'-Interval is calculated from min and max, then
			// nodeAmount
			// is varied about a value between 0 and 1
			int nAmount = min
					+ (int) (manager.getRandomGenerator().nextDouble() * (max - min));

			// create the nodes
			for (int j = 0; j < nAmount; j++) {
				// Only new vertices are used, so clusters never link to existing vertices or to
				// each other.
				int n = NodeFactory.createNode();
				nodes.add(n);
				graph.addVertex(n);
			}

			// connect them
			for (int j = 0; j < nAmount; j++)
				for (int k = j + 1; k < nAmount; k++) {
					// how 'average' should the nodes be connected. If the
					// connect probability is met, a simple edge
					// is created between the node pair.
					// It is possible that nodes are not connected.

					if (manager.getRandomGenerator().nextDouble() < density) {
						// Density 1 yields a complete clique, and density 0 yields no edges.
						graph.addEdge(EdgeFactory.getEdgeName(nodes
								.get(j), nodes.get(k)), nodes.get(j), nodes
								.get(k));
					}
				}
		}

		return true;
	}

	@Override
	public Gene[] getGene(Configuration conf) {

		// Gene order must match the G_ constants, because createMotif reads the genes by those
		// indexes.
		Gene[] genes = new Gene[4];
		ParameterManager gpm = ParameterManager.getInstance();

		try {
			genes[G_CLIQUE_NUM] = new IntegerGene(conf, (int) gpm
					.getMin(ParameterManager.CLIQUE_NUM),
					(int) gpm.getMax(ParameterManager.CLIQUE_NUM));
			genes[G_CLIQUE_NUM].setAllele((int) gpm
					.get(ParameterManager.CLIQUE_NUM));
			genes[G_NODES_PER_CLIQUE] = new IntegerGene(conf,
					(int) gpm.getMin(ParameterManager.CLIQUE_SIZE),
					(int) gpm.getMax(ParameterManager.CLIQUE_SIZE));
			genes[G_NODES_PER_CLIQUE].setAllele((int) gpm
					.get(ParameterManager.CLIQUE_SIZE));
			genes[G_CLIQUE_SIZE_VARIABILITY] = new DoubleGene(conf, gpm
					.getMin(ParameterManager.CLIQUE_SIZE_VARIABILITY), gpm
					.getMax(ParameterManager.CLIQUE_SIZE_VARIABILITY));
			genes[G_CLIQUE_SIZE_VARIABILITY].setAllele(gpm
					.get(ParameterManager.CLIQUE_SIZE_VARIABILITY));
			genes[G_CLIQUE_DENSITY] = new DoubleGene(conf, gpm
					.getMin(ParameterManager.CLIQUE_DENSITY), gpm
					.getMax(ParameterManager.CLIQUE_DENSITY));
			genes[G_CLIQUE_DENSITY].setAllele(gpm
					.get(ParameterManager.CLIQUE_DENSITY));
		} catch (InvalidConfigurationException e) {
			// On a configuration error the partly filled array is still returned, with null
			// entries.
			e.printStackTrace();
		}

		return genes;
	}

	/**
	 * Builds one randomly seeded gene for the given index; any other index gives null.
	 */
	public Gene getGeneWithDefaultValue(int geneIndex, Configuration conf) {
		EvolutionManager evoMgr = EvolutionManager.getInstance();
		ParameterManager pm = ParameterManager.getInstance();
		Gene g = null;

		// Clique Amount
		int min = 0;
		int max = maxGraphSize;
		// Drawn once per call, so cases 0 and 1 see the same clique count.
		int cliqueAmount = min
				+ (int) (evoMgr.getRandomGenerator().nextDouble() * (max - min + 1));

		switch (geneIndex) {
		case G_CLIQUE_NUM: // Number of Cliques - random
			try {
				g = new IntegerGene(conf);
			} catch (InvalidConfigurationException e) {
				e.printStackTrace();
			}
			g.setAllele(cliqueAmount);
			break;
		case G_NODES_PER_CLIQUE: // nodes per clique - the more cliques, the less nodes per
				// clique.
			try {
				g = new IntegerGene(conf);
			} catch (InvalidConfigurationException e) {
				e.printStackTrace();
			}
			// This is double division: a clique count of 0 gives infinity, which the int cast
			// turns into Integer.MAX_VALUE.
			g.setAllele((int) (maxGraphSize * evoMgr.getRandomGenerator()
					.nextDouble() / cliqueAmount));
			break;
		case G_CLIQUE_SIZE_VARIABILITY: // clique size variability - constantly 0.2
			try {
				g = new DoubleGene(conf);
			} catch (InvalidConfigurationException e) {
				e.printStackTrace();
			}
			g.setAllele(0.2d);
			break;
		case G_CLIQUE_DENSITY: // clique density - use the upper density parameter
			try {
				g = new DoubleGene(conf);
			} catch (InvalidConfigurationException e) {
				e.printStackTrace();
			}
			// Starts at the upper density bound and adds up to the bound span: min 0.2 and max 0.6
			// give a value in [0.6, 1.0).
			g.setAllele(pm.getMax(ParameterManager.CLIQUE_DENSITY) + evoMgr.getRandomGenerator().nextDouble() * 
					(pm.getMax(ParameterManager.CLIQUE_DENSITY) -pm.getMin(ParameterManager.CLIQUE_DENSITY)));
		default:
			break;
		}
		return g;
	}

	@Override
	public void setIndex(int index) {
		ClusterMotifGenerator.index = index;
	}

	@Override
	public int getIndex() {

		return index;
	}

	@Override
	public void setMaxGraphSize(int graphSize) {
		this.maxGraphSize = graphSize;

	}

	@Override
	public int getMaxGraphSize() {
		return maxGraphSize;
	}

}
