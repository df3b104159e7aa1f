/*
 * Drives the main window through its controls (the matrix toggle, the template combo box, the
 * layout menu, the evolution parameters window and Quit) and checks each against the shared
 * managers. A view's drawing is judged by the child count of the Piccolo layer under its GraphVis.
 */
package elrazo.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JSpinner;

import org.junit.Test;

import elrazo.TestSupport;
import elrazo.evolution.EvolutionManager;
import elrazo.graph.EGraph;
import elrazo.managers.MeasurementManager;
import elrazo.managers.TemplateManager;
import elrazo.visualization.GraphVis;
import elrazo.visualization.VisualizationManager;

public class ElrazoUITest {

	/**
	 * One child per drawn shape on the view's canvas layer.
	 */
	private static int shapes(GraphVis view) {
		return view.getCanvas().getLayer().getChildrenCount();
	}

	@Test
	public void matrixToggleSwitchesTheViewsAndBack() throws Exception {
		final ElrazoUI ui = TestSupport.start();
		TemplateManager.getInstance().setTemplate(TemplateManager.EXP); // stars and cliques
		EvolutionManager em = TestSupport.newPopulation(10);
		EGraph picked = null;
		for (EGraph g : em.getRepresentativeGraphs()) {
			// An edge count that differs from the vertex count makes E + V differ from 2E, so the
			// two views give different shape counts.
			if (g.getEdgeCount() > 0 && g.getEdgeCount() != g.getVertexCount()) {
				picked = g;
			}
		}
		final EGraph g = picked;
		TestSupport.onEdt(new Runnable() {
			public void run() {
				// updateGeneration first puts the new population on the tiles; selecting the graph
				// then draws it in a GraphVis, found below by identity.
				ui.updateGeneration();
				ui.selectGraph(g, true, null);
			}
		});
		GraphVis view = null;
		for (GraphVis v : TestSupport.all(TestSupport.mainFrame(), GraphVis.class)) {
			if (v.getGraph() == g) {
				view = v;
			}
		}
		// node-link: a line per edge and a dot per vertex; matrix: two cells per edge
		assertEquals(g.getEdgeCount() + g.getVertexCount(), shapes(view));
		TestSupport.click("Show Matrices");
		assertEquals(2 * g.getEdgeCount(), shapes(view));
		TestSupport.click("Node-Link View");
		assertEquals(g.getEdgeCount() + g.getVertexCount(), shapes(view));
	}

	@Test
	public void choosingATemplateAppliesIt() throws Exception {
		TestSupport.start();
		TestSupport.onEdt(new Runnable() {
			public void run() {
				// The first combo box in the frame is the template chooser; selecting Sparse
				// applies it at once.
				TestSupport.all(TestSupport.mainFrame(), JComboBox.class).get(0).setSelectedItem("Sparse");
			}
		});
		assertEquals("Elrazo - Template: Sparse", TestSupport.mainFrame().getTitle());
		assertEquals(30f, MeasurementManager.getInstance().get(MeasurementManager.NUM_NODES), 0f);
		EvolutionManager em = EvolutionManager.getInstance();
		assertFalse(em.isModifierEnabled(EvolutionManager.MOTIV_STAR));
		List<JCheckBox> boxes = TestSupport.all(TestSupport.mainFrame(), JCheckBox.class);
		for (int i = 0; i < boxes.size(); i++) {
			assertEquals(em.isModifierEnabled(i), boxes.get(i).isSelected());
		}
	}

	@Test
	public void layoutChangeWithEmptyViewsUpdatesTheWindow() throws Exception {
		TestSupport.start();
		EvolutionManager em = EvolutionManager.getInstance();
		// Flips the path motif flag without touching the panel, so only a window update can bring
		// its check box in line.
		boolean path = !em.isModifierEnabled(EvolutionManager.MOTIV_PATH);
		em.setModifierEnabled(EvolutionManager.MOTIV_PATH, path);
		TestSupport.click("KawandaKamai");
		assertEquals(VisualizationManager.LAYOUT_KK, VisualizationManager.getInstance().getLayout());
		// the update reached the modifier panel
		assertEquals(path, TestSupport.all(TestSupport.mainFrame(), JCheckBox.class)
				.get(EvolutionManager.MOTIV_PATH).isSelected());
	}

	@Test
	public void evolutionParametersWindowSetsGenerationsAndMutationAndOkClosesIt() throws Exception {
		TestSupport.start();
		TestSupport.click("EvolutionParameters");
		final EvolutionMenu menu = EvolutionMenu.getInstance();
		assertTrue(menu.isVisible());
		// A width over 100 and a height over 50 show the window was laid out with its content.
		assertTrue(menu.getWidth() > 100 && menu.getHeight() > 50);
		TestSupport.onEdt(new Runnable() {
			public void run() {
				// The first spinner sets generations and the first slider the mutation rate; both
				// are read back from EvolutionManager after OK, which also hides the window.
				TestSupport.all(menu, JSpinner.class).get(0).setValue(7);
				TestSupport.all(menu, JSlider.class).get(0).setValue(40);
			}
		});
		TestSupport.click("OK");
		assertEquals(7, EvolutionManager.getInstance().getGenerations());
		assertEquals(40, EvolutionManager.getMutationRate(), 0);
		assertFalse(menu.isVisible());
	}

	@Test
	public void quitEndsTheProgram() throws Exception {
		TestSupport.start();
		// exitStatusOf makes System.exit throw instead of ending the test JVM; Quit must exit with
		// status 0.
		assertEquals(0, TestSupport.exitStatusOf(new Runnable() {
			public void run() {
				// on the event thread, as a click runs it
				TestSupport.button("Quit").doClick();
			}
		}));
	}
}
