package elrazo.analysis;

import edu.uci.ics.jung.algorithms.shortestpath.UnweightedShortestPath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import elrazo.graph.EGraph;

/**
 * Class for handling topological features of a graph
 *
 */
public class ConnectedComponent 
{
  /** The graph object the features will be calculated on */
  private EGraph graph;
  
  private boolean considerLooseNodes = false;	// loose nodes will not be considered when finding components
  
  /**
   * Each inner list holds the vertex ids of one component; its first entry is the vertex that
   * started it.
   */
  private ArrayList<ArrayList<Integer>> components = new ArrayList<ArrayList<Integer>>();
  private ArrayList<ArrayList<Integer>> stars  = new ArrayList<ArrayList<Integer>>();
  /**
   * findStars never resets this, so it keeps an earlier value when the latest call finds no star.
   */
  private int starCentralDegree = 0;
  
  /**
   * Construct feature extractor for a concrete graph
   * 
   * @param graph The graph the features are for
   */
  public ConnectedComponent(EGraph graph, boolean considerLooseNodes)
  {
    this.graph = graph;
    this.considerLooseNodes = considerLooseNodes;
    updateConnectedComponents();// initially generate all components
  }
  
  /**
   * Finds all the components of a graph and computes all features
   */
  public void updateConnectedComponents()
  {
    // first find the components and then extract the features
    findConnectedComponents();
    // Must follow findConnectedComponents, because stars are picked from the component lists.
    findStars();
  }

  /**
   * Iterates through all the vertices of the graph and assigns them
   * to created components. If a certain vertex is not connected to
   * any other, and considerLooseNodes is set to true, create a component
   * with a single node.
   * 
   * TODO This solution is not the right way; Shortest path computation is 
   *      n^2, but should be 2n with DFS.
   */
  protected void findConnectedComponents()
  {
    components.clear();
    
    Collection<Integer> vertices = graph.getVertices();
    // Marks vertices already placed, so each vertex belongs to at most one component.
    HashMap<Integer, Boolean> vertexInComponentHash = new HashMap<Integer, Boolean>();
    
    UnweightedShortestPath shortestPathCalculator = new UnweightedShortestPath(graph);
    
    for(Integer i : vertices) {			// initialise vertex-component hashmap. Initially assume no vertex is in any component
      vertexInComponentHash.put(i, false);
    }
    
    for(Integer i : vertices) {			// iterate through all existing vertices
      
      if(vertexInComponentHash.get(i)) {	// only consider nodes not already in a component
        continue; 
      }
      
      if(graph.getNeighborCount(i)==0 && !considerLooseNodes) {
        continue;				// ignore loose nodes if considerLooseNodes is false
      }
      
      // create new component
      ArrayList<Integer> component = new ArrayList<Integer>();
      component.add(i);
      vertexInComponentHash.put(i, true);
      
      for(Integer j : vertices) {
        
        if(i==j) continue;			// don't consider the same node
        
        // getDistance returns null when j cannot be reached from i, so every reachable vertex
        // joins i's component.
        if(shortestPathCalculator.getDistance(i, j)!=null) {// if a node is reachable, add it to the component
          component.add(j);
          vertexInComponentHash.put(j, true);
        }
      }
      
      components.add(component);

    }
  }
  
  /**
   * Returns the found connected components
   * 
   * @return All the connected components of the given
   *         graph
   */
  public ArrayList<ArrayList<Integer>> getConnectedComponents()
  {
    return components;
  }
  
  /**
   * Returns the number of nodes of the component with the biggest order.
   */
  public int getBiggestComponentSize()
  {
    // Returns 0 when no component exists, for example when all nodes are loose and
    // considerLooseNodes is false.
    int biggest = 0;
    
    if(components.size() == 0) {
      return 0;
    }
    
    for(int i=0; i<components.size(); ++i)
    {
      if(components.get(i).size()>biggest) {
        biggest = components.get(i).size();
      }
    }
    
    return biggest;
  }
  
  /**
   * Returns the number of nodes of the component
   * which has the smallest order.
   */
  public int getSmallestComponentSize()
  {   
    if(components.size() == 0) 
    {
      return 0;
    }
    else 
    {
      int smallest = components.get(0).size();
      
      for(int i=0; i<components.size(); ++i)
      {
        if(components.get(i).size()<smallest) {
          smallest = components.get(i).size();
        }
      }
      
      return smallest;
    }
  }
  
  /**
   * Sets new value to considerLooseNodes
   * 
   * @param considerLooseNodes
   */
  public void setConsiderLooseNodes(boolean considerLooseNodes)
  {
    this.considerLooseNodes = considerLooseNodes;
    // Only the components are recomputed here; stars keep their old result until findStars runs
    // again.
    findConnectedComponents();
  }
  
  /**
   * Returns whether loose nodes are considered when finding
   * different components of a graph
   */
  public boolean considerLooseNodes()
  {
    return considerLooseNodes;
  }
  
  /**
   * Find stars in each connection component.
   */
  public ArrayList<ArrayList<Integer>> findStars() 
  {
    stars.clear();
    
    for(ArrayList<Integer> component : components)
    {
      // get a node with degree > 1. Otherwise, it is not a star.
      int central = -1;
      // The first vertex with degree above 1 is the candidate centre. Components of one or two
      // vertices have none and are skipped.
      for(Integer i : component)
      {
        int degree = graph.getNeighborCount(i);
        
        if(degree > 1) 
        {
          central = i;
          break;
        }
      }
   
      //if no node have degree > 1 and not all nodes have degree 1
      if(central == -1) 
      {
        continue;
      }
      else  // Suppose only one node have degree > 1. If there are 2 node with degree > 1, then not a star.
      {
        Collection<Integer> neighbors = graph.getNeighbors(central);
        
        boolean notStar = false;
        
        Iterator<Integer> it = neighbors.iterator();
        
        while(it.hasNext()) 
        {
          Integer i = it.next();
          
          // Every neighbour of the centre must be a leaf; a single neighbour with degree above 1
          // rejects the component.
          if(graph.getNeighborCount(i) > 1) 
          {
            notStar = true;
            break;
          }
        }
        
        if(!notStar) 
        {
          stars.add(component);
          // Overwritten for each star, so it ends up holding the centre degree of the last star in
          // component order.
          starCentralDegree = graph.getNeighborCount(central);
          continue;
        }    
      }
    }
    // The same list object that getStars returns.
    return stars;
  }
  
  /**
   * Returns the all sub-graphs which are stars'
   */
  public ArrayList<ArrayList<Integer>> getStars()
  {
    return stars;
  }
  
  public int getStarCentralDegree() 
  {
    return starCentralDegree;
  }
  
}
