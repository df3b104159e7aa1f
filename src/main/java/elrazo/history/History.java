package elrazo.history;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import elrazo.evolution.EvolutionManager;
import elrazo.graph.EGraph;
import elrazo.gui.ElrazoUI;
import elrazo.managers.MeasurementManager;

import org.jgap.InvalidConfigurationException;
import org.jgap.Population;

/**
 * Singleton that stores the evolution steps and brings them back.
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
	 * Records the current step as a copy: population, representative graphs and measurement
	 * targets, minimums, maximums and weights. Steps ahead of the current one are dropped first.
	 * Every store moves both counters together, so after a store maxTimeCount always equals
	 * timeCount, the number of the step just stored.
	 */
	public void store(){
		EvolutionManager em = EvolutionManager.getInstance();
		MeasurementManager mm = MeasurementManager.getInstance();
		for (ArrayList<?> steps : Arrays.asList(graphs, populations, measurementValues,
				measurementMins, measurementMaxs, measurementWeights)) {
			steps.subList(timeCount, steps.size()).clear();
		}
		graphs.add(new ArrayList<EGraph>(em.getRepresentativeGraphs()));
		populations.add(copy(em.getCurrentPopulation()));
		measurementValues.add(mm.getValues().clone());
		measurementMins.add(mm.getMins().clone());
		measurementMaxs.add(mm.getMaxs().clone());
		measurementWeights.add(mm.getWeights().clone());

		// increase current and max time
		timeCount++;
		maxTimeCount=timeCount;
	}
	
	/**
	 * Brings back step t (1 is the first stored) and shows it; a t with no stored step changes
	 * nothing.
	 */
	public void restore( int t ){
		if (t < 1 || t > populations.size()) {
			return;
		}
		EvolutionManager em = EvolutionManager.getInstance();
		MeasurementManager mm = MeasurementManager.getInstance();
		em.setPopulation(copy(populations.get(t - 1)));
		em.setRepresentativeGraphs(new ArrayList<EGraph>(graphs.get(t - 1)));
		mm.setValues(measurementValues.get(t - 1).clone());
		mm.setMins(measurementMins.get(t - 1).clone());
		mm.setMaxs(measurementMaxs.get(t - 1).clone());
		float[] weights = measurementWeights.get(t - 1);
		System.arraycopy(weights, 0, mm.getWeights(), 0, weights.length);
		timeCount = t;
		em.updateGraphFitness();
		ElrazoUI.getInstance().updateGeneration();
	}
	
	/** A population holding the same chromosomes, so later runs leave the stored one as it is. */
	private Population copy(Population population) {
		try {
			return new Population(population.getConfiguration(), population.toChromosomes());
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
			return population;
		}
	}
	
	/** get number of current time steps */
	public int getCurrentHistoryCount(){
		return timeCount;
	}

	public int getMaxTimeCount() {
		return maxTimeCount;
	}
	
	/**
	 * Brings back the current step; with nothing stored yet there is none and nothing changes.
	 */
	public void restoreLast() {
		this.restore(timeCount);
	}

	
	
}
