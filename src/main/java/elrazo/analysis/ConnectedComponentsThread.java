/*
 * Counts connected components by running the edge-betweenness clusterer on a copy of the graph,
 * then stores the count in the graph.
 */
package elrazo.analysis;

import edu.uci.ics.jung.algorithms.cluster.EdgeBetweennessClusterer;

import elrazo.graph.EGraph;

/**
 * Thread for calculating the connected components measurement
 */
public class ConnectedComponentsThread extends MeasurementThread
{

  protected int num = 0;

  public ConnectedComponentsThread(EGraph graph)
  {
    super(graph);
  }

  @Override
  protected void calculate()
  {
    EGraph g = graph.clone();
    // Removing zero edges leaves each cluster equal to a connected component, isolated vertices
    // included.
    EdgeBetweennessClusterer<Integer, String> clusterer = new EdgeBetweennessClusterer(0);
    num = clusterer.transform(g).size();
  }

  @Override
  protected void writeResults()
  {
    graph.setConnComponents(num);
  }
}
