package elrazo.generators.motives;

import elrazo.graph.EGraph;

import org.jgap.Configuration;
import org.jgap.Gene;

/**
 * Abstract class for graph motifs
 * 
 */
public abstract class MotifGenerator {
	/**
	 * Fixed per subclass; it is separate from the index set through setIndex.
	 */
	private int id = -1;

	public MotifGenerator(int id) {
		super();
		this.id = id;
	}

	/**
	 * creates a new motif within graph g
	 * 
	 * @param g
	 * @param genes
	 * @return true if motif could successfully be created, false if not
	 */
	public abstract boolean createMotif(EGraph g, Gene[] genes);

	/**
	 * returns the gene for the generator.
	 * 
	 * @param conf
	 * @return the gene array
	 */
	public abstract Gene[] getGene(Configuration conf);

	/**
	 * sets the index of this motif generator
	 * 
	 * @param index
	 */
	public abstract void setIndex(int index);

	/**
	 * returns the index of this motif
	 * 
	 * @return the index
	 */
	public abstract int getIndex();

	public int getId() {
		return this.id;
	}

	/**
	 * Package-private, so only generators in this package can set or read the size limit.
	 */
	abstract void setMaxGraphSize(int graphSize);

	abstract int getMaxGraphSize();
}
