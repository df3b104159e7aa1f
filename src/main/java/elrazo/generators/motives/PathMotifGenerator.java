package elrazo.generators.motives;

import java.util.ArrayList;

import elrazo.evolution.EvolutionManager;
import elrazo.graph.EGraph;
import elrazo.managers.ParameterManager;

import org.jgap.Configuration;
import org.jgap.Gene;
import org.jgap.InvalidConfigurationException;
import org.jgap.impl.DoubleGene;
import org.jgap.impl.IntegerGene;

/**
 * Motif generator that adds path structures between existing nodes of the
 * generated graph.
 */
public class PathMotifGenerator extends MotifGenerator{
	
	/** Gene index with the number of Path structures to create */
	public static final int G_PATH_NUM = 0;
	/** Gene index with the number of nodes for creating the path substructure*/
	public static final int G_PATH_LENGTH = 1;
	/** Gene index with the range of variability of the number of nodes in the 
	 * path substructure*/
	public static final int G_PATH_LENGTH_VARIABILITY = 2;
	
	/** Counter of created structures of this type */
	static int index = 0;
	/** Maximum size allowed for the graph */
	private int maxGraphSize = Integer.MAX_VALUE;
	
	/**
	 * Create a PathMotifGenerator with its motif ID
 	 */
	public PathMotifGenerator() {
		super(EvolutionManager.MOTIV_PATH);
	}
	
	/**
	 * Add a Path Motif to the generated graph
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public boolean createMotif(EGraph graph, Gene[] genes) {
		
		// Special case for ensuring the minimum number of nodes in the graph
		if(graph.getVertexCount() < 3){
			// With fewer than three vertices no edge is added and false is returned. This guard
			// also leaves at least two drawable positions for the endpoint draws below.
			return false;
		}
			
		/* Get the number of paths to create */
		Integer amount = 0;
		try {
			// A gene array too short to hold this index makes the motif fail with false instead of
			// throwing. The cast expects the IntegerGene built by getGene at this position.
			amount = (Integer) genes[G_PATH_NUM].getAllele();
		} catch (ArrayIndexOutOfBoundsException e){
			return false;			
		} 

		/* Get the path length */
		Integer length = 0;
		try {
			length = (Integer) genes[G_PATH_LENGTH].getAllele();
		} catch (ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
			return false;			
		} 
		
		/* Get path length variance */
		Double variability = 0.0;
		try {
			variability = (Double) genes[G_PATH_LENGTH_VARIABILITY].getAllele();
		} catch (ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
			return false;			
		} 
				
		/* Get random number generator*/
		EvolutionManager.getInstance();
		
		// Length bounds around the median, truncated to int. For example, length 10 with
		// variability 0.3 gives minLength 7 and maxLength 13. minLength never drops below 1.
		int minLength = (int) Math.max(1,length-(length*variability));
		int maxLength = (int) (length+(length*variability));

		// Obtaing all vertices in the graph
		ArrayList<Integer> graphNodes = new ArrayList<Integer>();
		// The vertices are copied before any edge is added, so endpoints are drawn only from nodes
		// already in the graph. This generator creates no new nodes.
		graphNodes.addAll(graph.getVertices());
		int vCount = graph.getVertexCount();
		
		for(int i=0; i<amount; i++){

			int curLength = minLength + 
					(int) (EvolutionManager.getRandomGenerator().nextDouble()*(maxLength-minLength+1)); 
			
			/* Select a node in the graph to create a path*/
			int nodeA = graphNodes.get((int) (EvolutionManager.
					getRandomGenerator().nextDouble()*vCount));
			
			/* Select a node in the graph to create a path*/
			int nodeB = 0;
			// Redraws until the two endpoints differ, so a path never joins a node to itself.
			do{
				nodeB = graphNodes.get((int) (EvolutionManager.
					getRandomGenerator().nextDouble()*vCount));
			}while(nodeA == nodeB);

			ArrayList<Integer> nodes = new ArrayList<Integer>();
			nodes.add(nodeA);  // We add the first vertex
			
			int j = 0; 
			while(j < curLength){
				// Draw a random vertex of the graph other than the endpoints; a vertex already on
				// the path is not visited twice.
				int n = 0;
				do{
					n = graphNodes.get((int) (EvolutionManager.
							getRandomGenerator().nextDouble()*vCount));
				}while(n==nodeA || n== nodeB);
				if(!nodes.contains(n)) nodes.add(n);
				j++;
			}
			
			// We add the last vertex
			nodes.add(nodeB);			
			
			// Add all edges
			for(int j1=1;j1<nodes.size();j1++){
				// Consecutive entries of nodes are joined in list order, from nodeA to nodeB.
				graph.addEdge(nodes.get(j1-1), nodes.get(j1));			
			}
		}
				
		return true;
	}

	/**
	 * One gene for store the number of Path structures to create 
	 * another for the length of each path
	 * and one with the range of variability of the path length
	 */
	@Override
	public Gene[] getGene(Configuration conf) {
		// Each gene takes its lower bound, upper bound and initial allele from the same
		// ParameterManager entry.
		Gene[] genes = new Gene[3];
		
		/* Get parameter manager instance */
		ParameterManager gpm = ParameterManager.getInstance();
		
		try {
			// Number of path structures
			genes[G_PATH_NUM] = new IntegerGene(conf, (int)gpm.getMin(ParameterManager.PATH_NUM), (int)gpm.getMax(ParameterManager.PATH_NUM));
			genes[G_PATH_NUM].setAllele(((int) gpm.get(ParameterManager.PATH_NUM)));
			
			// Path length
			genes[G_PATH_LENGTH] = new IntegerGene(conf, (int)gpm.getMin(ParameterManager.PATH_LENGTH), (int)gpm.getMax(ParameterManager.PATH_LENGTH));
			genes[G_PATH_LENGTH].setAllele(((int) gpm.get(ParameterManager.PATH_LENGTH)));
			
			// Path length variability
			genes[G_PATH_LENGTH_VARIABILITY] = new DoubleGene(conf, gpm.getMin(ParameterManager.PATH_LENGTH_VARIABILITY), gpm.getMax(ParameterManager.PATH_LENGTH_VARIABILITY));
			genes[G_PATH_LENGTH_VARIABILITY].setAllele(gpm.get(ParameterManager.PATH_LENGTH_VARIABILITY));
			
		} catch (InvalidConfigurationException e) {
			// If configuration fails, the error is printed and the array is still returned. The
			// slots not yet filled stay null, so createMotif casts may then fail.
			e.printStackTrace();
		}
		return genes;
	}
	
	/** 
	 * Set the index of the created structures at each iteration
	 * @param index the index
	 */
	@Override
	public void setIndex(int index){
		// index is static, so this value is shared by every PathMotifGenerator. maxGraphSize is
		// kept per instance.
		PathMotifGenerator.index = index;
	}
	
	/** 
	 * Get the index of the created structures for this type
	 * @return the index
	 */
	@Override
	public int getIndex(){
		return PathMotifGenerator.index;
	}
	
	/** 
	 * Set the maximun size allowed for the graph
	 * @param graphSize the maximum graph size
	 */
	@Override
	public void setMaxGraphSize(int graphSize){
		this.maxGraphSize = graphSize;
	}
	
	/** 
	 * Get the maximun size allowed for the graph
	 * @return the maximum graph size
	 */
	@Override
	public int getMaxGraphSize(){
		return this.maxGraphSize;
	}

}
