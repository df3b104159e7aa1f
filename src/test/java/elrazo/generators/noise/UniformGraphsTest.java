/*
 * Runs UniformGraphs.main with its dialogs answered by TestSupport.answer (file uni.csg, count 3,
 * then the closing message, whose text is messages[1]), catching System.exit to check status 0.
 * Each written graph must reimport with 80 vertices and the edge count of density 0.1.
 */
package elrazo.generators.noise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import elrazo.TestSupport;
import elrazo.graph.EGraph;
import elrazo.loader.GraphLoaderManager;

public class UniformGraphsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainWritesTheAskedNumberOfGraphsThatImportAgain() {
		List<Object> messages = TestSupport.answer(new File(tmp.getRoot(), "uni.csg"), "3", null);
		assertEquals(0, TestSupport.exitStatusOf(new Runnable() {
			public void run() {
				UniformGraphs.main(new String[0]);
			}
		}));
		for (int i = 0; i < 3; i++) {
			EGraph g = GraphLoaderManager.getInstance().loadGraph(new File(tmp.getRoot(), "uni_" + i + ".csg"));
			assertEquals(80, g.getVertexCount());
			// The cast applies after the float product: 0.1·80·79/2 gives 316 edges.
			assertEquals((int) (0.1f * 80 * 79 / 2), g.getEdgeCount());
		}
		assertFalse(new File(tmp.getRoot(), "uni_3.csg").exists());
		assertEquals("Exported 3 graphs", messages.get(1));
	}
}
