package elrazo.visualization;

import static org.junit.Assert.assertTrue;

import java.awt.Dimension;

import org.junit.Test;

import elrazo.graph.EGraph;

public class FRGravityLayoutTest {

	@Test
	public void separateComponentsStayGatheredAroundTheCentre() {
		// two stars of five vertices each, not connected to each other
		EGraph g = new EGraph();
		for (int c = 0; c < 2; c++) {
			for (int i = 0; i < 5; i++) {
				g.addVertex(c * 10 + i);
			}
			for (int i = 1; i < 5; i++) {
				g.addEdge(c * 10, c * 10 + i);
			}
		}
		FRGravityLayout<Integer, String> layout = new FRGravityLayout<Integer, String>(g);
		layout.setAttractionMultiplier(0.5);
		layout.setSize(new Dimension(800, 800));
		for (int s = 0; s < 100; s++) {
			layout.step();
		}
		// plain Fruchterman-Reingold pushes both components onto the borders (about 400-560 away)
		for (int v : g.getVertices()) {
			double d = Math.hypot(layout.getX(v) - 400, layout.getY(v) - 400);
			assertTrue("vertex " + v + " is " + d + " from the centre", d < 300);
		}
	}
}
