/*
 * Tests three paths of MeasurementManager: menu items that lock and unlock measurement weights,
 * targets and weights derived from selected graphs, and TemplateManager templates applied by index
 * or by name, which also change the frame title. Every test calls TestSupport.start first, because
 * the singleton manager and the UI are shared between tests.
 */
package elrazo.managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import elrazo.TestSupport;
import elrazo.graph.EGraph;

public class MeasurementManagerTest {

	@Test
	public void lockKeepsWeightsAndUnlockFreesThem() throws Exception {
		TestSupport.start();
		final MeasurementManager mm = MeasurementManager.getInstance();
		// The weight is set before locking, so 0.4 is the value the lock must hold against the
		// later 0.9.
		mm.setWeight(MeasurementManager.DENSITY, 0.4f);
		TestSupport.click("Lock measurement weight");
		mm.setWeight(MeasurementManager.DENSITY, 0.9f);
		assertEquals(0.4f, mm.getWeight(MeasurementManager.DENSITY), 0f);

		TestSupport.click("Unlock Measure weight");
		mm.setWeight(MeasurementManager.DENSITY, 0.9f);
		assertEquals(0.9f, mm.getWeight(MeasurementManager.DENSITY), 0f);
	}

	/**
	 * Sets the density directly, so the test controls the measured value instead of deriving it
	 * from edges.
	 */
	private static EGraph graph(int vertices, float density) {
		EGraph g = new EGraph();
		for (int i = 0; i < vertices; i++) {
			g.addVertex(i);
		}
		g.setDensity(density);
		return g;
	}

	@Test
	public void selectedGraphsSetMeanTargetsAndSpreadWeightsWithinTheRange() throws Exception {
		TestSupport.start();
		final MeasurementManager mm = MeasurementManager.getInstance();
		// Density is normalised over 0 to 0.5, so 0.2 maps to 0.4 and 0.4 maps to 0.8, and the
		// mean of 0.6 maps back to 0.3.
		mm.setMin(MeasurementManager.DENSITY, 0f);
		mm.setMax(MeasurementManager.DENSITY, 0.5f);
		mm.setMin(MeasurementManager.NUM_NODES, 20f);
		TestSupport.onEdt(new Runnable() {
			public void run() {
				mm.updateMeasurements(Arrays.asList(graph(5, 0.2f), graph(9, 0.4f)));
			}
		});
		// normalized 0.4 and 0.8: mean 0.6 of the range, sample deviation 0.283
		assertEquals(0.3f, mm.get(MeasurementManager.DENSITY), 1e-6);
		// The weight is one minus the sample deviation, so 1 − 0.283 gives about 0.717; the more
		// the selected graphs agree, the higher the weight.
		assertEquals(1 - 0.4 / Math.sqrt(2), mm.getWeight(MeasurementManager.DENSITY), 1e-6);
		// 5 and 9 nodes lie below the minimum of 20
		assertEquals(20f, mm.get(MeasurementManager.NUM_NODES), 0f);
	}

	@Test
	public void templatesApplyByIndexAndByNameAndUnknownNamesChangeNothing() throws Exception {
		TestSupport.start();
		MeasurementManager mm = MeasurementManager.getInstance();
		TemplateManager tm = TemplateManager.getInstance();
		// Applies a template through its index constant, where the later call applies one by
		// display name.
		tm.setTemplate(TemplateManager.SPARSE);
		assertEquals(30f, mm.get(MeasurementManager.NUM_NODES), 0f);
		assertEquals(0.1f, mm.getWeight(MeasurementManager.DENSITY), 0f);
		assertEquals("Elrazo - Template: Sparse", TestSupport.mainFrame().getTitle());

		tm.setTemplate("Dense");
		assertEquals(50f, mm.get(MeasurementManager.NUM_NODES), 0f);
		assertEquals(0.3f, mm.get(MeasurementManager.DENSITY), 0f);
		assertEquals("Elrazo - Template: Dense", TestSupport.mainFrame().getTitle());

		// Clones the arrays so that the comparison below is made against a copy rather than the
		// live arrays.
		float[] values = mm.getValues().clone();
		float[] weights = mm.getWeights().clone();
		// An unknown name must leave the values, the weights and the title of the last template,
		// Dense, unchanged.
		tm.setTemplate("No such template");
		assertArrayEquals(values, mm.getValues(), 0f);
		assertArrayEquals(weights, mm.getWeights(), 0f);
		assertEquals("Elrazo - Template: Dense", TestSupport.mainFrame().getTitle());
	}
}
