package elrazo.graph;

import edu.uci.ics.jung.algorithms.layout.AbstractLayout;
import edu.uci.ics.jung.graph.SparseGraph;

import java.util.Arrays;
import java.util.Collection;

import elrazo.analysis.ClusterThread;
import elrazo.analysis.ClusteringCoefficientThread;
import elrazo.analysis.ConnectedComponentsThread;
import elrazo.analysis.DegreeThread;
import elrazo.analysis.DensityThread;
import elrazo.analysis.DiameterThread;
import elrazo.evolution.EvolutionManager;
import elrazo.managers.MeasurementManager;
import elrazo.managers.TemplateManager;

import org.jgap.IChromosome;

/**
 * Implementation of the data structure holding the graph, i.e. vertices and
 * edges.
 * 
 */
public class EGraph extends SparseGraph<Integer, String> {

	private static final long serialVersionUID = -7909582308290683302L;

	//Indices for the result arrays
	public static final int MEAN = 0;
	/**
	 * Positions in the four-element degree and clusterCoeff arrays; getMeasurement reads only
	 * MEAN.
	 */
	public static final int MIN = 1;
	public static final int MAX = 2;
	public static final int STD = 3;

	//Some measurements we want to take on a graph
	protected float density = 0f;
	protected int clusters = 0;
	protected int connComps = 0;
	protected float diameter = 0f;
	protected float[] clusterCoeff;
	protected float[] degree;

	//JGAP chromosome this graph was built from
	private IChromosome chromosome;

	//Stores the layout of the nodes when the graph is drawn.
	private AbstractLayout<Integer, String> layout;

	//Measurement threads
	private DiameterThread diameterTh;
	private DegreeThread degreeTh;
	private ConnectedComponentsThread connCompTh;
	private ClusterThread clusterTh;
	private ClusteringCoefficientThread clusterCoeffTh;
	private DensityThread densityTh;

	private MeasurementManager mm = MeasurementManager.getInstance();

	/**
	 * Initializes the stored values.
	 */
	public EGraph() {
		// Four slots, one for each of MEAN, MIN, MAX and STD. They stay zero until the measurement
		// threads fill them.
		this.clusterCoeff = new float[4];
		this.degree = new float[4];
		this.diameterTh = new DiameterThread(this);
		this.degreeTh = new DegreeThread(this);
		this.connCompTh = new ConnectedComponentsThread(this);
		this.clusterTh = new ClusterThread(this);
		this.clusterCoeffTh = new ClusteringCoefficientThread(this);
		this.densityTh = new DensityThread(this);
	}

	/**
	 * Starts the measurement calculation threads and waits for them to finish.
	 * Measurement indices: 2 density, 3 diameter, 4 clusters,
	 * 5 connected components, 6 degree, 7 clustering coefficient.
	 */
	public void calculateMeasurements() {

		//Start threads
		if (mm.isActive(MeasurementManager.DENSITY) > TemplateManager.WEIGHT_MIN) {
			this.densityTh.start();
		}
		if (mm.isActive(MeasurementManager.CLUSTER_NUM) > TemplateManager.WEIGHT_MIN) {
			this.clusterTh.start();
		}
		if (mm.isActive(MeasurementManager.CONNECTED_COMPONENTS_NUM) > TemplateManager.WEIGHT_MIN) {
			this.connCompTh.start();
		}
		if (mm.isActive(MeasurementManager.DIAMETER) > TemplateManager.WEIGHT_MIN) {
			this.diameterTh.start();
		}
		if (mm.isActive(MeasurementManager.DEGREE) > TemplateManager.WEIGHT_MIN) {
			this.degreeTh.start();
		}
		if (mm.isActive(MeasurementManager.CLUSTERING_COEFFICIENT) > TemplateManager.WEIGHT_MIN) {
			this.clusterCoeffTh.start();
		}

		//Wait for threads to finish (busy wait)
		do {
		}
		// This loop only ends once isRunning is false for every thread, including those never
		// started above. It keeps the CPU busy while it waits.
		while (this.densityTh.isRunning() || this.clusterTh.isRunning() || this.connCompTh.isRunning()
						|| this.diameterTh.isRunning() || this.degreeTh.isRunning() || this.clusterCoeffTh.isRunning());
	}

	/**
	 * Adds an edge between n1 and n2, named by EdgeFactory.
	 */
	public boolean addEdge(Integer n1, Integer n2) {
		// The edge name depends on argument order, so addEdge(3, 7) is named "3-7" and addEdge(7,
		// 3) is named "7-3".
		return addEdge(EdgeFactory.getEdgeName(n1, n2), n1, n2);
	}

	/**
	 * Creates a graph with the given number of nodes where two nodes are
	 * connected with probability density
	 * 
	 * @param numNodes The number of nodes of the new graph.
	 * @param density The probability that two nodes are connected.
	 * @return A new, random, undirected graph
	 */
	public static EGraph getRandomUniformGraph(int numNodes, double density) {
		EvolutionManager evolutionManager = EvolutionManager.getInstance();
		//Create the graph
		EGraph g = new EGraph();
		//Insert the nodes
		for (int i = 0; i < numNodes; i++)
			g.addVertex(i);
		//Insert edges with probability density
		for (int j = 0; j < numNodes; j++)
			for (int k = j; k < numNodes; k++)
				if ((k != j)
						&& (evolutionManager.getRandomGenerator().nextDouble() < density))
					g.addEdge(EdgeFactory.getEdgeName(j, k), j, k);
		return g;
	}

	/**
	 * Setters and getters.
	 */
	public void setChromosome(IChromosome chromosome) {
		this.chromosome = chromosome;
	}

	public IChromosome getChromosome() {
		return this.chromosome;
	}

	public void setLayout(AbstractLayout<Integer, String> l) {
		this.layout = l;
	}

	public AbstractLayout<Integer, String> getLayout() {
		return this.layout;
	}

	public void setFitness(double fitness) {
		// Needs setChromosome first. Graphs from the constructor, clone or getRandomUniformGraph
		// have no chromosome, and this call throws on them.
		this.chromosome.setFitnessValue(fitness);
	}

	public double getFitness() {
		return this.chromosome.getFitnessValue();
	}

	public float getDensity() {
		return this.density;
	}

	public int getClusters() {
		return this.clusters;
	}

	public float getDiameter() {
		return this.diameter;
	}

	public float[] getClusterCoeff() {
		return this.clusterCoeff;
	}

	public float[] getDegree() {
		return this.degree;
	}

	public float getConnComponents() {
		// The int count is widened to float on return.
		return this.connComps;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	/**
	 * @param clusters the clusters to set
	 */
	public void setClusters(int clusters) {
		this.clusters = clusters;
	}

	/**
	 * @param connComps the connComps to set
	 */
	public void setConnComponents(int connComps) {
		this.connComps = connComps;
	}

	/**
	 * @param diameter the diameter to set
	 */
	public void setDiameter(float diameter) {
		this.diameter = diameter;
	}

	/**
	 * @param clusterCoeff the clusterCoeff to set
	 */
	public void setClusteringCoefficientsStats(float[] clusterCoeff) {
		// Keeps the caller's array itself, so later writes to that array show up here.
		this.clusterCoeff = clusterCoeff;
	}

	/**
	 * @param degree the degree to set
	 */
	public void setDegree(float[] degree) {
		this.degree = degree;
	}

	public boolean isHighlighted() {
		return false;
	}

	/**
	 * Synchronized getter.
	 */
	public synchronized int getVertexCountSync() {
		// These methods lock only against other synchronized methods of this graph, not against
		// the inherited unsynchronized ones.
		return getVertexCount();
	}

	/**
	 * Synchronized getter.
	 */
	public synchronized int getEdgeCountSync() {
		return getEdgeCount();
	}

	/**
	 * Synchronized getter.
	 */
	public synchronized int getNeighborCountSync(Integer v) {
		return getNeighborCount(v);
	}

	/**
	 * Synchronized getter.
	 */
	public synchronized Collection<Integer> getVerticesSync() {
		// The lock is released on return, so iterating the returned collection happens outside it.
		return getVertices();
	}

	/**
	 * Synchronized clone method to create a clone of the graph.
	 */
	@Override
	public synchronized EGraph clone() {
		//Create a new, empty graph
		EGraph g = new EGraph();

		//Create vertices
		for (int v : getVertices())
			g.addVertex(v);

		//Copy all edges into the new graph
		for (String e : getEdges()) {
			int s = getEndpoints(e).getFirst();
			int t = getEndpoints(e).getSecond();
			g.addEdge(EdgeFactory.getEdgeName(s, t), s, t);
		}

		return g;
	}

	/**
	 * Prints all measurement results and counts to stdout
	 */
	public void printMeasurements() {
		System.out.println("[EGraph] ** MEASUREMENTS ******");
		System.out.println("[EGraph] clusters: " + this.clusters);
		System.out.println("[EGraph] connComps: " + this.connComps);
		System.out.println("[EGraph] density: " + this.density);
		System.out.println("[EGraph] diameter: " + this.diameter);
		System.out.println("[EGraph] clusterCoeffs: " + Arrays.toString(this.clusterCoeff));
		System.out.println("[EGraph] degrees: " + Arrays.toString(this.degree));
		System.out.println("[EGraph] vertices: " + this.getVertexCount());
		System.out.println("[EGraph] edges: " + this.getEdgeCount());

		System.out.println("[EGraph] **********************");
	}

	/**
	 * Used to get a measurement.
	 * 
	 * @param measurement Which measurement to get
	 * @return The result
	 */
	public float getMeasurement(int measurement) {
		// Cases 2 to 7 use the same numbering as calculateMeasurements. Degree and clustering
		// coefficient return their mean only, and any unknown index returns 0.
		switch (measurement) {
			case MeasurementManager.NUM_NODES: //node count
				return this.getVertexCount();
			case MeasurementManager.NUM_EDGES: //edge count
				return this.getEdgeCount();
			case MeasurementManager.DENSITY:
				return this.density;
			case MeasurementManager.DIAMETER:
				return this.diameter;
			case MeasurementManager.CLUSTER_NUM:
				return this.clusters;
			case MeasurementManager.CONNECTED_COMPONENTS_NUM:
				return this.connComps;
			case MeasurementManager.DEGREE:
				return this.degree[MEAN];
			case MeasurementManager.CLUSTERING_COEFFICIENT:
				return this.clusterCoeff[MEAN];
			default:
				return 0;
		}
	}
}
