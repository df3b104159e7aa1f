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
 * Motif generator that adds star structures made of new nodes to the
 * generated graph.
 */
public class StarMotifGenerator extends MotifGenerator{
	
	/** Gene index with the amount of Star structures */
	public static final int G_STAR_AMOUNT = 0;
	/** Gene index with the number of nodes for creating the Star structures*/
	public static final int G_STAR_CENTRAL_DEGREE = 1;
	/** Gene index with the range of variability of the number of nodes of 
	 * the stars structures*/
	public static final int G_STAR_CENTRAL_DEGREE_VARIABILITY = 2;
	
	/** Counter of created structures of this type */
	static int index = 0;
	/** Maximum size allowed for the graph */
	private int maxGraphSize = Integer.MAX_VALUE;
	
	/**
	 * Create a StarMotifGenerator with its motif ID
 	 */
	public StarMotifGenerator() {
		super(EvolutionManager.MOTIV_STAR);
	}
	
	/**
	 * Add a Star Motif to the generated graph
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public boolean createMotif(EGraph graph, Gene[] genes) {	
			
		/* Get random number generator*/
		EvolutionManager.getInstance();
		
		/* Get the amount of star structures to create */
		Integer amount = 0;
		try {
			amount = (Integer) genes[G_STAR_AMOUNT].getAllele();
		} catch (ArrayIndexOutOfBoundsException e){
			// A gene array too short for this index ends the motif with false. No star is created.
			return false;			
		} 
		
		/* Get the median number of nodes for one star structures */
		Integer centralDegree = 0;
		try {
			centralDegree = (Integer) genes[G_STAR_CENTRAL_DEGREE].getAllele();
		} catch (ArrayIndexOutOfBoundsException e){
			return false;			
		} 
		
		/* Get variability number of nodes for one star structures */
		Double variability = 0.0;
		try {
			variability = (Double) genes[G_STAR_CENTRAL_DEGREE_VARIABILITY].getAllele();
		} catch (ArrayIndexOutOfBoundsException e){}
		
		// For each star structure to create
		for(int i = 0; i < amount; i++){
			/* Create the central node */
			int centralNode = NodeFactory.createNode();
			// The centre and all its leaves are new NodeFactory nodes. Stars never attach to
			// existing vertices.
			graph.addVertex(centralNode);
		
			// Bounds of the central degree around its median value
			int min = (int) (centralDegree-(centralDegree*variability));
			// Degree bounds are truncated to int. For example, centralDegree 10 with variability
			// 0.2 gives min 8 and max 12.
			int max = (int) (centralDegree+(centralDegree*variability));
			
			// If size comes out as 0, the central node is left as an isolated vertex.
			int size = min+ (int) (EvolutionManager.getRandomGenerator().nextDouble()*(max-min+1)); 
		
			/* Generate the number of neighbors of the center node */
			for(int j = 0; j < size; j++){	
				// Each leaf is connected only to the centre, with edges named through EdgeFactory.
				int newNode = NodeFactory.createNode();
				graph.addVertex(newNode);
			
				/* Add edges between the nodes */
				graph.addEdge(EdgeFactory.getEdgeName(centralNode, newNode), centralNode, newNode);			
			}
		}
		
		return true;
	}

	/**
	 * One gene for store the number of star structures to create 
	 * another for the median number of edges in each star structures
	 * and one with the range of variability of the number of edges
	 * in each star structures
	 */
	@Override
	public Gene[] getGene(Configuration conf) {
		Gene[] genes = new Gene[3];
		
		/* Get parameter manager instance */
		ParameterManager gpm = ParameterManager.getInstance();
		
		try {
			/* The Amount of Star structures */
			int starNumMin = (int)gpm.getMin(ParameterManager.STAR_NUM);
			int starNumMax = (int)gpm.getMax(ParameterManager.STAR_NUM);
			genes[G_STAR_AMOUNT] = new IntegerGene(conf, starNumMin, starNumMax);
			genes[G_STAR_AMOUNT].setAllele(((int) gpm.get(ParameterManager.STAR_NUM)));
			
			/* The Median number of edges of star structures*/
			genes[G_STAR_CENTRAL_DEGREE] = new IntegerGene(conf, (int)gpm.getMin(ParameterManager.STAR_CENTRAL_DEGREE), (int)gpm.getMax(ParameterManager.STAR_CENTRAL_DEGREE));
			genes[G_STAR_CENTRAL_DEGREE].setAllele(((int) gpm.get(ParameterManager.STAR_CENTRAL_DEGREE)));
			
			/* The Variability number of edges of star structures*/
			genes[G_STAR_CENTRAL_DEGREE_VARIABILITY] = new DoubleGene(conf, gpm.getMin(ParameterManager.STAR_CENTRAL_DEGREE_VARIABILITY), gpm.getMax(ParameterManager.STAR_CENTRAL_DEGREE_VARIABILITY));
			genes[G_STAR_CENTRAL_DEGREE_VARIABILITY].setAllele(gpm.get(ParameterManager.STAR_CENTRAL_DEGREE_VARIABILITY));
			
		} catch (InvalidConfigurationException e) {
			// If configuration fails, the error is printed and the partly filled array is
			// returned.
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
		// index is static, so this value is shared by every StarMotifGenerator.
		StarMotifGenerator.index = index;
	}
	
	/** 
	 * Get the index of the created structures for this type
	 * @return the index
	 */
	@Override
	public int getIndex(){
		return StarMotifGenerator.index;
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
