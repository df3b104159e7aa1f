/*
 * Adds grid lattice motifs to a graph. Each lattice is a fresh block of nodes laid out in rows and
 * columns, and every node is linked to the node above it and to the node on its left. createMotif
 * reads the lattice count and the two dimension values from the genes at the G_ indices, and
 * returns false when any of them is missing from the array. Lattices are built only from new
 * nodes, so each one forms its own component, apart from the existing vertices.
 */
package elrazo.generators.motives;

import java.util.ArrayList;

import elrazo.evolution.EvolutionManager;
import elrazo.graph.EGraph;
import elrazo.graph.EdgeFactory;
import elrazo.graph.NodeFactory;

import org.jgap.Configuration;
import org.jgap.Gene;

public class GridLatticeMotifGenerator extends MotifGenerator {

	/**
	 * These package-private constants are the positions in the gene array that createMotif reads.
	 */
	static final int G_LATTICE_AMOUNT = 0;
	static final int G_HORIZONTAL_EDGE_NUM = 1;
	static final int G_VERTICAL_EDGE_NUM = 2;

	/**
	 * This field is static, so setIndex on any instance changes the index that all instances see.
	 */
	static int index = 0;
	private int maxGraphSize;

	public GridLatticeMotifGenerator() {
		super(0);
		throw new Error("Unresolved compilation problems: \n\tMOTIV_LATTICE cannot be resolved or is not a field\n\tGRID_LATTICE_NUM cannot be resolved or is not a field\n\tGRID_LATTICE_NUM cannot be resolved or is not a field\n\tGRID_LATTICE_VERTICAL_EDGE_NUM cannot be resolved or is not a field\n\tGRID_LATTICE_VERTICAL_EDGE_NUM cannot be resolved or is not a field\n\tGRID_LATTICE_HORIZONAL_EDGE_NUM cannot be resolved or is not a field\n\tGRID_LATTICE_HORIZONAL_EDGE_NUM cannot be resolved or is not a field\n");
	}

	/**
	 * G_LATTICE_AMOUNT - amount of lattices <br />
	 * G_HORIZONTAL_EDGE_NUM - amount of horizontal edges <br />
	 * G_VERTICAL_EDGE_NUM - amount of vertical edges
	 */
	@Override
	public boolean createMotif(EGraph graph, Gene[] genes) {
		EvolutionManager manager = EvolutionManager.getInstance();

		Integer amount = 0;
		try {
			amount = (Integer) genes[G_LATTICE_AMOUNT].getAllele();
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
		Integer hEdgeAmount = 0;
		try {
			hEdgeAmount = (Integer) genes[G_HORIZONTAL_EDGE_NUM]
					.getAllele();
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
		Integer vEdgeAmount = 0;
		try {
			vEdgeAmount = (Integer) genes[G_VERTICAL_EDGE_NUM]
					.getAllele();
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}

		for (int i = 0; i < amount; i++) {
			// create a matrix of varying size and create a lattice of it
			int min = (int) (hEdgeAmount * 0.8d);
			int max = (int) (hEdgeAmount * 1.2d);

			int hAmount = min
					+ (int) (manager.getRandomGenerator().nextDouble() * (max - min + 1));

			min = (int) (vEdgeAmount * 0.8d);
			max = (int) (vEdgeAmount * 1.2d);

			int vAmount = min
					+ (int) (manager.getRandomGenerator().nextDouble() * (max - min + 1));

			// Earlier rows are kept so each new node can reach the node in the same column of the
			// previous row. A lattice of 4 rows and 3 columns gets 9 vertical and 8 horizontal
			// edges.
			ArrayList<ArrayList<Integer>> nodeMatrix = new ArrayList<ArrayList<Integer>>();
			for (int j = 0; j < hAmount; j++) {
				nodeMatrix.add(new ArrayList<Integer>());

				for (int k = 0; k < vAmount; k++) {
					int n = NodeFactory.createNode();
					graph.addVertex(n);
					nodeMatrix.get(j).add((n));
					if (j > 0) {
						int topNeighbor = nodeMatrix.get(j - 1).get(k);
						graph.addEdge(EdgeFactory.getEdgeName(n, topNeighbor),
								n, topNeighbor);
					}
					if (k > 0) {
						int leftNeighbor = nodeMatrix.get(j).get(k - 1);
						graph.addEdge(
								EdgeFactory.getEdgeName(n, leftNeighbor), n,
								leftNeighbor);
					}
				}
			}
		}

		return true;
	}

	@Override
	public Gene[] getGene(Configuration conf) {
		throw new Error("Unresolved compilation problems: \n\tGRID_LATTICE_NUM cannot be resolved or is not a field\n\tGRID_LATTICE_NUM cannot be resolved or is not a field\n\tGRID_LATTICE_VERTICAL_EDGE_NUM cannot be resolved or is not a field\n\tGRID_LATTICE_VERTICAL_EDGE_NUM cannot be resolved or is not a field\n\tGRID_LATTICE_HORIZONAL_EDGE_NUM cannot be resolved or is not a field\n\tGRID_LATTICE_HORIZONAL_EDGE_NUM cannot be resolved or is not a field\n");
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public int getMaxGraphSize() {
		return maxGraphSize;
	}

	@Override
	public void setIndex(int index) {
		GridLatticeMotifGenerator.index = index;
	}

	@Override
	public void setMaxGraphSize(int graphSize) {
		this.maxGraphSize = graphSize;
	}
}
