/*
 * Exports a laid-out EGraph with CSGExporter, loads the file back through GraphLoaderManager, and
 * checks that the vertex ids and edges match.
 */
package elrazo.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import edu.uci.ics.jung.graph.Graph;

import java.awt.Dimension;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import elrazo.export.CSGExporter;
import elrazo.graph.EGraph;
import elrazo.visualization.FRGravityLayout;

public class CSVLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Keys each edge as "first-second", so an edge whose endpoint order is reversed counts as a
	 * different edge.
	 */
	private static Set<String> edges(Graph<Integer, String> g) {
		Set<String> s = new HashSet<String>();
		for (String e : g.getEdges()) {
			s.add(g.getEndpoints(e).getFirst() + "-" + g.getEndpoints(e).getSecond());
		}
		return s;
	}

	@Test
	public void graphExportedWithPositionsLoadsBack() throws Exception {
		// The ids run 0, 3, …, 15 rather than 0 to 5, so the loader has to keep the exported ids
		// instead of renumbering them.
		EGraph g = new EGraph();
		for (int i = 0; i < 6; i++) {
			g.addVertex(i * 3);
		}
		g.addEdge(0, 3);
		g.addEdge(3, 6);
		g.addEdge(15, 0);
		// The layout gets a size before it is attached so that the exporter has vertex positions
		// to write.
		FRGravityLayout<Integer, String> layout = new FRGravityLayout<Integer, String>(g);
		layout.setSize(new Dimension(100, 100));
		g.setLayout(layout);
		// The .csg extension is what leads GraphLoaderManager to pick the CSV loader.
		File f = tmp.newFile("run_0.csg");
		CSGExporter.exportCSVGraph(f, g);

		EGraph loaded = GraphLoaderManager.getInstance().loadGraph(f);
		assertNotNull(loaded);
		assertEquals(new HashSet<Integer>(g.getVertices()), new HashSet<Integer>(loaded.getVertices()));
		assertEquals(edges(g), edges(loaded));
	}
}
