package elrazo.generators.motives;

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
 * Motif generator that adds ring structures made of new nodes to the
 * generated graph.
 */
public class RingMotifGenerator extends MotifGenerator {

	/** Gene index with the number of Ring structures to create */
	public static final int G_RING_NUM = 0;
	/** Gene index with the number of nodes for creating the ring */
	public static final int G_RING_SIZE = 1;
	/**
	 * Gene index with the range of variability of the number of nodes for
	 * creating the ring
	 */
	public static final int G_RING_SIZE_VARIABILITY = 2;

	/** Counter of created structures of this type */
	static int index = 0;
	/** Maximum size allowed for the graph */
	private int maxGraphSize = Integer.MAX_VALUE;

	/**
	 * Create a RingMotifGenerator with its motif ID
	 */
	public RingMotifGenerator() {
		super(EvolutionManager.MOTIV_RING);
	}

	/**
	 * Add a Ring Motif to the generated graph
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public boolean createMotif(EGraph graph, Gene[] genes) {


		/* Get the number of Rings to create */
		Integer amount = 0;
		try {
			amount = (Integer) genes[G_RING_NUM].getAllele();
		} catch (ArrayIndexOutOfBoundsException e) {
			// Unlike the ring size gene below, a missing amount gene fails silently.
			return false;
		}

		/* Get the ring size */
		Integer ringSize = 0;
		try {
			ringSize = (Integer) genes[G_RING_SIZE].getAllele();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			System.out
					.println("[RingMotifGenerator] Wrong genes given as input. No ring size provided.");
			return false;
		}
		// Printed on every call, even when amount is zero.
		System.out.println("[RingMotifGenerator] Ring size: " + ringSize);

		/* Get ring size variance */
		Double variability = 0.0;
		try {
			// A missing variability gene is tolerated. It stays 0.0, and the ring bounds are then
			// derived from ringSize alone.
			variability = (Double) genes[G_RING_SIZE_VARIABILITY].getAllele();
		} catch (ArrayIndexOutOfBoundsException e) {
		}

		/* Get random number generator */
		EvolutionManager.getInstance();

		for (int i = 0; i < amount; i++) {

			/* Create the nodes at the ring */
			// Create initial node
			int initialNode = NodeFactory.createNode();
			// Every ring is built from fresh NodeFactory nodes. It shares no vertex with the
			// existing graph or with other rings.
			graph.addVertex(initialNode);

			int previousNode = initialNode;

			int min = Math.max(3,
					(int) (ringSize - (ringSize * variability.doubleValue())));
			// Upper bound on the ring size, truncated to int. For example, ringSize 6 with
			// variability 0.5 gives max 9.
			int max = (int) (ringSize + (ringSize * variability));
			int size = min
					+ (int) (EvolutionManager.getRandomGenerator()
							.nextDouble() * (max - min + 1));
			// Each new node is chained to the previous one, so the nodes form a path starting at
			// initialNode.
			for (int j = 0; j < size; j++) {
				int newNode = NodeFactory.createNode();
				graph.addVertex(newNode);

				// Add edges between nodes
				graph.addEdge(EdgeFactory.getEdgeName(previousNode, newNode),
						previousNode, newNode);

				previousNode = newNode;

				// The closing edge is added only after the last node. If size is 0, the loop never
				// runs and initialNode remains an isolated vertex.
				if (j == size - 1) {
					// Add edge between the final and initial
					graph.addEdge(
							EdgeFactory.getEdgeName(initialNode, newNode),
							initialNode, newNode);
				}
			}
		}

		return true;
	}

	/**
	 * One gene for store the number of ring structures to create
	 * another for the median number of edges in each ring structure
	 * and one with the range of variability of the number of edges
	 * in each ring structure
	 */
	@Override
	public Gene[] getGene(Configuration conf) {
		Gene[] genes = new Gene[3];

		/* Get parameter manager instance */
		ParameterManager gpm = ParameterManager.getInstance();

		try {
			// Number of ring structures
			genes[G_RING_NUM] = new IntegerGene(conf, (int) gpm
					.getMin(ParameterManager.RING_NUM),
					(int) gpm.getMax(ParameterManager.RING_NUM));
			genes[G_RING_NUM].setAllele(((int) gpm
					.get(ParameterManager.RING_NUM)));

			// Ring size
			genes[G_RING_SIZE] = new IntegerGene(conf, (int) gpm
					.getMin(ParameterManager.RING_SIZE), (int) gpm
					.getMax(ParameterManager.RING_SIZE));
			genes[G_RING_SIZE].setAllele(((int) gpm
					.get(ParameterManager.RING_SIZE)));

			// Ring size variability
			genes[G_RING_SIZE_VARIABILITY] = new DoubleGene(conf,
					gpm.getMin(ParameterManager.RING_SIZE_VARIABILITY),
					gpm.getMax(ParameterManager.RING_SIZE_VARIABILITY));
			genes[G_RING_SIZE_VARIABILITY].setAllele(gpm
					.get(ParameterManager.RING_SIZE_VARIABILITY));

		} catch (InvalidConfigurationException e) {
			// If configuration fails, the error is printed and the partly filled array is returned
			// with null slots.
			e.printStackTrace();
		}
		return genes;
	}

	/**
	 * Set the index of the created structures at each iteration
	 * 
	 * @param index
	 *            the index
	 */
	@Override
	public void setIndex(int index) {
		// index is static, so this value is shared by every RingMotifGenerator.
		RingMotifGenerator.index = index;
	}

	/**
	 * Get the index of the created structures for this type
	 * 
	 * @return the index
	 */
	@Override
	public int getIndex() {
		return RingMotifGenerator.index;
	}

	/**
	 * Set the maximun size allowed for the graph
	 * 
	 * @param graphSize
	 *            the maximum graph size
	 */
	@Override
	public void setMaxGraphSize(int graphSize) {
		this.maxGraphSize = graphSize;
	}

	/**
	 * Get the maximun size allowed for the graph
	 * 
	 * @return the maximum graph size
	 */
	@Override
	public int getMaxGraphSize() {
		return this.maxGraphSize;
	}

}
