/*
 * Draws a fitness-over-generations chart on a Piccolo canvas that grows to the right. The
 * constructor sets the plot box from the panel size, and init then draws the axes and log-scale
 * tick labels once. Each update call reads the generation number and the median and maximum
 * fitness from the EvolutionManager singleton. It then adds a grid column, a generation label and
 * two dots, joining each dot to the one from the previous call. The last x and y positions are
 * kept between calls so that each new segment continues the previous one.
 */
package elrazo.visualization;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.nodes.PText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import elrazo.evolution.EvolutionManager;
import elrazo.history.History;

/**
 * Graphical display of how fitness changes in a population over time/generations.
 *  
 */
public class FitnessVis extends JPanel implements MouseListener {
	
	/**
	 * Count of horizontal gridlines and y tick labels, placed at the values 0 to 7 through mapLog.
	 */
	private static final float LINE_NUM = 8f;
	/**
	 * Base of the logarithmic y scale; a value of LOG - 1 (9) maps exactly to the top edge y1.
	 */
	private static final float LOG = 10f;
	private static final float LABEL_SCALE = 0.6f;
	
	private PCanvas canvas;
	private PLayer layer;
	private History hist;
	
	private int width = 300;
	private int height = 200;
	
	private int x0 = 10;
	private int y0 = 10;
	private int y1 = 100;
	private int x1 = 100;
	
	private int xStep = 10;
	
	private int xLast = 0;
	/**
	 * A value of -1 means there is no earlier point yet, so the first update draws its dots
	 * without connecting segments.
	 */
	private int yMedianLast = -1;
	private int yMinLast = -1;
	private int yMaxLast = -1;
	
	private PPath xAxis;
	private PPath yAxis;
	private PText yAxisLabelMin;
	private PText yAxisLabelMax;
	
	private Color COLOR_CURVE = Color.LIGHT_GRAY;
	private Color COLOR_MEDIAN = Color.BLACK;
	private Color COLOR_MIN = Color.RED;
	private Color COLOR_MAX = Color.BLUE;
	private Color COLOR_GRID = new Color(240, 240, 240);
	
	private int currGeneration = -1;
	
	/**
	 * Constructor
	 * @param w
	 * @param h
	 */
	public FitnessVis(int w, int h) {
		setLayout(new BorderLayout(0, 0));
		canvas = new PCanvas();
		canvas.setBackground(Color.WHITE);
		canvas.addMouseListener(this);
		this.add(canvas, BorderLayout.CENTER);
		layer = canvas.getLayer();
		setDimensions(w, h);
		// The origin (x0, y0) is bottom-left and (x1, y1) is top-right; screen y grows downward,
		// so for h = 200 we get y0 = 150 and y1 = 20.
		x0 = 20;
		y0 = h - 50;
		x1 = w - 20;
		y1 = 20;
		// Because update adds xStep before drawing, the first column lands at x0 + 2 * xStep,
		// which is 40.
		xLast = x0 + xStep;
				
		hist = History.getInstance();

		init();
	}
	
	/**
	 * Create the basic graphical axis.
	 */
	public void init() {
		 // Y-axis
		for (int i=0; i<LINE_NUM; i++) {
			double y = mapLog(i);
			PText label = new PText("" + i);
			label.setX(x0 - 8);
			label.setY(y - 5);
			layer.addChild(label);
		}
		
		// X-axis
		xAxis = PPath.createLine(x0, y0, x1, y0);
		xAxis.setPaint(Color.black);
		layer.addChild(xAxis);
		PText xLabel = new PText("f");
		xLabel.setX(x0 - 20);
		xLabel.setY(y1 + 30);
		layer.addChild(xLabel);
		
		// Y-axis
		yAxis = PPath.createLine(x0, y0, x0, y1);
		yAxis.setPaint(Color.black);
		layer.addChild(yAxis);
		PText yLabel = new PText("Generations");
		yLabel.setX(x0);
		yLabel.setY(y0 + 10);
		layer.addChild(yLabel);
	}
	
	protected int mapLog(double value) {
		// Scales log10(value + 1) across the plot height; with y0 = 150 and y1 = 20, value 0 gives
		// 150, 9 gives 20, and 3 gives 150 - 130 * 0.602, truncated to 71. Values above 9 map
		// above y1.
		return (int) (y0 - ((y0 - y1) * (Math.log(value + 1) / Math.log(LOG))));
	}

	/**
	 * Adds the current generation's median and maximum fitness to the plot.
	 */
	public void update() {
		currGeneration = EvolutionManager.getInstance().getGenerationNr();
		
		float y;
		int xNew = xLast + xStep;
		PPath line = PPath.createLine(xNew, y0, xNew, y1-20);
		line.setStrokePaint(COLOR_GRID);
		// Every GENERATIONS-th generation gets a darker vertical line, so run boundaries stand out
		// from the light grid.
		if (currGeneration % EvolutionManager.GENERATIONS == 0)
			line.setStrokePaint(Color.DARK_GRAY);
		layer.addChild(line);
		for (int i=0; i<LINE_NUM; i++) {
			y = mapLog(i);
			line = PPath.createLine(xLast, y, xNew, y);
			line.setStrokePaint(COLOR_GRID);
			layer.addChild(line);
		}
		
		// Label update
		PText label = new PText(""+EvolutionManager.getInstance().getGenerationNr());
		// The coordinates are divided by LABEL_SCALE because the scale on the next line also
		// shrinks the label's position; the label therefore ends up near (xNew - 1.2, y0 + 6).
		label.setX((xNew / LABEL_SCALE) - 2);
		label.setY((y0 / LABEL_SCALE) + 10);
		label.scale(LABEL_SCALE);
		layer.addChild(label);

		int yMedian = mapLog(EvolutionManager.getInstance().getPopulationFitnessMedian());
		// The connecting segment is skipped while yMedianLast is still -1.
		if(yMedianLast > 0) {
			PPath curve = PPath.createLine(xLast, yMedianLast, xNew, yMedian);
			curve.setStrokePaint(COLOR_MEDIAN);
			layer.addChild(curve);
		} 
		PPath dot = PPath.createEllipse(xNew-2, yMedian-2, 4, 4);
		dot.setPaint(Color.WHITE);
		dot.moveToFront();
		dot.setStrokePaint(Color.BLACK);
		layer.addChild(dot);
		yMedianLast = yMedian; 
	
		int yMax = mapLog(EvolutionManager.getInstance().getPopulationFitnessMax());
		dot = PPath.createEllipse(xNew-2, yMax-2, 4, 4);
		dot.setStrokePaint(Color.BLUE);
		dot.addInputEventListener(new PBasicInputEventHandler() {
			public void mousePressed(PInputEvent pEvent) {
			}
			public void mouseDragged(PInputEvent pEvent) {
			}
			public void mouseReleased(PInputEvent pEvent) {
			}
		});
		dot.moveToFront();
		layer.addChild(dot);
		if(yMaxLast > 0) {
			PPath curve = PPath.createLine(xLast, yMaxLast, xNew, yMax);
			curve.setStrokePaint(COLOR_MAX);
			layer.addChild(curve);
		}
		yMaxLast = yMax; 
		
		// xLast advances only after drawing, so the next call's segments start from this column.
		xLast = xLast + xStep;
		
		updateUI();
	}

	@Override
	public void mouseClicked(MouseEvent arg0) {}

	@Override
	public void mouseEntered(MouseEvent arg0) {}

	@Override
	public void mouseExited(MouseEvent arg0) {}

	@Override
	public void mousePressed(MouseEvent arg0) {}

	@Override
	public void mouseReleased(MouseEvent arg0) {}
	
	/**
	 * Sets the dimensions of the JPanel component.
	 * @param w
	 * @param h
	 */
	public void setDimensions(int w, int h) {
		width = w;
		height = h;
		canvas.setSize(w, h);
	}

}
