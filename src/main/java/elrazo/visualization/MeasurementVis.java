package elrazo.visualization;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.event.PInputEventListener;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.nodes.PText;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPanel;

import elrazo.ColorManager;
import elrazo.Utils;
import elrazo.evolution.EvolutionManager;
import elrazo.graph.EGraph;
import elrazo.gui.ElrazoUI;
import elrazo.managers.MeasurementManager;

/**
 * Panel with one vertical axis per measurement. Dragging the circle sets the optimal value, the
 * lower bar sets the minimum, and the coloured band's width sets the weight. Each graph solution
 * is drawn as a polyline across the axes.
 */
public class MeasurementVis extends JPanel {

	private int width;
	private int height;

	// Piccolo.java
	private PCanvas canvas;
	private PLayer layer;
	
	// x and y positions
	private int x0, x1, y1, y0;
	
	// The horizontal axis of the measurement axes.
	private PPath xAxis;

	private int X_STEP = 30; // Each measure is mapped to this pixel size in the x axis
	private int MARGIN_LEFT = 10; // Left margin
	private int MARGIN_RIGHT = 10; // Right margin
	private int X_WEIGHT_MAX = 30; // Measure maximum weight width
	private double X_WEIGHT_MAX_FRAC = 0.8; // Fraction (depending of X_STEP) of X_WEIGHT_MAX
	
	// Measurement information
	private MeasurementManager mm;
	private ArrayList<PPath> optimalValueGlyphs = new ArrayList<PPath>();
	private ArrayList<PPath> minimalValueGlyphs = new ArrayList<PPath>();
	private ArrayList<PText> optimalValueLabels = new ArrayList<PText>();
	private ArrayList<PText> minimalValueLabels = new ArrayList<PText>();
	private ArrayList<PText> maximalValueLabels = new ArrayList<PText>();
	private ArrayList<PPath> rectangles = new ArrayList<PPath>();

	// Graph solution lines and degree distribution curves
	private Collection<PPath> graphLines = new ArrayList<PPath>();
	private Collection<PPath> distributionCurves = new ArrayList<PPath>();
	
	// Item sizes 
	private int RADIUS = 10; // Graph measurement limits radius
	
	/**
	 * Fixed settings
	 */
	private static final Color COLOR_BORDERS = new Color(240, 240, 240); // Light gray
	private static final Color COLOR_CURVE = Color.BLACK;
	private static final float TRANSPARENCY_GRAPH_LINE = 0.3f;
	private static final float RECTANGLE_TRANS = 0.5f;
	private static final double LOG = Math.E;
	private static final float DISTRIBUTION_CURVE_TRANSPARENCY = 0.1f;
	
	/**
	 * Positions are fixed here. A later setDimensions call does not recompute X_STEP or the axis
	 * coordinates.
	 */
	public MeasurementVis(int width, int height) {
		setLayout(new BorderLayout(0, 0));

		canvas = new PCanvas();
		canvas.setBackground(Color.WHITE);
		add(canvas, BorderLayout.CENTER);
		
		layer = canvas.getLayer();
		
		// Remove default piccolo.java input events
		for (PInputEventListener l : canvas.getInputEventListeners()) {
			canvas.removeInputEventListener(l);
		}
		
		setDimensions(width, height);
		// Width without margins is split into count+1 steps because the axes start one step in
		// (see x0). Example: width 500 with 9 measurements gives 480/10 = 48 px. The count must
		// already be known when the panel is built.
		X_STEP = (width - (MARGIN_LEFT + MARGIN_RIGHT)) / (MeasurementManager.getInstance().getCount() + 1);
		// Axis m sits at x0 + X_STEP*(m+0.5). With X_STEP 48 axis 0 is at 58+24 = 82.
		x0 = X_STEP + MARGIN_LEFT ;
		// y0 is the bottom, where a value of 0 is drawn. y1 is the top, where a measurement's
		// maximum is drawn.
		y0 = height - 10;
		x1 = width-5;
		y1 = 5;

		init();
	}

	/**
	 * Initializes measurement axes, limits and markers.
	 * Creates the different graphics representing each measurement.
	 */
	public void init() {
		// Add x axis
		xAxis = PPath.createLine(x0, y0, x1, y0);
		xAxis.setPaint(Color.black);
		layer.addChild(xAxis);

		mm = MeasurementManager.getInstance();
		
		// Bands use at most 80% of a step so neighbouring bands do not touch. With X_STEP 48 this
		// gives 38 px.
		X_WEIGHT_MAX = (int) (X_STEP * X_WEIGHT_MAX_FRAC);
		
		// Set position for each measurement
		for (int msm=0; msm<mm.getCount(); msm++) {
			// Add light gray vertical measure band
			int x = mapMeasure(msm);
			// Weight 0..1 becomes a band width of 1..X_WEIGHT_MAX pixels.
			int width = (int) Utils.map(mm.getWeight(msm), 0.0, 1.0, 1.0, X_WEIGHT_MAX);
			// This white band is only a backdrop and is not stored. The coloured band below is the
			// interactive one.
			PPath rect = PPath.createRectangle(x - width/2, y1, width, y0 - y1);
			rect.setStrokePaint(COLOR_BORDERS);
			rect.setPaint(Color.WHITE);
			layer.addChild(rect);
						
			// Add measurement weight rectangle
			rect = PPath.createRectangle(x - width/2, y1, width, y0 - y1);
			rect.setStrokePaint(mm.getColor(msm));
			rect.setPaint(mm.getColor(msm));
			layer.addChild(rect);
			// Every per-measurement list is filled in axis order, so a list index equals the
			// measurement index. The drag handlers recover msm through indexOf.
			rectangles.add(rect);
			rect.setTransparency(RECTANGLE_TRANS);
			rect.addInputEventListener(new PBasicInputEventHandler() {
				
				boolean drag = false;
				boolean dragged = false;
				int msm;
				double newValue = 0.0;
				
				@Override
				public void mousePressed(PInputEvent e) {
					drag = true;
				}

				@Override
				public void mouseDragged(PInputEvent e) {
					if (!drag) return;
					dragged = true;
					
					PNode p = e.getPickedNode();
					msm = rectangles.indexOf((PPath)p);
					// The band is centred on its axis, so its width is twice the pointer's
					// distance from the axis.
					int newWidth = Math.abs((int) (e.getPosition().getX() - mapMeasure(msm))*2);
					newWidth = Math.min(newWidth, X_WEIGHT_MAX);
					newWidth = Math.min(X_WEIGHT_MAX, Math.max(1, newWidth));
					// Inverse of the width mapping used when the band is created.
					newValue = Utils.map(newWidth, 1, X_WEIGHT_MAX, 0.0, 1.0);
					PPath rect = rectangles.get(msm);
					rect.setWidth(newWidth);
					rect.setX(mapMeasure(msm) - newWidth/2);
				}
				
				@Override
				public void mouseReleased(PInputEvent e) {
					drag = false;
					
					if (dragged) {
						// The model changes only on release and only after a real drag, so a plain
						// click keeps the weight. Fitness is recomputed before the tiles and the
						// stats table are refreshed so they show the new values.
						mm.setWeight(msm, (float) newValue);

						EvolutionManager.getInstance().updateGraphFitness();
						ElrazoUI.getInstance().updateGraphTiles();
						ElrazoUI.getInstance().updateStatsTable();
					}
					dragged = false;
				}
				
			});
			
			// Add measurement axis
			rect = PPath.createLine(x, y1, x, y0);
			rect.setStrokePaint(Color.BLACK);
			layer.addChild(rect);

			// Optimal value glyphs
			int yOptimal = mapY(mm.get(msm), msm);
			PPath p = PPath.createEllipse(x - RADIUS, yOptimal - RADIUS, RADIUS*2, RADIUS*2);
			p.setStrokePaint(Color.gray);
			p.setPaint(Color.WHITE);
			optimalValueGlyphs.add(p);
			layer.addChild(p);
			
			p.addInputEventListener(new PBasicInputEventHandler() {

				boolean drag = false;
				boolean dragged = false;
				int msm;
				float newValue = 0; 
				int offsetY;
				
				@Override
				public void mousePressed(PInputEvent e) {
					drag = true;
					offsetY = (int) (e.getPickedNode().getY() - e.getPosition().getY());
				}

				@Override
				public void mouseDragged(PInputEvent e) {
					if (!drag) return;
					dragged = true;
					
					PNode p = e.getPickedNode();
					// Puts the circle's centre under the pointer.
					int newY = (int) e.getPosition().getY() - RADIUS;
					p.setY(newY);
					msm = optimalValueGlyphs.indexOf((PPath)p);
					
					// Calculate measurement new value
					newValue = (float) Utils.map(newY + RADIUS, y0, y1, 0.0, mm.getMax(msm));
					optimalValueLabels.get(msm).setText(newValue+"");
					optimalValueLabels.get(msm).setY(newY);
				}
				
				public void mouseReleased(PInputEvent e) {
					drag = false;
					
					if (dragged) {
						mm.set(msm, newValue);
						
						// Update the current graphs to draw them highlighted
						EvolutionManager.getInstance().updateGraphFitness();
						ElrazoUI.getInstance().updateGraphTiles();
						ElrazoUI.getInstance().updateStatsTable();
					}
					dragged = false;
				}

				
			});
			// Keeps the circle above the weight band so it gets the mouse events.
			p.moveToFront();

			
			// Min value glyphs
			int minY = mapY(mm.getMin(msm), msm);
			p = PPath.createLine(x - RADIUS, minY, x + RADIUS, minY);
			p.setStrokePaint(Color.gray);
			p.setPaint(Color.WHITE);
			minimalValueGlyphs.add(p);
			layer.addChild(p);

			p.addInputEventListener(new PBasicInputEventHandler() {

				boolean drag = false;
				boolean dragged = false;
				int msm;
				float newValue = 0;
				
				@Override
				public void mousePressed(PInputEvent e) {
					drag = true;
				}

				@Override
				public void mouseDragged(PInputEvent e) {
					if (!drag) return;
					dragged = true;
					
					PNode p = e.getPickedNode();
					int newY = (int) e.getPosition().getY() - RADIUS;
					p.setY(newY);
					msm = minimalValueGlyphs.indexOf((PPath)p);
					
					// Calculate measurement new value
					newValue = (float) Utils.map(newY, y0, y1, 0.0, mm.getMax(msm));
					minimalValueLabels.get(msm).setText(newValue+"");
					minimalValueLabels.get(msm).setY(newY);
				}
				
				public void mouseReleased(PInputEvent e) {
					drag = false;
					
					if (dragged) {
						mm.setMin(msm, newValue);
						
						// Update the current graphs to draw them highlighted
						EvolutionManager.getInstance().updateGraphFitness();
						ElrazoUI.getInstance().updateGraphTiles();
						ElrazoUI.getInstance().updateStatsTable();
					}
					dragged = false;
				}
				
			});

			
			// Max value glyphs
			int maxY = mapY(mm.getMax(msm), msm);
			// The maximum bar has no handler and is not stored. Maxima cannot be dragged and are
			// not repositioned by updateMeasures.
			p = PPath.createLine(x - RADIUS, maxY, x + RADIUS, maxY);
			p.setStrokePaint(Color.gray);
			p.setPaint(Color.WHITE);
			layer.addChild(p);
			
			// Optimal value labels
			PText markerLabel = new PText(mm.get(msm)+"");
			optimalValueLabels.add(markerLabel);
			markerLabel.setX(x + 15);
			markerLabel.setY(yOptimal - RADIUS);
			layer.addChild(markerLabel);

			// Max value labels
			markerLabel = new PText(mm.getMax(msm)+"");
			// Right-aligned so the text ends near the axis.
			markerLabel.setHorizontalAlignment(1.0f);
			maximalValueLabels.add(markerLabel);
			markerLabel.setX(x - 40);
			markerLabel.setY(maxY - RADIUS + 8);
			layer.addChild(markerLabel);

			// Min value labels
			markerLabel = new PText(mm.getMin(msm)+"");
			markerLabel.setHorizontalAlignment(1.0f);
			minimalValueLabels.add(markerLabel);
			markerLabel.setX(x - 40);
			markerLabel.setY(minY - RADIUS - 12);
			layer.addChild(markerLabel);
		}

	}

	/**
	 * Represent the evolution manager data in the visualization.
	 * Creates the updated graphics representing the measurement values of each graph solution.
	 */
	public void update() {
		// Lines are rebuilt first, which also brings the optimal markers back to the front.
		updateGraphLines();
		updateMeasures();
	}
	
	/**
	 * Draws a line for each graph amongst the graph solutions.
	 * Each line goes from value representation in one measurement to the next.
	 * Each line is highlighted, being usefull to check each graph solution measurement
	 * information and helping the user to navigate the graph solutions.
	 */
	public void updateGraphLines() {
		// Old lines and curves are removed first, otherwise every update would stack new copies on
		// the layer.
		if (graphLines.size() > 0)
			layer.removeChildren(graphLines);
		graphLines.clear();
		if (distributionCurves.size() > 0)
			layer.removeChildren(distributionCurves);
		distributionCurves.clear();
		Collection<EGraph> graphs = EvolutionManager.getInstance().getGraphs();
		

		// Draw the graph solutions
		for (final EGraph g : graphs) {
			// Empty slots in the graph collection are skipped.
			if (g == null) continue;
			
			// Draw a graph line (amongst each measurement axes)
			// For each one of all graph measurements, draw a line
			// from its value to its next measurement value representation
			int yOld = mapY(g.getMeasurement(0), 0);
			// A graph gets one segment per pair of neighbouring axes, so a single measurement
			// draws no line.
			for (int msm=1; msm<mm.getCount(); msm++) {
				int xOld = mapMeasure(msm-1);
				int xNew = mapMeasure(msm);
				int yNew = mapY(g.getMeasurement(msm), msm);
				
				PPath line = PPath.createLine(xOld, yOld, xNew, yNew);
				// Stores the graph on the segment so the shared hover handler knows which graph to
				// highlight.
				line.addAttribute("Graph", g);
				line.addInputEventListener(new PBasicInputEventHandler() {
					@Override
					public void mouseEntered(PInputEvent e) {
						PNode line = e.getPickedNode();
						EGraph g = (EGraph) line.getAttribute("Graph");
						ElrazoUI.getInstance().highlightGraph(g, true);
					}
					@Override
					public void mouseExited(PInputEvent e) {
						PNode line = e.getPickedNode();
						EGraph g = (EGraph) line.getAttribute("Graph");
						ElrazoUI.getInstance().highlightGraph(g, false);
					}
				});
				
				// Selection takes precedence over highlighting.
				if (ElrazoUI.getInstance().isSelected(g)) {
					line.setStrokePaint(Color.RED);
					line.setTransparency(0.5f);
					Stroke s = new BasicStroke(5);
					line.setStroke(s);
				} else if (ElrazoUI.getInstance().isHighlighted(g)) {
					line.setStrokePaint(ColorManager.POLYLINE_HIGHLIGHTED);
					line.setTransparency(1.0f);
					Stroke s = new BasicStroke(2);
					line.setStroke(s);
				} else {
					line.setStrokePaint(COLOR_CURVE);
					line.setTransparency(TRANSPARENCY_GRAPH_LINE);
				}

				layer.addChild(line);
				graphLines.add(line);

				yOld = yNew;
			}
		}
		
		// Draw the degree distribution curves of the graph solutions
		for (int msm=0; msm<mm.getCount(); msm++) {
			// Measurement 6 shows the degree distribution
			if (msm == MeasurementManager.DEGREE) {
				ArrayList<Integer> degrees = new ArrayList<Integer>();
				int yOld=0, yNew=0;
				int xOld=0, xNew=0;
				for (EGraph g : EvolutionManager.getInstance().getGraphs()) {
					if (g == null) continue;
					
					degrees = new ArrayList<Integer>();
					// Room for degrees 0..99 up front. Higher degrees grow the list in the catch
					// below.
					for (int deg=0; deg<100; deg++) {
						degrees.add(0);
					}
					
					// Count degree occurrences
					for (int n : g.getVertices()) {
						int d = g.getNeighborCount(n);
						try  {
							degrees.set(d, degrees.get(d) + 1);
						} catch (IndexOutOfBoundsException iobe) {
							// Grow the list so that degree d can be counted
							while (degrees.size() <= d) {
								degrees.add(0);
							}
							// The slot was just added as 0, so this is the first node with degree
							// d.
							degrees.set(d, 1);
						}
					}
					
					// Plot occurrences
					int num = 0;
					for (int deg=0; deg < degrees.size(); deg++) {
						// Calculate x,y
						if (degrees.get(deg) == null) {
							num = 0;
						} else {
							num = degrees.get(deg);
						}
						// xNew/yNew carry over from the previous graph. Skipping deg 0 keeps one
						// graph's curve from joining the next.
						xOld = xNew;
						yOld = yNew;
						xNew = mapXLog(msm, num, 0, 10);
						yNew = mapY(deg, msm);
						
						// Draw curve
						if (deg != 0) {
							PPath p = PPath.createLine(xOld, yOld, xNew, yNew);
							p.setStrokePaint(Color.BLACK);
							p.setTransparency(DISTRIBUTION_CURVE_TRANSPARENCY);
							distributionCurves.add(p);
							layer.addChild(p);
						}
					}
					
				}
			}
			
			// Levitate the measure markers
			optimalValueGlyphs.get(msm).moveToFront();
			optimalValueLabels.get(msm).moveToFront();
		}
	}
	
	/**
	 * Moves markers, labels and bands to the model's current values without rebuilding them.
	 */
	public void updateMeasures() {
		int width = 0;
		
		for (int msm=0; msm<mm.getCount(); msm++) {
			optimalValueGlyphs.get(msm).setY(mapY(mm.get(msm), msm) - RADIUS);
			optimalValueLabels.get(msm).setY(mapY(mm.get(msm), msm) - RADIUS);
			optimalValueLabels.get(msm).setText(mm.get(msm)+"");

			minimalValueGlyphs.get(msm).setY(mapY(mm.getMin(msm), msm));
			minimalValueLabels.get(msm).setY(mapY(mm.getMin(msm), msm) - 5);
			minimalValueLabels.get(msm).setText(mm.getMin(msm)+"");

			width = (int) Utils.map(mm.getWeight(msm), 0.0, 1.0, 1.0, X_WEIGHT_MAX);
			PPath rect = rectangles.get(msm);
			// At least 3 px so a zero-weight band stays visible and can still be grabbed.
			rect.setWidth(Math.max(3, width));
			rect.setX(mapMeasure(msm) - rect.getWidth()/2);
		}
	}

	/**
	 * A value of 0 maps to y0 (bottom) and the measurement's maximum maps to y1 (top).
	 */
	public int mapY(double mValue, int m) {
		return (int) Utils.map(mValue, 0, mm.getMax(m), y0, y1);
	}
	
	public int mapMeasure(int m) {
		return (int) (x0 + X_STEP * (m+0.5));
	}

	/**
	 * The parameter mm shadows the field. Output runs from the axis to X_WEIGHT_MAX pixels right
	 * of it on a natural-log scale.
	 */
	public int mapXLog(int mm, double value, float min, float max) {
		double x = x0 + X_STEP * (mm+0.5);
		return (int) Utils.mapLog(value, min, max, x, x+X_WEIGHT_MAX, LOG);
	}
	
	/**
	 * Resizes only the canvas. Axis positions stay as set in the constructor.
	 */
	public void setDimensions(int width, int height) {
		this.width = width;
		this.height = height;
		
		// Update canvas dimensions
		canvas.setSize(width, height);
	}
}
