package elrazo.history;

import java.util.ArrayList;
import java.util.Collection;

import elrazo.graph.EGraph;

import org.jgap.Population;

/**
 * Singleton that counts stored time steps.
 */
public class History {

	/** singleton pattern, single object of type History */
	private static History instance;
	private History(){}
	public static History getInstance() {
		if(instance==null) instance = new History();
		return instance;
	}
	
	// variables for the current time counting 
	private int timeCount=0;
	private int maxTimeCount=0;
	
	private ArrayList<Collection<EGraph>> graphs = new ArrayList<Collection<EGraph>>();
	private ArrayList<Population> populations = new ArrayList<Population>();
	private ArrayList<float[]> measurementValues = new ArrayList<float[]>();
	private ArrayList<float[]> measurementMins = new ArrayList<float[]>();
	private ArrayList<float[]> measurementMaxs = new ArrayList<float[]>();
	private ArrayList<float[]> measurementWeights = new ArrayList<float[]>();

	/**
	 * Every store moves both counters together, so after a store maxTimeCount always equals
	 * timeCount.
	 */
	public void store(){
		
		// increase current and max time
		timeCount++;
		maxTimeCount=timeCount;
	}
	
	public void restore( int t ){
		
	}
	
	
	
	/** get number of current time steps */
	public int getCurrentHistoryCount(){
		return timeCount;
	}

	public int getMaxTimeCount() {
		return maxTimeCount;
	}
	
	/**
	 * Targets the step before the current one; with nothing stored yet this passes -1.
	 */
	public void restoreLast() {
		this.restore(timeCount-1);
	}

	
	
}
