package elrazo.evolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import elrazo.TestSupport;
import elrazo.history.History;
import elrazo.visualization.GraphTileVis;

public class EvolutionManagerTest {

	@Test
	public void sameSeedGivesSameSequence() {
		SimpleRandomNumberGenerator a = new SimpleRandomNumberGenerator(10);
		SimpleRandomNumberGenerator b = new SimpleRandomNumberGenerator(10);
		for (int i = 0; i < 5; i++) {
			assertEquals(a.nextDouble(), b.nextDouble(), 0);
			assertEquals(a.nextFloat(), b.nextFloat(), 0);
		}
	}

	@Test(timeout = 300000)
	public void evolveRunsTheGenerationsAndShowsTheNewPopulation() throws Exception {
		TestSupport.start();
		EvolutionManager em = EvolutionManager.getInstance();
		em.setPopulationSize(6);
		em.setGenerations(1);
		int steps = History.getInstance().getMaxTimeCount();

		TestSupport.onEdt(new Runnable() {
			public void run() {
				TestSupport.button("Evolve").doClick();
			}
		});
		while (History.getInstance().getMaxTimeCount() == steps) {
			Thread.sleep(100);
		}

		assertEquals(1, em.getGenerationNr());
		assertEquals(6, em.getGraphs().size());
		assertFalse(em.getRepresentativeGraphs().isEmpty());
		assertEquals(em.getRepresentativeGraphs().size(),
				TestSupport.all(TestSupport.mainFrame(), GraphTileVis.class).size());
		assertEquals("Evolve", TestSupport.button("Evolve").getText());
		// the monitor recorded the generation for the Population Fitness window
		assertTrue(EvolutionManager.populationFitnessMedian.get(0) > 0);
	}
}
