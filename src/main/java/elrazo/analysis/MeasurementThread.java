package elrazo.analysis;

import elrazo.graph.EGraph;

/**
 * Abstract class for all measurements that are calculated
 * in a separate thread.
 */
public abstract class MeasurementThread extends Thread
{
  EGraph graph;
  volatile boolean isRunning = false;

  /**
  * Constructs a new MeasurementThread.
  *
  * @param graph the Graph on which the measurement is calculated
  */
  public MeasurementThread(EGraph graph){
    this.graph  = graph;
  }

  @Override
  public void start()
  {
    // Set before the thread starts, so isRunning() already returns true when start() returns.
    isRunning = true;
    super.start();
  }

  @Override
  public void run(){
    isRunning = true;
    calculate();
    writeResults();
    // Cleared only after writeResults, so false means the results are already stored in the graph.
    isRunning = false;
  }

  /**
  * Determines whether the calculation thread is
  * still running.
  *
  * @return true, if the thread is still running
  */ 
  public synchronized boolean isRunning(){
    return this.isRunning;
  }

  /**
  * Perform the calculation on the input graph.
  */
  abstract protected void calculate();

  /**
  * Set the results of the calculation in the input graph.
  */
  abstract protected void writeResults();
}
