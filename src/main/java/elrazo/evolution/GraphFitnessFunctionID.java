package elrazo.evolution;

import elrazo.graph.ChromosomeToGraphConverter;
import elrazo.graph.EGraph;
import elrazo.managers.MeasurementManager;

import org.jgap.FitnessFunction;
import org.jgap.IChromosome;

/**
 * Calculates the fitness of a graph based on the difference
 * Each measurement represents a feature of the graph, and based
 * on its weight differences are summed up.
 */

public class GraphFitnessFunctionID extends FitnessFunction
{
  private static final double WORST_FITNESS = 8;
  
  private static MeasurementManager gmm;
  private EvolutionManager em;
  
  static GraphFitnessFunctionID instance;
  private boolean LOGGING = false;
  
  private GraphFitnessFunctionID()
  {
    gmm = MeasurementManager.getInstance();
  }
  
  public static GraphFitnessFunctionID getInstance()
  {
    if(instance == null) {
      instance = new GraphFitnessFunctionID();
    }
    
    return instance;
  }

  @Override
  protected double evaluate(IChromosome graphChromosome)
  {
    if(em == null)
      em = EvolutionManager.getInstance();
    
    EGraph graph = ChromosomeToGraphConverter.convertChromosome(graphChromosome, em.getMotifGenerators());
    ChromosomeToGraphConverter.addNoise(graph, graphChromosome, em.getNoiseGenerators());
    
    graph.setChromosome(graphChromosome);
    // Graph and chromosome reference each other, so the graph can be recovered from the
    // chromosome's application data.
    graphChromosome.setApplicationData(graph);
    
    graph.calculateMeasurements(); // calculate measurements before calculating fitness
    
    calculateGraphFitness(graph);  // stores fitness value in graph

    // The weighted sum of distances from the ideal values; 0 means every active measurement
    // matches its ideal.
    return graph.getFitness();
  }
  
  /**
   * Calculates the weighted fitness of the graph over all
   * measurements and stores it in the graph.
   * 
   * @param graph
   */
  public void calculateGraphFitness(EGraph graph)
  {	
    if( LOGGING ){
      System.out.println("[FF"+graph.getVertexCount()+"] >>> calculate fitness.");
    }
    
    // fixed fitness if graph has no nodes
    if(graph.getVertexCount() == 0) {
      graph.setFitness(10);
      return;
    }
    
    double fitness = 0;

    // Runs over every measurement index; inactive or low-weight measurements add 0.
    for(int msm=0; msm<gmm.getCount(); ++msm)
    {
      float value = graph.getMeasurement(msm);
      fitness += calculateMeasurementFitness(value, msm);
    }

    if( LOGGING ){
      System.out.println("[FF"+graph.getVertexCount()+"] <<< fitness."+fitness);
    }
    graph.setFitness(fitness);
  }
  
  /**
   * Calculated the fitness that is produced by a measurement
   * for the given measurement value
   * 
   * @param measurement
   * @param measurementValue
   * @return
   */
  private double calculateMeasurementFitness(float measurementValue, int measurement)
  {
    // if measurement is not used for calculation
    if( gmm.isActive(measurement) == 0 || gmm.getWeight(measurement) < 0.11 ) {
        return 0;
    }

    // Weights below 0.11 count as off. Example: weight 0.5 with a normalized difference of 0.2
    // adds 0.1.
    double fitness = (gmm.getWeight(measurement) * relativeDifference(measurementValue, measurement));
    
    if( LOGGING ){
      System.out.println("[ff]\t measurementFitness(msm="+measurement+") = "+fitness);
    }
    return fitness;
    
  }
  
  private boolean violatesRange(float measurementValue, int measurement)
  {
    boolean violates = (gmm.isActive(measurement)>0 && (measurementValue < gmm.getMin(measurement) || measurementValue > gmm.getMax(measurement)));
    
    if(violates && LOGGING){
      System.out.println("[FF]\t RANGE VIOLATION msm:"+measurement+" = "+measurementValue+ ":("+gmm.getMin(measurement)+","+gmm.getMax(measurement)+")");
    }

    return violates;
  }
  

  private double relativeDifference(double graphValue, int measurement)
  {
    double idealValue = gmm.get(measurement);
 
    // An exact match returns before dividing, so a zero range gives 0 here rather than NaN.
    if(graphValue == idealValue){
      return 0;
    }
    
    //normalize difference
    double max = gmm.getMax(measurement);
    double min = gmm.getMin(measurement);
    
    // Normalized by the min-max range; example: ideal 0.3, value 0.5, range 0 to 1 gives 0.2. A
    // zero range yields Infinity.
    double normDiff = Math.abs(idealValue - graphValue) / (max - min);
    
    if( LOGGING ){
      System.out.println("[ff]\t relDiff(msm="+measurement+") = "+normDiff+ " = (" +idealValue + " - "+ graphValue +")/("+max+" - "+min+")");
    }
    return normDiff;
  }
  
  /**
   * Return median of an array of values
   */
  private double getMedian(double [] array)
  {
    // Does not sort, so the result is the median only if the array is already sorted. Example
    // {1,2,3,4} gives 2.5; an empty array throws.
    double median = 0;
    int middle = array.length/2;
    if (array.length%2 == 1) 
        median = array[middle];
    else
        median = (array[middle] + array[middle-1]) / 2;
    return median;
}
  
}
