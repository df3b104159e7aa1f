package elrazo.analysis;

import elrazo.graph.EGraph;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;

/**
 * Thread for calculating the Degree measurement
 */
public class DegreeThread extends MeasurementThread
{

  float[] stats = new float[4];

  public DegreeThread(EGraph graph)
  {
    super(graph);
  }

  @Override
  protected void calculate()
  {
    DescriptiveStatistics s = new DescriptiveStatistics();
    for(Integer v : graph.getVerticesSync()) {
      s.addValue(graph.getNeighborCountSync(v));
    }
    // Index order is mean, min, max, standard deviation. With no vertices, all four are NaN.
    stats[0] = (float)s.getMean();
    stats[1] = (float)s.getMin();
    stats[2] = (float)s.getMax();
    stats[3] = (float)s.getStandardDeviation();

  }

  @Override
  protected void writeResults()
  {
    graph.setDegree(stats);
  }
}
