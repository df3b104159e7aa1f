/*
 * Starts the program through TestSupport.start, which runs GraphCuisine.main only when no "Elrazo"
 * frame exists yet, and checks what start-up leaves behind: a main window titled with its
 * template, a visible Population Fitness window, the start template's weights, and one check box
 * per modifier that mirrors EvolutionManager.
 */
package elrazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JCheckBox;

import org.junit.Test;

import elrazo.evolution.EvolutionManager;
import elrazo.managers.MeasurementManager;

public class GraphCuisineTest {

	@Test
	public void startAppliesTemplateSixAndOpensBothWindows() {
		TestSupport.start();
		assertTrue(TestSupport.mainFrame().getTitle().startsWith("Elrazo - Template: "));
		assertTrue(TestSupport.frame("Population Fitness").isVisible());

		// template 6 (EXP) sets these weights
		MeasurementManager mm = MeasurementManager.getInstance();
		assertEquals(1.0f, mm.getWeight(MeasurementManager.NUM_NODES), 0f);
		assertEquals(0.5f, mm.getWeight(MeasurementManager.DENSITY), 0f);
		assertEquals(0.2f, mm.getWeight(MeasurementManager.CLUSTERING_COEFFICIENT), 0f);

		EvolutionManager em = EvolutionManager.getInstance();
		// TestSupport.all walks the component tree depth-first, so the i-th box must be modifier
		// i, and the count check means no other JCheckBox sits in the content pane.
		List<JCheckBox> boxes = TestSupport.all(TestSupport.mainFrame().getContentPane(), JCheckBox.class);
		assertEquals(em.getModifierCount(), boxes.size());
		for (int i = 0; i < boxes.size(); i++) {
			assertEquals(em.getModifierName(i), boxes.get(i).getText());
			assertEquals(em.isModifierEnabled(i), boxes.get(i).isSelected());
		}
		assertNotNull(TestSupport.button("Evolve"));
	}
}
