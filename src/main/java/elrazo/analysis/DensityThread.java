/*
 * Computes undirected density as the edge count over the number of possible vertex pairs, and
 * stores it in the graph.
 */
package elrazo.analysis;

import elrazo.graph.EGraph;

/**
 * Thread for calculating the Density
 */
public class DensityThread extends MeasurementThread
{

  float density = 0;

  public DensityThread(EGraph graph)
  {
    super(graph);
  }

  @Override
  protected void calculate()
  {
    float numNodes = graph.getVertexCountSync();
    if(numNodes < 2) {
      density = 0;
    } else {
      // With 4 nodes and 3 edges this is 6/12 = 0.5; the float numNodes keeps the division
      // fractional.
      density = 2 * graph.getEdgeCountSync() / (numNodes * (numNodes - 1));
    }
  }

  @Override
  protected void writeResults()
  {
    graph.setDensity(density);
  }
}
