/*
 * Drives EvolutionManager both from the main window and directly. An Evolve click runs the
 * generations on a separate thread, which the tests wait for with joinEvolution. Stop cuts a long
 * run short. A new population must keep the gene layout that each generator reads from the
 * chromosome. Because the program and its managers are shared singletons, each test first sets the
 * spinners or the population size it relies on.
 */
package elrazo.evolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JSpinner;

import org.jgap.Gene;
import org.jgap.IChromosome;
import org.jgap.impl.BooleanGene;
import org.jgap.impl.DoubleGene;
import org.junit.Test;

import elrazo.TestSupport;
import elrazo.generators.GraphModifier;
import elrazo.generators.motives.MotifGenerator;
import elrazo.history.History;
import elrazo.visualization.GraphTileVis;

public class EvolutionManagerTest {

	/**
	 * Joins every live thread whose class is named EvolutionThread; if the run has already ended,
	 * none is found and the method returns at once.
	 */
	private static void joinEvolution() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getSimpleName().equals("EvolutionThread")) {
				t.join();
			}
		}
	}

	/** Sets the Generations and Pop. Size spinners as a user does. */
	private static void spinners(final int generations, final int size) throws Exception {
		TestSupport.onEdt(new Runnable() {
			public void run() {
				// Relies on component order: the first JSpinner in the main frame is Generations
				// and the second is Pop. Size.
				List<JSpinner> spinners = TestSupport.all(TestSupport.mainFrame(), JSpinner.class);
				spinners.get(0).setValue(generations);
				spinners.get(1).setValue(size);
			}
		});
	}

	@Test(timeout = 300000)
	public void evolveRunsTheGenerationsAndShowsTheNewPopulation() throws Exception {
		TestSupport.start();
		EvolutionManager em = EvolutionManager.getInstance();
		spinners(1, 6);
		// With one generation asked, History must grow by exactly one step.
		int steps = History.getInstance().getMaxTimeCount();

		TestSupport.click("Evolve");
		joinEvolution();
		assertEquals(steps + 1, History.getInstance().getMaxTimeCount());

		assertEquals(1, em.getGenerationNr());
		assertEquals(6, em.getGraphs().size());
		assertFalse(em.getRepresentativeGraphs().isEmpty());
		assertEquals(em.getRepresentativeGraphs().size(),
				TestSupport.all(TestSupport.mainFrame(), GraphTileVis.class).size());
		// During a run the button is found under the text Stop (see stopEndsTheRunEarly); after
		// the join it must read Evolve again.
		assertEquals("Evolve", TestSupport.button("Evolve").getText());
		// the monitor recorded the generation for the Population Fitness window
		assertTrue(EvolutionManager.populationFitnessMedian.get(0) > 0);
	}

	/**
	 * Compares only gene classes, not alleles; getGene(c, index, i) reads the i-th gene of the
	 * block's own part.
	 */
	private static void assertBlock(IChromosome c, int index, Gene[] own) {
		assertTrue(c.getGene(index) instanceof BooleanGene);
		assertTrue(c.getGene(index + 1) instanceof DoubleGene);
		for (int i = 0; i < own.length; i++) {
			assertEquals(own[i].getClass(), EvolutionManager.getGene(c, index, i).getClass());
		}
	}

	@Test
	public void newPopulationsKeepOneGeneratorEachAndTheirGeneBlocks() throws Exception {
		EvolutionManager em = TestSupport.newPopulation(4);
		// A second call checks that rebuilding keeps one generator of each kind, 6 motif and 7
		// noise, instead of adding more.
		em.createNewPopulation();
		assertEquals(6, em.getMotifGenerators().size());
		assertEquals(7, em.getNoiseGenerators().size());

		// every block: enable gene, ranking gene, then the generator's own genes
		IChromosome c = em.getCurrentPopulation().getChromosome(0);
		for (MotifGenerator m : em.getMotifGenerators()) {
			assertBlock(c, m.getIndex(), m.getGene(c.getConfiguration()));
		}
		for (GraphModifier m : em.getNoiseGenerators()) {
			assertBlock(c, m.getChromosomeIndex(), m.getGene(c.getConfiguration()));
		}
	}

	@Test(timeout = 300000)
	public void stopEndsTheRunEarly() throws Exception {
		TestSupport.start();
		EvolutionManager em = EvolutionManager.getInstance();
		spinners(1000, 4);
		TestSupport.click("Evolve");
		// Read after the Evolve click; fewer than 1000 further generations shows that Stop ended
		// the run.
		int before = em.getGenerationNr();
		TestSupport.click("Stop");
		joinEvolution();
		assertTrue(em.getGenerationNr() - before < 1000);
		assertEquals("Evolve", TestSupport.button("Evolve").getText());
	}
}
