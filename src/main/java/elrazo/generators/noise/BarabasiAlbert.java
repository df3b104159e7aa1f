/*
 * Grows a graph by preferential attachment. evolveGraph adds a gene-given number of new vertices
 * and links each one to existing vertices with a chance that rises with their degree, scaled by a
 * power gene. getGene builds the three genes in the order set by G_POW, G_MAX_NUM_EDGES and
 * G_NODES, and evolveGraph reads them back by those same indices.
 */
package elrazo.generators.noise;

import java.util.ArrayList;

import elrazo.evolution.EvolutionManager;
import elrazo.generators.GraphModifier;
import elrazo.graph.EGraph;
import elrazo.graph.EdgeFactory;
import elrazo.managers.ParameterManager;

import org.jgap.Configuration;
import org.jgap.Gene;
import org.jgap.InvalidConfigurationException;
import org.jgap.impl.DoubleGene;
import org.jgap.impl.IntegerGene;

public class BarabasiAlbert extends GraphModifier 
{

	static final int G_POW = 0;
	static final int G_MAX_NUM_EDGES = 1;
	static final int G_NODES = 2;

	public BarabasiAlbert() 
	{
		super(EvolutionManager.NOISE_EDGE_ALBERT_BARABASI);
	}
	
	/**
	 * Static, so the chromosome index set through setChromosomeIndex is shared by every
	 * BarabasiAlbert instance.
	 */
	static int index = 0;
	private int maxGraphSize = Integer.MAX_VALUE;
	
	protected boolean selfEdges = false;

	@Override
	public EGraph evolveGraph (EGraph graph, Gene[] genes) 
	{

		// Copy of the vertex set that also collects each new vertex, so later new vertices can
		// attach to earlier ones.
		ArrayList<Integer> vertices = new ArrayList<>(graph.getVertices());
		int nodeNum = ((IntegerGene)genes[G_NODES]).intValue();
		
		EvolutionManager.getInstance();
		for (int n=0; n<nodeNum; ++n)
		{
			int newNode = 0;
			// Ids are drawn from [0, 10000) until an unused one turns up; id 0 is taken first if
			// it is free.
			while (graph.containsVertex(newNode))
				newNode = (int) (EvolutionManager.getRandomGenerator().nextDouble() * 10000);
			graph.addVertex(newNode);
			vertices.add(newNode);
			if (graph.getVertexCount() > 1) 
			{
				// The candidate count is truncated to 0 .. max-1; a maximum of 5 and a draw of 0.9
				// give 4.
				int newEdges = (int) (((IntegerGene)genes[G_MAX_NUM_EDGES]).intValue() *
					EvolutionManager.getRandomGenerator().nextDouble());
				for (int newEdge = 0; newEdge < newEdges; ++newEdge) 
				{
					// Seeded with newNode so the loop redraws until some other vertex is picked;
					// the vertex-count check above guarantees one exists.
					int presentNode = newNode;
					while(presentNode == newNode)
						presentNode = vertices.get((int)(EvolutionManager.getRandomGenerator().nextDouble() * vertices.size()));
					// preferential attachment: probability grows with the degree of the chosen node
					if (EvolutionManager.getRandomGenerator().nextDouble() < graph.degree(presentNode) * 
						((DoubleGene)genes[G_POW]).doubleValue() / (graph.getEdgeCount() + graph.getVertexCount() + 0.0)) 
					{
						// Example: degree 3, power 2, 10 edges and 5 vertices give 6/15 = 0.4. A
						// rejected candidate adds nothing, so fewer edges than drawn may result.
						graph.addEdge(EdgeFactory.getEdgeName(newNode, presentNode), newNode, presentNode);
					}
				}
			}
		}
		return graph;
	}

	@Override
	public Gene[] getGene(Configuration conf) 
	{		
		ParameterManager gpm = ParameterManager.getInstance();
		Gene[] genes = new Gene[3];
		try 
		{
			genes[G_POW]= new DoubleGene(conf, gpm.getMin(ParameterManager.BA_POW), gpm.getMax(ParameterManager.BA_POW));
			genes[G_POW].setAllele(gpm.get(ParameterManager.BA_POW));
			genes[G_MAX_NUM_EDGES] = new IntegerGene(conf, (int)gpm.getMin(ParameterManager.BA_MAX_EDGES), (int)gpm.getMax(ParameterManager.BA_MAX_EDGES));
			genes[G_MAX_NUM_EDGES].setAllele((int)gpm.get(ParameterManager.BA_MAX_EDGES));
			genes[G_NODES] = new IntegerGene(conf, (int)gpm.getMin(ParameterManager.BA_NODES), (int)gpm.getMax(ParameterManager.BA_NODES));
			genes[G_NODES].setAllele((int)gpm.get(ParameterManager.BA_NODES));
		} catch (InvalidConfigurationException e) { e.printStackTrace(); }

		// If a configuration error is raised, the trace is printed and the array is returned with
		// the genes built so far; the rest stay null.
		return genes;
	}

	public float getMaxValue(int geneIndex) 
	{
		return 0;
	}

	
	@Override
	public String toString() 
	{
		return "BarabasiAlbertGG";
	}

	
	@Override
	public void setChromosomeIndex(int index) {
		BarabasiAlbert.index = index;
	}

	@Override
	public int getChromosomeIndex() {
		return index;
	}
	
    public void setMaxGraphSize(int maxGraphSize) {
		this.maxGraphSize = maxGraphSize;
	}
	
	public int getMaxGraphSize() {
		return maxGraphSize;
	}
}
