/*
 * Computes the mean of the per-vertex clustering coefficients and writes it into the graph's
 * clustering-coefficient statistics.
 */
package elrazo.analysis;

import edu.uci.ics.jung.algorithms.metrics.Metrics;

import java.util.Collection;

import elrazo.graph.EGraph;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;

/**
 * Thread for calculating the mean clustering coefficient
 */
public class ClusteringCoefficientThread extends MeasurementThread
{
  /**
   * Indexed by the EGraph statistic constants; only the MEAN slot is filled, the others stay 0.
   */
  protected float[] clusterCoeffsStats = new float[4];
  protected double[] clusterCoeffsAll;
  
  public ClusteringCoefficientThread(EGraph graph)
  {
    super(graph);
  }

  @Override
  public void calculate()
  {
    // calculate clustering coefficients
    DescriptiveStatistics s = new DescriptiveStatistics();
    Collection<Double> ccs = Metrics.clusteringCoefficients(graph).values();

    for(Double d: ccs) {
      s.addValue(d);
    }
    
    // For a graph with no vertices the mean is NaN, because nothing was added to the statistics.
    clusterCoeffsStats[EGraph.MEAN] = (float)(s.getMean());
  }


  @Override
  protected void writeResults()
  {
    graph.setClusteringCoefficientsStats(clusterCoeffsStats);
  }
}
