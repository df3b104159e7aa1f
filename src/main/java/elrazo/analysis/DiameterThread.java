/*
 * Finds the longest finite shortest-path distance between any two vertices and stores it as the
 * graph's diameter.
 */
package elrazo.analysis;

import edu.uci.ics.jung.algorithms.shortestpath.UnweightedShortestPath;

import java.util.Collection;

import elrazo.graph.EGraph;

/**
 * Thread for calculating the Diameter measurement
 */
public class DiameterThread extends MeasurementThread
{

  float diameter = 0;

  public DiameterThread(EGraph graph)
  {
    super(graph);
  }

  @Override
  protected void calculate()
  {
    // With no edges the diameter stays 0, and run still writes that 0 to the graph.
    if(graph.getEdgeCountSync() == 0) {// no edge at all
    	return;
    }
    // Starts at 1 because any edge gives some pair a distance of 1.
    float maximumDistance = 1;
 
    UnweightedShortestPath<Integer, String> shortestPath = new UnweightedShortestPath(graph);
    Collection<Integer> vertices = graph.getVerticesSync(); 

    for(Integer i : vertices) {
      for(Integer j : vertices) {

        if(i == j) {
          continue;
        }
        
        Number d_tmp = shortestPath.getDistance(i, j);
        // Null means j cannot be reached from i, so pairs in different components are skipped.
        if(d_tmp == null) {
          continue;
        }
        
        float d = d_tmp.floatValue();
        if(d > maximumDistance) {
          maximumDistance = d;
        }
      }
    }
    diameter = maximumDistance;
  }

  @Override
  protected void writeResults()
  {
    graph.setDiameter(diameter);
  }
}
