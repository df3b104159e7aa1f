package elrazo.generators.motives;

import edu.uci.ics.jung.graph.Graph;

import elrazo.evolution.EvolutionManager;
import elrazo.graph.EGraph;
import elrazo.graph.EdgeFactory;
import elrazo.graph.NodeFactory;
import elrazo.managers.ParameterManager;

import org.jgap.Configuration;
import org.jgap.Gene;
import org.jgap.InvalidConfigurationException;
import org.jgap.impl.IntegerGene;

/**
 * Motif generator that adds tree structures made of new nodes to the
 * generated graph.
 */
public class TreeMotifGenerator extends MotifGenerator{
	
	/** Gene index with the amount of Tree structures to create */
	static final int G_TREE_AMOUNT = 0;
	/** Gene index with the height of the Tree structure */
	static final int G_TREE_HEIGHT = 1;
	/** Gene index with the median number of branches from each node at 
	 * Tree structures */
	static final int G_TREE_BRANCH_AMOUNT = 2;
	
	/** Counter of created structures of this type */
	static int index = 0;
	/** Maximum size allowed for the graph */
	private int maxGraphSize = Integer.MAX_VALUE;
	
	/**
	 * Create a TreeMotifGenerator with its motif ID
 	 */
	public TreeMotifGenerator() {
		super(EvolutionManager.MOTIV_TREE);
	}
	
	/**
	 * Add a Tree Structure Motif to the generated graph
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public boolean createMotif(EGraph graph, Gene[] genes) {	
	
		EvolutionManager.getInstance();
		
		/* Get the amount of tree structures to create */
		Integer amount = 0;
		try {
			amount = (Integer) genes[G_TREE_AMOUNT].getAllele();
		} catch (ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
			// A gene array too short for this index ends the motif with false before any tree is
			// built.
			return false;			
		} 
		
		/* Get tree structures range of height */
		ParameterManager gpm = ParameterManager.getInstance();
		
		// The lower height and branch bounds are read from ParameterManager entries 17 and 18, the
		// same entries that bound the height and branch genes in getGene; the genes give the upper
		// bounds.
		Integer minHeight = (int) gpm.getMin(ParameterManager.TREE_HEIGHT) ;
		Integer maxHeight = (Integer) genes[G_TREE_HEIGHT].getAllele() ;
		
		/*Range of number of branches for one node in a tree structures*/
		Integer minBranches = (int) gpm.getMin(ParameterManager.TREE_BRANCH_NUM) ;
		Integer maxBranches = (Integer) genes[G_TREE_BRANCH_AMOUNT].getAllele() ;
		
		// Printed on every call, even when amount is zero.
		System.out.println("[TreeMotifGenerator] Create tree: ");
		System.out.println("[TreeMotifGenerator] \tminHeight: "+minHeight);
		System.out.println("[TreeMotifGenerator] \tmaxHeight: "+maxHeight);
		System.out.println("[TreeMotifGenerator] \tminBranches: "+minBranches);
		System.out.println("[TreeMotifGenerator] \tmaxBranches: "+maxBranches);	
		
		// For each tree structure to creates
		for(int i = 0; i < amount; i++){

			// Create the root node
			int rootNode = NodeFactory.createNode();
			// The root is a new node with no edge to the existing graph, so each tree is a
			// separate component.
			graph.addVertex(rootNode);
		
			// Estimate the height of the current tree
			int targetHeight = minHeight + (
					(int) (EvolutionManager.getRandomGenerator().nextDouble()
					*(maxHeight-minHeight+1)));
			
			// create the tree below the root node
			createTree(graph,rootNode,0,targetHeight,minBranches,maxBranches);		
		}
		
		return true;
	}

	/**
	 * Recursively generate the tree structure
	 * @param graph - the gven graph
	 * @param rootNode - the current root node
	 * @param currentHeight - the current tree height
	 * @param targetHeight - the final tree height
	 * @param minBranches - the mimimum branches
	 * @param maxBranches - the maximum branches
	 */
	private void createTree(Graph graph, int rootNode, int currentHeight, int targetHeight, int minBranches, int maxBranches) {
		
		/* Get random number generator*/
		EvolutionManager.getInstance();
		
		// Select the number of branches from this node
		int branchAmount = minBranches + (
				(int) (EvolutionManager.getRandomGenerator().
						nextDouble()*(maxBranches-minBranches+1)));
		
		// Children are built depth-first: each child's whole subtree is created before its next
		// sibling. The recursion depth grows with targetHeight.
		for(int i=0; i<branchAmount;i++){
			int newNode = NodeFactory.createNode();
			graph.addVertex(newNode);
			// Each child is a new node linked to rootNode by an edge named through EdgeFactory.
			graph.addEdge(EdgeFactory.getEdgeName(rootNode, newNode), rootNode, newNode);
			
			// Continue recursively below the current node
			if(currentHeight!=targetHeight){
				createTree(graph,newNode,currentHeight+1,targetHeight,minBranches,maxBranches);
				
			}
		}
	}

	/**
	 * One gene for store the number of tree structures to create,
	 * another for the tree height and one for the number of branches
	 * from each node
	 */
	@Override
	public Gene[] getGene(Configuration conf) {
		// The three genes take bounds and initial allele from ParameterManager entries 16, 17 and
		// 18.
		Gene[] genes = new Gene[3];
		
		/* Get parameter manager instance */
		ParameterManager gpm = ParameterManager.getInstance();
		
		try {	
			int treeNumMin = (int)gpm.getMin(ParameterManager.TREE_NUM);
			int treeNumMax = (int)gpm.getMax(ParameterManager.TREE_NUM);
			
			/* The Amount of Tree structures */
			genes[G_TREE_AMOUNT] = new IntegerGene(conf, treeNumMin, treeNumMax);
			genes[G_TREE_AMOUNT].setAllele(((int) gpm.get(ParameterManager.TREE_NUM)));
			
			/* The tree structures range of height */
			genes[G_TREE_HEIGHT] = new IntegerGene(conf, (int)gpm.getMin(ParameterManager.TREE_HEIGHT), (int)gpm.getMax(ParameterManager.TREE_HEIGHT));
			genes[G_TREE_HEIGHT].setAllele(((int) gpm.get(ParameterManager.TREE_HEIGHT)));
			
			/*Range of number of branches for one node in a tree structures*/
			genes[G_TREE_BRANCH_AMOUNT] = new IntegerGene(conf, (int)gpm.getMin(ParameterManager.TREE_BRANCH_NUM), (int)gpm.getMax(ParameterManager.TREE_BRANCH_NUM));
			genes[G_TREE_BRANCH_AMOUNT].setAllele(((int) gpm.get(ParameterManager.TREE_BRANCH_NUM)));
			
		} catch (InvalidConfigurationException e) {
			// If configuration fails, the error is printed and the partly filled array is returned
			// with null slots.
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
		// index is static, so this value is shared by every TreeMotifGenerator. maxGraphSize is
		// kept per instance.
		TreeMotifGenerator.index = index;
	}
	
	/** 
	 * Get the index of the created structures for this type
	 * @return the index
	 */
	@Override
	public int getIndex(){
		return TreeMotifGenerator.index;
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
