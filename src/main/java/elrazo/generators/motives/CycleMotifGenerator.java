/*
 * Adds cycle motifs to a graph. Each cycle starts at a randomly chosen existing vertex and is
 * closed by a chain of freshly created nodes that leads back to it. The cycle count, base size and
 * allowed size variation come from the three genes that getGene builds, read by the G_ index
 * constants. The index set through setIndex lives in a static field, so every instance of this
 * class shares it.
 */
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

public class CycleMotifGenerator extends MotifGenerator {

	public static final int G_CYCLE_NUM = 0;
	public static final int G_CYCLE_SIZE = 1;
	public static final int G_CYCLE_SIZE_VARIABILITY = 2;

	static int index = 0;
	private int maxGraphSize = Integer.MAX_VALUE;

	public CycleMotifGenerator() {
		super(EvolutionManager.MOTIV_CYCLE);
	}

	/**
	 * G_CYCLE_NUM - amount of cycles <br />
	 * G_CYCLE_SIZE - size of cycles <br />
	 * G_CYCLE_SIZE_VARIABILITY - how much can the cycle size vary?
	 */
	@Override
	public boolean createMotif(EGraph graph, Gene[] genes) {
		Integer amount = 0;
		try {
			amount = (Integer) genes[G_CYCLE_NUM].getAllele();
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}

		Integer cycleSize = 0;
		try {
			cycleSize = (Integer) genes[G_CYCLE_SIZE].getAllele();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			return false;
		}

		System.out.println("[CycleMotifGenerator] cycl size: " + cycleSize);

		// Start vertices are drawn only from this snapshot of the vertices that existed before any
		// cycle was added, because graphSize is fixed here.
		ArrayList<Integer> graphNodes = new ArrayList<Integer>();
		graphNodes.addAll(graph.getVertices());

		int graphSize = graphNodes.size();
		// With fewer than three existing vertices no cycle is built and false is returned, before
		// the variability gene is read.
		if (graphSize < 3)
			return false;

		Double variability = 0d;
		try {
			variability = (Double) genes[G_CYCLE_SIZE_VARIABILITY].getAllele();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			return false;
		}

		EvolutionManager manager = EvolutionManager.getInstance();

		// iterate amount times
		for (int i = 0; i < amount; i++) {
			// random existing node will be the starting point of the cycle
			int initialNode = graphNodes.get((int) (manager.getRandomGenerator()
					.nextDouble() * graphSize));
			int previousNode = initialNode;

			// create nodes and edges, size of cycle within ranges abount the
			// size
			int min = Math.max(3, (int) (cycleSize - cycleSize * variability));
			int max = (int) (cycleSize + cycleSize * variability);
			// When max falls below min, as with cycleSize 2 and variability 0, the range max-min+1
			// is 0 or less, so size stays at the floor of 3.
			int size = min
					+ (int) (manager.getRandomGenerator().nextDouble() * (max - min + 1));

			for (int j = 0; j < size; j++) {
				int newNode = NodeFactory.createNode();
				graph.addVertex(newNode);
				graph.addEdge(EdgeFactory.getEdgeName(previousNode, newNode),
						previousNode, newNode);
				previousNode = newNode;

				// connect the last node to the first to close the loop
				if (j == size - 1)
					graph.addEdge(EdgeFactory.getEdgeName(initialNode, newNode),
							initialNode, newNode);
			}
		}
		return true;
	}

	@Override
	public Gene[] getGene(Configuration conf) {
		Gene[] genes = new Gene[3];
		ParameterManager gpm = ParameterManager.getInstance();

		try {
			// Each gene is bounded by the configured min and max and seeded with the current
			// value. On InvalidConfigurationException the trace is printed and the array is
			// returned with its unfilled slots null.
			genes[G_CYCLE_NUM] = new IntegerGene(conf, (int) gpm
					.getMin(ParameterManager.CYCLE_NUM),
					(int) gpm.getMax(ParameterManager.CYCLE_NUM));
			genes[G_CYCLE_NUM].setAllele((int) gpm
					.get(ParameterManager.CYCLE_NUM));
			genes[G_CYCLE_SIZE] = new IntegerGene(conf,
					(int) gpm.getMin(ParameterManager.CYCLE_SIZE),
					(int) gpm.getMax(ParameterManager.CYCLE_SIZE));
			genes[G_CYCLE_SIZE].setAllele((int) gpm
					.get(ParameterManager.CYCLE_SIZE));
			genes[G_CYCLE_SIZE_VARIABILITY] = new DoubleGene(conf, gpm
					.getMin(ParameterManager.CYCLE_SIZE_VARIABILITY), gpm
					.getMax(ParameterManager.CYCLE_SIZE_VARIABILITY));
			genes[G_CYCLE_SIZE_VARIABILITY].setAllele(gpm
					.get(ParameterManager.CYCLE_SIZE_VARIABILITY));
		} catch (InvalidConfigurationException e) {

			e.printStackTrace();
		}

		return genes;
	}

	@Override
	public void setIndex(int index) {
		CycleMotifGenerator.index = index;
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
