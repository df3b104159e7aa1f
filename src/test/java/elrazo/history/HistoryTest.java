/*
 * Tests how the History singleton stores and restores snapshots of the population, the
 * representative graphs and the density target, weight and maximum. The singleton
 * EvolutionManager, MeasurementManager and History are shared by all tests, so each test calls
 * TestSupport.start before recording steps. storeNewStep makes every recorded step differ, and
 * step() captures the visible state so it can be compared with equals after moving through history
 * with the buttons or restore.
 */
package elrazo.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.jgap.IChromosome;
import org.junit.Test;

import elrazo.TestSupport;
import elrazo.evolution.EvolutionManager;
import elrazo.graph.EGraph;
import elrazo.gui.ElrazoUI;
import elrazo.managers.MeasurementManager;

public class HistoryTest {

	private final EvolutionManager em = EvolutionManager.getInstance();
	private final MeasurementManager mm = MeasurementManager.getInstance();
	private final History h = History.getInstance();

	/**
	 * Copies both lists so that a later population or restore cannot change a snapshot that has
	 * already been taken.
	 */
	private List<Object> step() {
		List<Object> s = new ArrayList<Object>();
		s.add(new ArrayList<IChromosome>(em.getCurrentPopulation().getChromosomes()));
		s.add(new ArrayList<EGraph>(em.getRepresentativeGraphs()));
		s.add(mm.get(MeasurementManager.DENSITY));
		s.add(mm.getWeight(MeasurementManager.DENSITY));
		s.add(mm.getMax(MeasurementManager.DENSITY));
		return s;
	}

	/**
	 * Sets the maximum to density plus 0.5, so 0.1 gives 0.6, which makes the stored maxima differ
	 * between steps as well.
	 */
	private void storeNewStep(float density, float weight) throws Exception {
		em.createNewPopulation();
		mm.set(MeasurementManager.DENSITY, density);
		mm.setWeight(MeasurementManager.DENSITY, weight);
		mm.setMax(MeasurementManager.DENSITY, density + 0.5f);
		h.store();
	}

	@Test
	public void stepsComeBackThroughTheStepButtonsAndUnknownStepsChangeNothing() throws Exception {
		final ElrazoUI ui = TestSupport.start();
		em.setPopulationSize(4);
		storeNewStep(0.1f, 0.3f);
		List<Object> first = step();
		storeNewStep(0.2f, 0.6f);
		List<Object> second = step();
		// Runs the generation update on the event thread first, so the checks that follow see the
		// latest step with '>' disabled.
		TestSupport.onEdt(new Runnable() {
			public void run() {
				ui.updateGeneration();
			}
		});
		assertFalse(TestSupport.button(">").isEnabled());

		// One '<' click is expected to step back exactly one count and to restore the first
		// snapshot.
		int latest = h.getCurrentHistoryCount();
		TestSupport.click("<");
		assertEquals(first, step());
		assertEquals(latest - 1, h.getCurrentHistoryCount());
		// Clicks until the button disables itself, which is expected at count 1, the earliest
		// stored step.
		while (TestSupport.button("<").isEnabled()) {
			TestSupport.click("<");
		}
		assertEquals(1, h.getCurrentHistoryCount());
		while (TestSupport.button(">").isEnabled()) {
			TestSupport.click(">");
		}
		assertEquals(latest, h.getCurrentHistoryCount());
		assertEquals(second, step());

		// Counts above the maximum, zero and negative counts are all expected to leave the state
		// and the count unchanged.
		TestSupport.onEdt(new Runnable() {
			public void run() {
				h.restore(h.getMaxTimeCount() + 1);
				h.restore(0);
				h.restore(-1);
			}
		});
		assertEquals(second, step());
		assertEquals(latest, h.getCurrentHistoryCount());
	}

	@Test
	public void deselectingAllBringsBackTheCurrentStepsTargets() throws Exception {
		// Checks that an empty selection resets the density target to the stored 0.25 and not to
		// the 0.4 that was set afterwards.
		TestSupport.start();
		em.setPopulationSize(4);
		storeNewStep(0.25f, 0.5f);
		mm.set(MeasurementManager.DENSITY, 0.4f);
		TestSupport.onEdt(new Runnable() {
			public void run() {
				mm.updateMeasurements(new ArrayList<EGraph>());
			}
		});
		assertEquals(0.25f, mm.get(MeasurementManager.DENSITY), 0f);
	}

	@Test
	public void storingAfterGoingBackDropsTheStepsAhead() throws Exception {
		TestSupport.start();
		em.setPopulationSize(4);
		storeNewStep(0.1f, 0.3f);
		storeNewStep(0.2f, 0.6f);
		// Storing after one step back is expected to replace the step ahead, so the maximum count
		// stays the same.
		int steps = h.getMaxTimeCount();
		TestSupport.onEdt(new Runnable() {
			public void run() {
				h.restore(h.getCurrentHistoryCount() - 1);
			}
		});
		List<Object> back = step();
		h.store();
		assertEquals(steps, h.getMaxTimeCount());
		TestSupport.onEdt(new Runnable() {
			public void run() {
				h.restore(h.getMaxTimeCount());
			}
		});
		// Restoring the last count returns the state that was stored in place of the discarded
		// step.
		assertEquals(back, step());
	}
}
