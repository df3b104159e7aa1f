/*
 * Checks what each view and menu item of the main window does to the shared managers, the tiles,
 * the table and the files it writes, using clicks, direct calls to mouse handlers, and real
 * pointer moves from java.awt.Robot. Most tests start from population(), which puts a fresh EXP
 * population on the tiles and waits for each non-empty tile's layout, or from
 * importThroughTheMenu, which exports a uniform graph to the temporary folder and imports it
 * through the file dialog. Robot steps use screen coordinates from getLocationOnScreen, so the
 * views must be showing.
 */
package elrazo.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.algorithms.layout.SpringLayout;
import edu.uci.ics.jung.graph.Graph;
import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PPath;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import elrazo.ColorManager;
import elrazo.TestSupport;
import elrazo.evolution.EvolutionManager;
import elrazo.generators.noise.UniformGraphs;
import elrazo.graph.EGraph;
import elrazo.gui.table.ETableModel;
import elrazo.managers.MeasurementManager;
import elrazo.managers.TemplateManager;
import elrazo.visualization.GraphTileVis;
import elrazo.visualization.GraphVis;
import elrazo.visualization.MeasurementVis;

/**
 * The jobs of the main window's views and menus, driven as a user drives them.
 */
public class WindowJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final MeasurementManager mm = MeasurementManager.getInstance();
	private final EvolutionManager em = EvolutionManager.getInstance();

	/**
	 * Set by population() and read by tileWithEdges and the tests afterwards.
	 */
	private static ElrazoUI ui;

	/** A new population of stars and cliques on the tiles, each tile laid out. */
	private static List<GraphTileVis> population() throws Exception {
		ui = TestSupport.start();
		TemplateManager.getInstance().setTemplate(TemplateManager.EXP);
		TestSupport.newPopulation(8);
		TestSupport.onEdt(new Runnable() {
			public void run() {
				ui.updateGeneration();
			}
		});
		List<GraphTileVis> tiles = TestSupport.all(TestSupport.mainFrame(), GraphTileVis.class);
		for (GraphTileVis t : tiles) {
			// Layouts arrive later than the tiles, so this polls; graphs without vertices are not
			// waited on.
			while (t.getGraph().getVertexCount() > 0 && t.getGraph().getLayout() == null) {
				Thread.sleep(50);
			}
		}
		return tiles;
	}

	private static GraphTileVis tileWithEdges(List<GraphTileVis> tiles) {
		for (GraphTileVis t : tiles) {
			// Selected graphs are skipped, so a click on the returned tile selects rather than
			// deselects.
			if (t.getGraph().getEdgeCount() > 0 && !ui.isSelected(t.getGraph())) {
				return t;
			}
		}
		throw new AssertionError("no tile with edges");
	}

	private static void drag(Component c, int x, int y, int toX, int toY) throws Exception {
		Robot robot = new Robot();
		robot.setAutoDelay(20);
		Point p = c.getLocationOnScreen();
		robot.mouseMove(p.x + x, p.y + y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Moves in five even steps so the component sees drag motion between press and release;
		// for example, y from 100 to 70 passes 94, 88, 82, 76 and 70.
		for (int i = 1; i <= 5; i++) {
			robot.mouseMove(p.x + x + (toX - x) * i / 5, p.y + y + (toY - y) * i / 5);
		}
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Waits until the queued input events are processed before the test reads the result.
		robot.waitForIdle();
	}

	private File exportedUniformGraph() throws Exception {
		File f = new File(tmp.getRoot(), "uniform_0.csg");
		UniformGraphs.export(f, UniformGraphs.createGraph(30, 0.2f));
		return f;
	}

	/** Imports the 30 node, density 0.2 graph through Graphs > Import Graph. */
	private GraphVis importThroughTheMenu() throws Exception {
		TestSupport.start();
		// The answer thread is started before the click because the click blocks on the modal file
		// dialog until that thread closes it.
		TestSupport.answer(exportedUniformGraph());
		TestSupport.click("Import Graph");
		for (GraphVis v : TestSupport.all(TestSupport.mainFrame(), GraphVis.class)) {
			// Found by its counts: 30 vertices and 0.2·30·29/2 = 87 edges.
			if (v.getGraph() != null && v.getGraph().getVertexCount() == 30 && v.getGraph().getEdgeCount() == 87) {
				return v;
			}
		}
		throw new AssertionError("the imported graph is not drawn");
	}

	/** The graph's measurement as a target: within the measurement's minimum and maximum. */
	private float clamped(int msm, EGraph g) {
		// A value outside the range becomes the nearest bound, which is what the tests expect a
		// selection to set as its target.
		return Math.max(mm.getMin(msm), Math.min(mm.getMax(msm), g.getMeasurement(msm)));
	}

	@Test
	public void selectingATileOrATableRowSetsTheTargetsToThatGraph() throws Exception {
		final GraphTileVis tile = tileWithEdges(population());
		final EGraph g = tile.getGraph();
		TestSupport.onEdt(new Runnable() {
			public void run() {
				// Called directly on the event thread with no event; the first call selects the
				// graph and the second deselects it.
				tile.mouseClicked(null);
			}
		});
		assertTrue(ui.isSelected(g));
		assertEquals(clamped(MeasurementManager.DENSITY, g), mm.get(MeasurementManager.DENSITY), 1e-6);
		assertEquals(1f, mm.getWeight(MeasurementManager.DENSITY), 1e-6);
		boolean drawn = false;
		for (GraphVis v : TestSupport.all(TestSupport.mainFrame(), GraphVis.class)) {
			drawn |= v.getGraph() == g && v.getCanvas().getLayer().getChildrenCount() > 0;
		}
		assertTrue(drawn);
		TestSupport.onEdt(new Runnable() {
			public void run() {
				tile.mouseClicked(null);
			}
		});
		assertFalse(ui.isSelected(g));

		final JTable table = TestSupport.all(TestSupport.mainFrame(), JTable.class).get(0);
		EGraph first = ui.getGraph(0);
		// A drag of zero length at the cell's centre is a plain Robot click on the row.
		Rectangle row = table.getCellRect(0, 1, true);
		drag(table, row.x + row.width / 2, row.y + row.height / 2, row.x + row.width / 2, row.y + row.height / 2);
		assertTrue(ui.isSelected(first));
		assertEquals(clamped(MeasurementManager.NUM_EDGES, first), mm.get(MeasurementManager.NUM_EDGES), 1e-6);

		ETableModel model = (ETableModel) table.getModel();
		// Column and parameter map both ways: the density column is named after the measurement
		// and maps back to it.
		int density = model.getColumnIndex(MeasurementManager.DENSITY);
		assertEquals(mm.getName(MeasurementManager.DENSITY), model.getColumnName(density));
		assertEquals(MeasurementManager.DENSITY, model.getParameterForColumn(density));

		// sorted by the header, a row still stands for its own graph
		TestSupport.onEdt(new Runnable() {
			public void run() {
				// Two toggles sort column 0 descending; the loop then seeks a view row whose model
				// row differs and whose graph is not yet selected.
				table.getRowSorter().toggleSortOrder(0);
				table.getRowSorter().toggleSortOrder(0);
			}
		});
		try {
			int r = 0;
			while (table.convertRowIndexToModel(r) == r || ui.isSelected(ui.getGraph(table.convertRowIndexToModel(r)))) {
				r++;
			}
			// The cell is scrolled into view first because the Robot clicks at screen positions.
			final Rectangle cell = table.getCellRect(r, 2, true);
			TestSupport.onEdt(new Runnable() {
				public void run() {
					table.scrollRectToVisible(cell);
				}
			});
			drag(table, cell.x + cell.width / 2, cell.y + cell.height / 2, cell.x + cell.width / 2, cell.y + cell.height / 2);
			// The graph selected must be that of the model row, while the view row is the one the
			// table marks.
			assertTrue(ui.isSelected(ui.getGraph(table.convertRowIndexToModel(r))));
			assertTrue(table.isRowSelected(r));
		} finally {
			TestSupport.onEdt(new Runnable() {
				public void run() {
					// Clearing the sort keys in finally returns the rows to model order for later
					// tests.
					table.getRowSorter().setSortKeys(null);
				}
			});
		}
	}

	@Test
	public void hoveringATileOrAPolylineHighlightsThatGraphInBoth() throws Exception {
		final List<GraphTileVis> tiles = population();
		final GraphTileVis tile = tileWithEdges(tiles);
		MeasurementVis mv = TestSupport.all(TestSupport.mainFrame(), MeasurementVis.class).get(0);
		final PCanvas canvas = TestSupport.all(mv, PCanvas.class).get(0);
		TestSupport.onEdt(new Runnable() {
			public void run() {
				// Entering the tile highlights its graph, and in the measurement view each
				// polyline segment tagged with that graph gets the highlight paint and width 2.
				tile.mouseEntered(null);
			}
		});
		assertTrue(ui.isHighlighted(tile.getGraph()));
		int lines = 0;
		for (Object o : canvas.getLayer().getChildrenReference()) {
			PNode n = (PNode) o;
			if (n.getAttribute("Graph") == tile.getGraph()) {
				assertEquals(ColorManager.POLYLINE_HIGHLIGHTED, ((PPath) n).getStrokePaint());
				assertEquals(2f, ((BasicStroke) ((PPath) n).getStroke()).getLineWidth(), 0f);
				lines++;
			}
		}
		// One segment joins each pair of neighbouring axes, so getCount() axes give getCount() − 1
		// segments.
		assertEquals(mm.getCount() - 1, lines);
		TestSupport.onEdt(new Runnable() {
			public void run() {
				tile.mouseExited(null);
			}
		});
		assertFalse(ui.isHighlighted(tile.getGraph()));

		// on a polyline, 60% of the way from the first axis to the second
		EGraph g = tile.getGraph();
		int x0 = mv.mapMeasure(0), x1 = mv.mapMeasure(1);
		int y0 = mv.mapY(g.getMeasurement(0), 0), y1 = mv.mapY(g.getMeasurement(1), 1);
		// The point 60% along the segment between axes 0 and 1; for example, x0 = 100, x1 = 200,
		// y0 = 50 and y1 = 150 give (160, 110).
		int x = x0 + (x1 - x0) * 6 / 10, y = y0 + (y1 - y0) * 6 / 10;
		Robot robot = new Robot();
		Point p = canvas.getLocationOnScreen();
		// The pointer goes first to near the canvas top, then straight down onto the line, so the
		// canvas sees motion that ends on the segment.
		robot.mouseMove(p.x + x, p.y + 2);
		robot.mouseMove(p.x + x, p.y + y);
		robot.waitForIdle();
		EGraph highlighted = null;
		for (GraphTileVis t : tiles) {
			if (ui.isHighlighted(t.getGraph())) {
				highlighted = t.getGraph();
				// The tile's second PCanvas is the one whose background must take the highlight
				// colour.
				PCanvas main = TestSupport.all(t, PCanvas.class).get(1);
				assertEquals(ColorManager.BACKGROUND_HIGHLIGHTED, main.getBackground());
			}
		}
		assertNotNull(highlighted);
		// Leaves the pointer off the line after the check.
		robot.mouseMove(p.x + x, p.y + 2);
		robot.waitForIdle();
	}

	@Test
	public void draggingTheAxesSetsTargetMinimumAndWeight() throws Exception {
		TestSupport.start();
		final int m = MeasurementManager.DIAMETER;
		// away from the small diameters of the graphs, whose polylines lie on top
		mm.setMin(m, 30f);
		mm.setMax(m, 100f);
		mm.set(m, 60f);
		mm.setWeight(m, 1f);
		TestSupport.onEdt(new Runnable() {
			public void run() {
				// Redraws the measurement view with the new range and target before any pixel is
				// computed from it.
				ui.update();
			}
		});
		MeasurementVis mv = TestSupport.all(TestSupport.mainFrame(), MeasurementVis.class).get(0);
		PCanvas canvas = TestSupport.all(mv, PCanvas.class).get(0);
		// The x pixel of the diameter axis; mapY gives the pixel row of a value on that axis.
		int axis = mv.mapMeasure(m);

		int target = mv.mapY(60, m);
		// Dragging the target 30 pixels up from 60 must raise it above 65.
		drag(canvas, axis, target, axis, target - 30);
		assertTrue(mm.get(m) > 65f);

		int min = mv.mapY(30, m);
		// Five pixels right of the axis at the minimum's row, a drag of 10 pixels up must raise
		// the minimum above 30.
		drag(canvas, axis + 5, min, axis + 5, min - 10);
		assertTrue(mm.getMin(m) > 30f);

		int top = mv.mapY(95, m);
		// the weight band is 80% of the step between axes wide at weight 1
		int half = (int) ((mv.mapMeasure(1) - mv.mapMeasure(0)) * 0.8 / 2);
		// Starts 3 pixels inside the band's edge at weight 1 and drags to 4 pixels from the axis;
		// for example, axes 100 apart give half = 40, so the drag runs from 37 to 4 pixels off the
		// axis and the weight must fall below 0.3.
		drag(canvas, axis + half - 3, top, axis + 4, top);
		assertTrue(mm.getWeight(m) < 0.3f);
	}

	@Test
	public void importedGraphSetsTheTargetsAndResetBringsThemBack() throws Exception {
		// The import sets the targets from the imported graph: 30 nodes and density 0.2.
		importThroughTheMenu();
		assertEquals(30f, mm.get(MeasurementManager.NUM_NODES), 0f);
		assertEquals(0.2f, mm.get(MeasurementManager.DENSITY), 1e-6);

		mm.set(MeasurementManager.DENSITY, 0.05f);
		// Reset Measurements brings back the imported graph's targets after a manual change.
		TestSupport.click("Reset Measurements");
		assertEquals(0.2f, mm.get(MeasurementManager.DENSITY), 1e-6);
	}

	@Test
	public void newMenuBuildsPopulations() throws Exception {
		List<GraphTileVis> tiles = population();
		TestSupport.onEdt(new Runnable() {
			public void run() {
				ui.updateGraphTileLayout();
			}
		});
		List<EGraph> before = em.getGraphs();
		// Random Population keeps the size of 8 but brings new graph objects, and new tiles that
		// share none with the old ones.
		TestSupport.click("Random Population");
		assertEquals(8, em.getGraphs().size());
		assertFalse(before.contains(em.getGraphs().get(0)));
		assertEquals(em.getRepresentativeGraphs().size(),
				TestSupport.all(TestSupport.mainFrame(), GraphTileVis.class).size());
		assertTrue(Collections.disjoint(tiles, TestSupport.all(TestSupport.mainFrame(), GraphTileVis.class)));

		before = em.getGraphs();
		// Small World applies its template, whose cluster target is 5, and builds a new
		// population.
		TestSupport.click("Small World");
		assertEquals("Elrazo - Template: Small World", TestSupport.mainFrame().getTitle());
		assertEquals(5f, mm.get(MeasurementManager.CLUSTER_NUM), 0f);
		assertFalse(before.contains(em.getGraphs().get(0)));

		before = em.getGraphs();
		TestSupport.answer(exportedUniformGraph());
		// The file dialog gets the exported uniform graph; its measurements become targets and a
		// new population of 8 is built.
		TestSupport.click("New from Graph Import");
		assertEquals(30f, mm.get(MeasurementManager.NUM_NODES), 0f);
		assertEquals(8, em.getGraphs().size());
		assertNotSame(before.get(0), em.getGraphs().get(0));
	}

	private static List<String> lines(File f) throws Exception {
		List<String> lines = new ArrayList<String>();
		BufferedReader r = new BufferedReader(new FileReader(f));
		for (String l = r.readLine(); l != null; l = r.readLine()) {
			lines.add(l);
		}
		r.close();
		return lines;
	}

	/** The rows of the measure file that clicking the item writes in the working directory. */
	private static List<String> exportedMeasures(String item) throws Exception {
		File dir = new File(".").getAbsoluteFile();
		// The file not listed before the click is taken as the export, read, and deleted.
		Set<String> before = new HashSet<String>(Arrays.asList(dir.list()));
		Thread.sleep(5);
		TestSupport.click(item);
		for (File f : dir.listFiles()) {
			if (!before.contains(f.getName())) {
				List<String> rows = lines(f);
				f.delete();
				return rows;
			}
		}
		throw new AssertionError("no measure file written");
	}

	@Test
	public void measureExportsWriteARowPerGraph() throws Exception {
		final GraphTileVis tile = tileWithEdges(population());
		List<String> rows = exportedMeasures("Export Graph Measures");
		assertEquals(em.getGraphs().size(), rows.size());
		// Fields within a row are joined by " & ".
		assertTrue(rows.get(0).contains(" & "));

		TestSupport.onEdt(new Runnable() {
			public void run() {
				tile.mouseClicked(null);
			}
		});
		rows = exportedMeasures("Export Selected Graphs Measures");
		assertEquals(1, rows.size());
		// The selected graph's row starts with a quote, then its fitness and its vertex count.
		assertTrue(rows.get(0).startsWith("\"" + tile.getGraph().getFitness() + " & "
				+ tile.getGraph().getVertexCount() + " & "));
	}

	@Test
	public void exportGraphsWritesTheSelectedGraphAndVariantsWithPositions() throws Exception {
		final GraphTileVis tile = tileWithEdges(population());
		TestSupport.onEdt(new Runnable() {
			public void run() {
				tile.mouseClicked(null);
			}
		});
		// Dialogs in order: the file run.csv, the count 3, then the confirmation, whose text is
		// messages[1]. Files take the chosen name without its extension plus _i.csg, so run_0 to
		// run_2 are written.
		List<Object> messages = TestSupport.answer(new File(tmp.getRoot(), "run.csv"), "3", null);
		TestSupport.click("Export Graphs");
		for (int i = 0; i < 3; i++) {
			List<String> rows = lines(new File(tmp.getRoot(), "run_" + i + ".csg"));
			assertEquals("\"nodes\"", rows.get(0));
			// A vertex row has three fields (id, x and y) in the format CSVLoader reads; the row
			// after "nodes" is checked only when it is a vertex.
			if (rows.get(1).startsWith("\"") && !rows.get(1).equals("\"edges\"")) {
				assertEquals(3, rows.get(1).split(",").length);
			}
		}
		Graph<Integer, String> first = elrazo.loader.GraphLoaderManager.getInstance()
				.loadGraph(new File(tmp.getRoot(), "run_0.csg"));
		// run_0 reimports with the selected graph's vertex and edge counts.
		assertEquals(tile.getGraph().getVertexCount(), first.getVertexCount());
		assertEquals(tile.getGraph().getEdgeCount(), first.getEdgeCount());
		assertFalse(new File(tmp.getRoot(), "run_3.csg").exists());
		assertTrue(messages.get(1).toString().startsWith("3 graphs successfully exported"));
		// the variants are not selected
		assertEquals(Arrays.asList(tile.getGraph()), ui.getSelectedGraphs());

		// with no graph selected, nothing is written
		TestSupport.onEdt(new Runnable() {
			public void run() {
				tile.mouseClicked(null);
			}
		});
		// The second click deselected the tile, so asking for 10 still writes no file and reports
		// 0.
		messages = TestSupport.answer(new File(tmp.getRoot(), "none.csv"), "10", null);
		TestSupport.click("Export Graphs");
		assertTrue(messages.get(1).toString().startsWith("0 graphs successfully exported"));
		assertFalse(new File(tmp.getRoot(), "none_0.csg").exists());
	}

	@Test
	public void imageExportsWritePngFiles() throws Exception {
		importThroughTheMenu();
		// The file dialog gets a name without extension and the following message is confirmed;
		// the export writes the name plus .png.
		TestSupport.answer(new File(tmp.getRoot(), "imported"), null);
		TestSupport.click("Export Imported Graph as Image");
		assertNotNull(ImageIO.read(new File(tmp.getRoot(), "imported.png")));

		final GraphTileVis tile = tileWithEdges(population());
		TestSupport.onEdt(new Runnable() {
			public void run() {
				tile.mouseClicked(null);
			}
		});
		TestSupport.answer(new File(tmp.getRoot(), "selected"), null);
		TestSupport.click("Export Selected Graph as Image");
		assertNotNull(ImageIO.read(new File(tmp.getRoot(), "selected.png")));
	}

	@Test
	public void layoutChangeLaysOutTilesAndViewsAgain() throws Exception {
		GraphVis imported = importThroughTheMenu();
		List<GraphTileVis> tiles = population();
		// The imported view takes the Spring layout at once, while each tile is polled for up to
		// 20 seconds.
		TestSupport.click("Spring");
		assertTrue(imported.getGraph().getLayout() instanceof SpringLayout);
		for (GraphTileVis t : tiles) {
			if (t.getGraph().getVertexCount() > 0) {
				long end = System.currentTimeMillis() + 20000;
				while (!(t.getGraph().getLayout() instanceof SpringLayout) && System.currentTimeMillis() < end) {
					Thread.sleep(50);
				}
				assertTrue(t.getGraph().getLayout() instanceof SpringLayout);
			}
		}

		// a tile given another graph lays that graph out
		final GraphTileVis tile = tileWithEdges(tiles);
		// A new uniform graph of 10 vertices, given the tile's chromosome and shown in the tile,
		// must get a layout of its own.
		final EGraph other = EGraph.getRandomUniformGraph(10, 0.3);
		other.setChromosome(tile.getGraph().getChromosome());
		TestSupport.onEdt(new Runnable() {
			public void run() {
				tile.visualize(other);
			}
		});
		while (other.getLayout() == null) {
			Thread.sleep(50);
		}
		// The layout must hold this very graph, not the tile's previous one.
		assertSame(other, other.getLayout().getGraph());
	}
}
