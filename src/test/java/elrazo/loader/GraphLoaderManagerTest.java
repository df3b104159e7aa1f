/*
 * Checks that GraphLoaderManager picks a parser from the file extension. GraphML and GML files
 * load with their vertices and edges, and any other extension yields null.
 */
package elrazo.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import elrazo.graph.EGraph;

public class GraphLoaderManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The file goes into the rule's temporary folder, so each test writes fresh files that are
	 * removed after it runs.
	 */
	private File write(String name, String text) throws IOException {
		File f = tmp.newFile(name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	@Test
	public void graphMLFileLoads() throws Exception {
		// Three edges form a triangle over n0 to n2, and n3 has no edges, so it must still count:
		// 4 vertices and 3 edges.
		File f = write("g.graphml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">\n"
				+ "  <graph id=\"G\" edgedefault=\"undirected\">\n"
				+ "    <node id=\"n0\"/>\n    <node id=\"n1\"/>\n    <node id=\"n2\"/>\n    <node id=\"n3\"/>\n"
				+ "    <edge source=\"n0\" target=\"n1\"/>\n    <edge source=\"n1\" target=\"n2\"/>\n"
				+ "    <edge source=\"n2\" target=\"n0\"/>\n"
				+ "  </graph>\n</graphml>\n");
		EGraph g = GraphLoaderManager.getInstance().loadGraph(f);
		assertEquals(4, g.getVertexCount());
		assertEquals(3, g.getEdgeCount());
	}

	@Test
	public void gmlFileLoads() throws Exception {
		// The GML ids 1, 2 and 7 are expected to become the vertex ids themselves, which is why
		// containsVertex(7) and the 2-7 neighbour check must pass.
		File f = write("g.gml", "graph [\n"
				+ "  node [\n    id 1\n  ]\n  node [\n    id 2\n  ]\n  node [\n    id 7\n  ]\n"
				+ "  edge [\n    source 1\n    target 2\n  ]\n  edge [\n    source 2\n    target 7\n  ]\n"
				+ "]\n");
		EGraph g = GraphLoaderManager.getInstance().loadGraph(f);
		assertEquals(3, g.getVertexCount());
		assertTrue(g.containsVertex(7));
		assertEquals(2, g.getEdgeCount());
		assertTrue(g.isNeighbor(2, 7));
	}

	@Test
	public void unknownExtensionLoadsNothing() throws Exception {
		// A .txt file has no matching loader, so loadGraph is expected to return null rather than
		// throw.
		assertNull(GraphLoaderManager.getInstance().loadGraph(write("g.txt", "nodes\n1\n")));
	}
}
