/*
 * Singleton holding, for each graph measurement, a target value, min, max, weight, active flag,
 * name and colour in parallel arrays indexed by the id constants. updateMeasurements turns a
 * collection of graphs into new targets and weights by scaling each measurement to its min–max
 * range. The value, min, max and weight arrays are handed out and replaced as they are, which
 * History uses to snapshot and restore them. set also recomputes fitness through EvolutionManager
 * and refreshes ElrazoUI, setWeight refreshes ElrazoUI, and the array setters trigger neither.
 */
package elrazo.managers;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import elrazo.evolution.EvolutionManager;
import elrazo.graph.EGraph;
import elrazo.gui.ElrazoUI;
import elrazo.history.History;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;

public class MeasurementManager   {

	// measurements and their accessor IDs
	public final static int NUM_NODES = 0;
	public final static int NUM_EDGES = 1;
	public final static int DENSITY = 2;
	public final static int DIAMETER = 3;
	public final static int CLUSTER_NUM = 4;
	public final static int CONNECTED_COMPONENTS_NUM = 5;
	public final static int DEGREE = 6;
	public final static int CLUSTERING_COEFFICIENT = 7;
	
	
	/**
	 * Length of every per-measurement array; each id above must stay below it.
	 */
	public final static int MEASUREMENT_COUNT = 8;

	// main measurement arrays for values, min, max, weight and names
	protected float[] measurementValues = new float[MEASUREMENT_COUNT]; 
	protected float[] measurementMax = new float[MEASUREMENT_COUNT];
	protected float[] measurementMin = new float[MEASUREMENT_COUNT];
	protected float[] measurementWeight = new float[MEASUREMENT_COUNT];
	/**
	 * Holds 1 for active and 0 for inactive, as setActive writes and isActive returns.
	 */
	protected Integer[] measurementActive = new Integer[MEASUREMENT_COUNT];
	protected String[] measurementNames = new String[MEASUREMENT_COUNT];
	
	/**
	 * The graphs passed to the latest updateMeasurements call, refilled at its end.
	 */
	private Collection<EGraph> lastGraphs = new ArrayList<EGraph>();
	
	// colors for the different measurements
	protected Color[] colors = new Color[MEASUREMENT_COUNT];
	
	/**
	 * Measurements whose weight setWeight leaves as it is, so updateMeasurements cannot change
	 * them.
	 */
	protected HashSet<Integer> lockedMeasures = new HashSet<Integer>();
	
	
	/** Singleton Pattern */
	private static MeasurementManager instance=null;		
	
	
	/** initiates the default values, min and max values, names and colors for the different measurements */
	private MeasurementManager(){ 
		
		// set weights to default weights 1, default to active
		for(int i=0; i<measurementValues.length;i++){
			measurementWeight[i]=1f;
			measurementActive[i]=1;
		}
		
		// AVERAGE NODE COUNT
		measurementValues[NUM_NODES]=100f;
		measurementMin[NUM_NODES]=20f;
		measurementMax[NUM_NODES]=1000f;
		measurementNames[NUM_NODES]="Node amount";
		colors[NUM_NODES]=new Color(102, 194, 165);
		
		// AVERAGE EDGE COUNT
		measurementValues[NUM_EDGES]=60f;
		measurementMin[NUM_EDGES]=20f;
		measurementMax[NUM_EDGES]=700f;
		measurementNames[NUM_EDGES]="Edge amount";
		colors[NUM_EDGES]=new Color(252, 141, 98);
				
		// DENSITY
		measurementValues[DENSITY]=0.05f;
		measurementMin[DENSITY]=0.0f;
		measurementMax[DENSITY]=0.5f;
		measurementNames[DENSITY]="Density";
		colors[DENSITY]=new Color(141, 160, 203);

		// AVERAGE DIAMETER LENGTH
		measurementValues[DIAMETER]=10f;
		measurementMin[DIAMETER]=0.0f;
		measurementMax[DIAMETER]=100f;
		measurementNames[DIAMETER]="Diameter";
		colors[DIAMETER]=new Color(231, 138, 195);
		
		// AVERAGE NUMBER OF CLUSTERS
		measurementValues[CLUSTER_NUM]=0; 
		measurementMin[CLUSTER_NUM]=0.0f; 
		measurementMax[CLUSTER_NUM]=20f;
		measurementNames[CLUSTER_NUM]="Clusters";	
		colors[CLUSTER_NUM]=new Color(166, 216, 84);
		
		// AVERAGE NUMBER OF CONNECTED COMPONENTS
		measurementValues[CONNECTED_COMPONENTS_NUM]=1f;
		measurementMin[CONNECTED_COMPONENTS_NUM]=0.0f; 
		measurementMax[CONNECTED_COMPONENTS_NUM]=10f;
		measurementNames[CONNECTED_COMPONENTS_NUM]="ConnComps";
		colors[CONNECTED_COMPONENTS_NUM]=new Color(255, 217, 47);

		
		// AVERAGE CLUSTERING COEFFICIENT
		measurementValues[CLUSTERING_COEFFICIENT]=0.2f;
		measurementMin[CLUSTERING_COEFFICIENT]=0f;
		measurementMax[CLUSTERING_COEFFICIENT]=1f;
		measurementNames[CLUSTERING_COEFFICIENT]="ClusterCoeff";
		colors[CLUSTERING_COEFFICIENT]=new Color(229, 196, 148);

		// AVERAGE DEGREE OF Node
		measurementValues[DEGREE]=0.0f;
		measurementMin[DEGREE]=0f;
		measurementMax[DEGREE]=10f;
		measurementNames[DEGREE]="Degree";
		colors[DEGREE]=new Color(179, 179, 179);
	}
	
	public static MeasurementManager getInstance(){
		if(instance==null) instance = new MeasurementManager();
		return instance;
	}
		
	/**
	 * For each measurement, gathers every graph's value, scales it to (v - min) / (max - min), and
	 * sets the target to the mean mapped back to the range and the weight to 1 minus the standard
	 * deviation of the scaled values. E.g. node counts 118 and 314 with range 20..1000 scale to
	 * 0.1 and 0.3: mean 0.2 gives target 20 + 0.2 * 980 = 216, and the sample deviation 0.141
	 * gives weight about 0.859. An empty collection instead rolls back to the current History
	 * step; either way fitness, UI and lastGraphs are updated and the mutation rate raised.
	 */
	public void updateMeasurements( Collection<EGraph> graphs ){
		
		long time = System.currentTimeMillis();
		
		System.out.println("[GPM] >> UPDATE IDEAL MEASURES " );
		if (graphs.size()!=0){
			
			int numGraphs = graphs.size();
			// Starts with every slot null; add creates each list on its first value.
			ArrayList<Double>[] selectedMeasurements = (ArrayList<Double>[]) new ArrayList[measurementValues.length]  ;

			if(numGraphs >0){
				for( int msm=0; msm < measurementValues.length; msm++){
					for( EGraph g:graphs){
						add(selectedMeasurements, msm, g.getMeasurement(msm));
					}
				}
			}
			
			DescriptiveStatistics stats = new DescriptiveStatistics();
			for( int msm=0; msm < measurementValues.length; msm++){
				ArrayList<Double> measurements = selectedMeasurements[msm];
				if(measurements!=null){
					// One statistics object is reused across measurements, so it is cleared first.
					stats.clear();
					float min = measurementMin[msm];
					float max = measurementMax[msm];
					for(Double v: measurements){
						// Reassigns only the loop variable; the list keeps raw values, and min
						// maps to 0, max to 1.
						v=(v-min)/(max-min);
						stats.addValue(v);
					}
					
					// mean
					float mean = (float)(min + stats.getMean() * (max-min));
					set(msm,  mean );
					
					// set new std
					float std = (float)stats.getStandardDeviation();
					// Spread is measured on the scaled values, so a lone graph has deviation 0 and
					// gives weight 1.
					float weight = 1-std;
					setWeight(msm, weight);
					
					System.out.println("[GMM]\t Set measurement "+msm+ " "+ mean +" "+weight);
				}else{
					setWeight( msm, 0f );
				}
					
			}
		}else{
			lastGraphs.clear();
			// With no graphs to learn from, the current History step's targets, ranges and weights
			// come back.
			History.getInstance().restoreLast();
		}
		
		System.out.println("[GPM] << MEASUREMENTS UPDATED " + (System.currentTimeMillis() - time) +"ms");
		
		// update fitness values
		EvolutionManager.getInstance().updateGraphFitness();

		// update gui
		ElrazoUI.getInstance().update();
		
		this.lastGraphs.clear();
		this.lastGraphs.addAll(graphs);
		
		// Raised after every update, whether or not any graphs were given.
		EvolutionManager.setMutationRate(EvolutionManager.MUTATION_RATE_INCREASED);
	}
	
	
	
	public void add(ArrayList<Double>[] arrs, int i, double v){
		ArrayList<Double> arr = arrs[i];
		if(arr==null){
			arr = new ArrayList<Double>();
			arrs[i]=arr;
		}
		arr.add(v);
	}
	
	public void setActive(int i, boolean b) {
		if(b) measurementActive[i]=1; 
		else measurementActive[i]=0; 
		System.out.println("[GPM] Set measurement "+i+" "+b);
	}
	
	public int isActive(int i){
		return this.measurementActive[i];
	}

	/**
	 * Returns the live array itself, the same one getValues returns, so writes into it change the
	 * targets.
	 */
	public float[] getAll(){
		return measurementValues;
	}
	
	
	
	/**
	 * Sets the measurement msm to the given value, clamped to its min and max; 
	 * also updates the graph fitness and view 
	 * @param msm index of the measurement
	 * @param value new value of the measurement
	 * */
	public void set( int msm, float value){
		System.out.println("[GMM] Set measurement "+measurementNames[msm]+" "+value);
		// E.g. density 0.7 with range 0..0.5 becomes min(0.5, 0.7) = 0.5, then max(0, 0.5) = 0.5.
		measurementValues[msm] = Math.max( measurementMin[msm], Math.min(measurementMax[msm], value) );
		EvolutionManager.getInstance().updateGraphFitness();
		// update tile scoring
		ElrazoUI.getInstance().updateGraphTiles();
		
		//update visualization
		ElrazoUI.getInstance().updateStatsTable();

	}
	
	public void setWeight(int msm, float v) {
		// Locked measurements keep their weight; the value is stored without range checks.
		if( lockedMeasures.contains(msm) ) return;
		measurementWeight[msm]=v;
		ElrazoUI.getInstance().update();
	}
	
	public float get( int msm){
		return measurementValues[msm];
	}
	
	public float getWeight(int msm) {
		return measurementWeight[msm];
	}


	public void setMin( int measurement, float value){
		System.out.println("[GMM] set measurement min "+ measurement+" " + value);
		// The current target is not re-clamped; the new range applies from the next set call and
		// the next scaling in updateMeasurements.
		measurementMin[measurement] = value;
	}

	public float getMin( int measurement){
		return measurementMin[measurement];
	}

	public void setMax( int measurement, float value){
		System.out.println("[GMM] set measurement max "+ measurement+" " + value);
		measurementMax[measurement] = value;
	}

	public float getMax( int measurement){
		return measurementMax[measurement];
	}
	
	/**
	 * Counts the live values array, which setValues can replace with one of another length.
	 */
	public int getCount(){
		return this.measurementValues.length;
	}

	
	/**
	 * These four getters return the live arrays; History clones them before storing.
	 */
	public float[] getValues() {
		return measurementValues;
	}

	public float[] getMins() {
		return measurementMin;
	}

	public float[] getMaxs() {
		return measurementMax;
	}
	
	public float[] getWeights() {
		return measurementWeight;
	}


	
	
	/**
	 * Keeps the given array itself and, unlike set, neither clamps nor updates fitness or the UI.
	 */
	public void setValues(float[] values) {
		this.measurementValues = values;
	}

	public void setMins(float[] values) {
		this.measurementMin = values;
	}

	public void setMaxs(float[] values) {
		this.measurementMax = values;
	}
	
	public String getName(int measurement) {
		return measurementNames[measurement];
	}

	public Color getColor(int measurement) {
		return colors[measurement];
	}
	
	public void print(){
		
		System.out.println("[GMM] >> MEASUREMENTS >>>>>>>>>>>>>>>>");
		for(int msm =0; msm<measurementValues.length; msm++){
			System.out.println("[GMM] "+this.measurementNames[msm]+"("+this.measurementActive[msm]+")"+" = "+ this.measurementValues[msm] + " * "+measurementWeight[msm]);
		}
		System.out.println("[GMM] <<<<<<<<<<<<<<<<<<<<<<<<< ");
	}

	public void lockMeasurement(int msm, boolean lock) {
		if (lock) lockedMeasures.add(msm);
		else lockedMeasures.remove(msm);
	}
	
	
}
