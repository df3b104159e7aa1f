/*
 * Counts edge-betweenness clusters on a copy of the graph, removing about a tenth of its edges. It
 * then subtracts isolated vertices and stores the count in the graph.
 */
package elrazo.analysis;

import edu.uci.ics.jung.algorithms.cluster.EdgeBetweennessClusterer;

import elrazo.graph.EGraph;

/**
* Thread for calculating the clusters
*/
public class ClusterThread extends MeasurementThread
{

  protected int clusters = 0;

  public ClusterThread(EGraph graph)
  {
    super(graph);
  }

  @Override
  public void calculate(){
    EGraph cloneGraph = graph.clone();
    // The cast truncates, so 25 edges give 2 removals and fewer than 10 give none.
    int remove = (int)(cloneGraph.getEdgeCount()* 0.1f); //10 percent of all links
    EdgeBetweennessClusterer<Integer, String> clusterer = new EdgeBetweennessClusterer(remove);
    clusters = clusterer.transform(cloneGraph).size();
    for(Integer i:cloneGraph.getVertices()){
      // Each isolated vertex forms its own cluster, so it is taken off the count.
      if(graph.getNeighborCount(i) == 0){//ignore unconnect nodes
        clusters--;
      }
    }
  }


  @Override
  protected void writeResults(){
    graph.setClusters(clusters);
  }
}
