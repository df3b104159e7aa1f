package elrazo.generators;

import elrazo.graph.EGraph;

import org.jgap.Configuration;
import org.jgap.Gene;

/**
 * Base for steps that change a whole graph from a slice of genes; the id is fixed by each
 * subclass.
 */
public abstract class GraphModifier {
	/**
	 * Stays -1 until setChromosomeIndex is called.
	 */
	protected int chromosomeIndex = -1;
	protected int id = -1;

	public GraphModifier(int id) {
		super();
		this.id = id;
	}

	/**
	 * evolves a the given graph g based on the given genes
	 * 
	 * @param g
	 * @param genes
	 * @return the evolved graph
	 */
	public abstract EGraph evolveGraph(EGraph g, Gene[] genes);

	/**
	 * returns the genes which act as gateway for the evolution values
	 * 
	 * @param conf
	 * @return the genes as array
	 */
	public abstract Gene[] getGene(Configuration conf);

	public void setChromosomeIndex(int index) {
		this.chromosomeIndex = index;
	}

	public int getChromosomeIndex() {
		return this.chromosomeIndex;
	}
	
	public int getID(){
		return this.id;
	}
}
