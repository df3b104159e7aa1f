package elrazo.visualization;

import edu.uci.ics.jung.algorithms.layout.FRLayout;
import edu.uci.ics.jung.graph.Graph;

import java.awt.geom.Point2D;

/**
 * Fruchterman-Reingold layout with gravity: every step also pulls each vertex toward the centre
 * of the layout area, so the separate components of a graph stay gathered in the middle instead
 * of being pushed onto the borders.
 */
public class FRGravityLayout<V, E> extends FRLayout<V, E> {

	/** Strength of the pull toward the centre, relative to the attraction of an edge. */
	private static final double GRAVITY = 4;

	public FRGravityLayout(Graph<V, E> g) {
		super(g);
	}

	/**
	 * Adds the pull toward the centre to the repulsion of v; like an edge to the centre, it grows
	 * with the square of the distance.
	 */
	@Override
	protected void calcRepulsion(V v) {
		super.calcRepulsion(v);
		Point2D disp = getFRData(v);
		double dx = getSize().getWidth() / 2 - getX(v);
		double dy = getSize().getHeight() / 2 - getY(v);
		double k = Math.sqrt(getSize().getWidth() * getSize().getHeight() / getGraph().getVertexCount());
		double force = GRAVITY * Math.sqrt(dx * dx + dy * dy) / k;
		disp.setLocation(disp.getX() + dx * force, disp.getY() + dy * force);
	}
}
