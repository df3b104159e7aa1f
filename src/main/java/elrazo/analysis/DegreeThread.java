/*
 * Records each vertex's neighbour count, then writes the mean, minimum, maximum and standard
 * deviation of these degrees into the graph.
 */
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
    stats[EGraph.MEAN] = (float)s.getMean();
    stats[EGraph.MIN] = (float)s.getMin();
    stats[EGraph.MAX] = (float)s.getMax();
    // A single vertex gives a deviation of 0; an empty graph gives NaN in all four slots.
    stats[EGraph.STD] = (float)s.getStandardDeviation();

  }

  @Override
  protected void writeResults()
  {
    graph.setDegree(stats);
  }
}
