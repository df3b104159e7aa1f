package elrazo.visualization;

import edu.uci.ics.jung.algorithms.layout.AbstractLayout;
import edu.uci.ics.jung.algorithms.layout.KKLayout;
import edu.uci.ics.jung.algorithms.layout.SpringLayout;
import edu.uci.ics.jung.algorithms.util.IterativeContext;
import edu.uci.ics.jung.graph.util.Pair;
import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.nodes.PPath;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JPanel;

import elrazo.ColorManager;
import elrazo.Config;
import elrazo.graph.EGraph;
import elrazo.gui.ElrazoUI;

/**
 * Displays the history of networks (individuals) as small geometric patterns.
 * 
 */
public class GraphTileVis extends JPanel implements MouseListener {

	private static final long serialVersionUID = 8052017133048987144L;
	
	// These dimensions are the total size of a tile
	// (including infobox but excluding canvas border)
	private static final int INFOCANVAS_WIDTH = 10;
	private int width;
	private int height;
	
	private int NODE_SIZE = 1;
	private float NODE_TRANSLUCENCY = 0.2f;
	private float EDGE_TRANSLUCENCY = 0.2f;
	private Color MCELL_COLOR = Color.gray;		
	private int SATURATION_POWER = 2;
	private int LAYOUT_STEPS = 100;
	
	private PCanvas infoCanvas;
	private PCanvas mainCanvas;
	private boolean isSelected;
	private boolean isHighlighted;
	
	private VisualizationManager vm;
	private int currLayout = VisualizationManager.LAYOUT_FR;
	private AbstractLayout<Integer, String>[] layouts = new AbstractLayout[VisualizationManager.getLayoutCount()];
		
	private EGraph graph;
	private PLayer mainLayer;
	private PLayer infoLayer;
	private boolean isMatrixView = false;
	
	/**
	 * Default constructor
	 * @param w
	 * @param h
	 */
	public GraphTileVis(int w, int h) {
		width = w;
		height = h;
		setLayout(new BorderLayout(0, 0));
		infoCanvas = new PCanvas();
		infoCanvas.setBackground(ColorManager.BACKGROUND);
		this.add(infoCanvas, BorderLayout.EAST);
		infoCanvas.setPreferredSize(new Dimension(INFOCANVAS_WIDTH, height));
		infoLayer = infoCanvas.getLayer();
		
		mainCanvas = new PCanvas();
		mainCanvas.setBackground(Color.WHITE);
		this.add(mainCanvas, BorderLayout.CENTER);
		mainCanvas.addMouseListener(this);
		mainLayer = mainCanvas.getLayer();
	}
	
	/**
	 * Creates a graphical representation of an EGraph on the canvas, either as
	 * node-link diagram in the current layout or as adjacency matrix, depending
	 * on the current view.
	 * @param g
	 */
	public void visualize(EGraph g) {
		clean();
		graph = g;
		
		// An empty graph leaves a blank tile. clean() has already reset the info box, so it gets
		// no fitness colour.
		if(g.getVertexCount() == 0)
			return;
		
		Thread vt = null;
		if(isMatrixView)
			vt = new MVisThread(this);
		else
			vt = new NLVisThread(this);
		// Drawing runs on a separate thread, so updateFitnessVis below may finish before the
		// shapes appear.
		vt.start();
		
		updateFitnessVis();
	}
	
	/**
	 * Clean up on the canvas.
	 */
	public void clean() {
		mainLayer.removeAllChildren();
		infoCanvas.setBackground(ColorManager.BACKGROUND);
	}
	
	public void update() {
		// currLayout is only refreshed inside NLVisThread.run.
		if(currLayout != VisualizationManager.getInstance().getLayout())
			visualize(graph);
		// A tile can be redrawn twice in one call if both the layout and the view mode changed.
		if(isMatrixView != ElrazoUI.getInstance().isMatrixView()) {
			isMatrixView = ElrazoUI.getInstance().isMatrixView();
			visualize(graph);
		}
						
		updateFitnessVis();
		
		setSelected(ElrazoUI.getInstance().isSelected(graph));
		// Runs after setSelected, so the highlight background overrides the selection background.
		if(ElrazoUI.getInstance().isHighlighted(graph))
			mainCanvas.setBackground(ColorManager.BACKGROUND_HIGHLIGHTED);
	}
	
	// Higher fitness gives a less saturated info box.
	private void updateFitnessVis() {
		float fitness = (float)graph.getFitness();
		// Fitness 0 gives saturation 1, 0.1 gives 0.5 and 1 gives about 0.09. The clamp keeps
		// negative fitness within 0 to 1.
		float sat = (1f / ((fitness * 10f) + 1));
		Color c = Color.getHSBColor(0.4f, Math.max(0f, Math.min(1f, sat)), 1.0f);
		infoCanvas.setBackground(c);
	}
	
	private void setSelected(boolean b) {
		isSelected = b;
		if(isSelected)
			mainCanvas.setBackground(ColorManager.BACKGROUND_SELECTED);
		else
			mainCanvas.setBackground(ColorManager.BACKGROUND);
	}

	public void mouseClicked(MouseEvent e) {
		ElrazoUI.getInstance().selectGraph(graph, !isSelected, this);
	}

	public void mouseEntered(MouseEvent arg0) {
		ElrazoUI.getInstance().highlightGraph(graph, true);
	}

	public void mouseExited(MouseEvent arg0) {
		ElrazoUI.getInstance().highlightGraph(graph, false);
	}

	public void mousePressed(MouseEvent arg0) {}

	public void mouseReleased(MouseEvent arg0) {}
	
	/**
	 * Accessmethod
	 * @return whether this tile is selected.
	 */
	public boolean isSelected() {
		return isSelected;
	}
	
	/**
	 * Accessmethod
	 * @return the graph.
	 */
	public EGraph getGraph() {
		return graph;
	}
	
	/**
	 * Thread specifically for drawing graphs in NL visualization layout.
	 * Only uses JUNG for calculating the arrangement of nodes in 
	 * layout.
	 */
	private class NLVisThread extends Thread {

		private GraphTileVis gtv;
		
		NLVisThread(GraphTileVis gtv) {
			this.gtv = gtv;
		}
		
		public void run() {
			vm = VisualizationManager.getInstance();
			currLayout = vm.getLayout();
			
			// (lazy) Initialize the layouts used to visualize graphs, again for another graph.
			if(layouts[currLayout] == null || layouts[currLayout].getGraph() != graph) {
				
				switch(currLayout) {
				case VisualizationManager.LAYOUT_FR:
					FRGravityLayout<Integer, String> frLayout = new FRGravityLayout<Integer, String>(graph);
					frLayout.setAttractionMultiplier(0.5);
					layouts[VisualizationManager.LAYOUT_FR] = frLayout;
					break;
				case VisualizationManager.LAYOUT_KK:
					KKLayout<Integer, String> kkLayout = new KKLayout<Integer, String>(graph);
					layouts[VisualizationManager.LAYOUT_KK] = kkLayout;
					break;
				case VisualizationManager.LAYOUT_SPRING:
					SpringLayout<Integer, String> spLayout = new SpringLayout<Integer, String>(graph);
					layouts[VisualizationManager.LAYOUT_SPRING] = spLayout;
					break;
					
				}
			}			
			AbstractLayout<Integer, String> layout = layouts[currLayout];
			// The layout runs in an 800x800 space, and scale below maps that space onto the tile.
			layout.setSize(new Dimension(Config.LAYOUT_SIZE, Config.LAYOUT_SIZE));
			IterativeContext ic = (IterativeContext)layout;
			
			// Caps iterations at 5 per edge, with at most LAYOUT_STEPS. A graph with 3 edges gets
			// 15 steps, and one with no edges gets none.
			int layoutSteps = Math.min(LAYOUT_STEPS, graph.getEdgeCount()*5);
			for(int i=0; i<layoutSteps; i++)
				ic.step();
			
			graph.setLayout(layout);
			
			// With a tile height of 80, scale is 0.1, so layout position 400 is drawn at 40. Both
			// axes use height.
			float scale = (float)(height) / Config.LAYOUT_SIZE;
			
			/* Draw edges */
			for (String s : graph.getEdges()) {
				Pair<Integer> endPoints = graph.getEndpoints(s);
				PPath e = PPath.createLine(
						(float) layout.getX(endPoints.getFirst()) * scale, 
						(float) layout.getY(endPoints.getFirst()) * scale, 
						(float) layout.getX(endPoints.getSecond()) * scale, 
						(float) layout.getY(endPoints.getSecond()) * scale);
				e.setPaint(ColorManager.getEdgeColor());
				e.setTransparency(EDGE_TRANSLUCENCY);
				mainLayer.addChild(e);
			}
			
			/* Draw vertices */
			for (Integer i : graph.getVertices()) {
				PPath n = PPath.createEllipse(
						(float) layout.getX(i) * scale - NODE_SIZE/2f, 
						(float) layout.getY(i) * scale - NODE_SIZE/2f, 
						NODE_SIZE, NODE_SIZE);
				n.setPaint(ColorManager.getNodeColor());
				n.setTransparency(NODE_TRANSLUCENCY);
				mainLayer.addChild(n);
			}
			
			gtv.updateUI();
		}
		
	}
	
	/**
	 * Thread specifically for drawing graphs in matrix visualization layout.
	 * Nodes are ordered with the Cuthill-McKee algorithm.
	 */
	private class MVisThread extends Thread {
		
		private GraphTileVis gtv;
		
		MVisThread(GraphTileVis gtv) {
			this.gtv = gtv;
		}
		
		public void run() {
			
			vm = VisualizationManager.getInstance();
			EGraph g = gtv.getGraph();
			
			Vector<Integer> nodes = new Vector<Integer>();
			nodes.addAll(g.getVertices());
			
			nodes = reorderCutHillMcKee(graph);
					
			int source = 0;
			int target = 0;
			// One matrix cell per vertex across the tile width, with a minimum of 1 pixel. Width
			// 100 and 30 vertices give cells of 3 pixels. With many vertices the matrix runs past
			// the tile.
			int cellSize = Math.max(1, (int)(gtv.width / (g.getVertexCount() + 0.)));
			
			for (String s : g.getEdges()) {
				source = g.getEndpoints(s).getFirst();
				target = g.getEndpoints(s).getSecond();
				// Matrix rows and columns follow the position in the Cuthill-McKee order, not the
				// vertex id.
				source = nodes.indexOf(source);
				target = nodes.indexOf(target);
				PPath rect = PPath.createRectangle(source * cellSize, target * cellSize, cellSize, cellSize);
				rect.setPaint(MCELL_COLOR);
				rect.setStrokePaint(MCELL_COLOR);
				mainLayer.addChild(rect);
				// The mirrored cell keeps the drawn matrix symmetric.
				rect = PPath.createRectangle(target * cellSize, source * cellSize, cellSize, cellSize);
				rect.setPaint(MCELL_COLOR);
				rect.setStrokePaint(MCELL_COLOR);
				
				mainLayer.addChild(rect);
			}
					
			gtv.updateUI();
		}
		
	}
	
	/**
	 * Algorithm for ordering nodes so that the entries of the adjacency
	 * matrix lie close to the diagonal.
	 * 
	 * @param graph
	 * @return List of node id's in given order.
	 */
	public Vector<Integer> reorderCutHillMcKee(EGraph graph) {
	    Vector<Integer> queue = new Vector<Integer>();
	    Vector<Integer> finalOrdering = new Vector<Integer>();
	    Vector<Integer> initialOrdering = new Vector<Integer>();
	    initialOrdering.addAll(graph.getVertices());
	    
	    // A single node needs no reordering
	    if(initialOrdering.size() == 1)
	    	return initialOrdering;
	    
	    // The order comes from NodeDegreeComparator. Each breadth-first run starts at the first
	    // node still left in this order.
	    Collections.sort(initialOrdering, new NodeDegreeComparator(graph));
	    // Each pass of the outer loop covers one component reachable from its start node, so
	    // disconnected parts are appended one after another.
	    while(!initialOrdering.isEmpty()) {
	        int nodeStart = initialOrdering.remove(0);
	        finalOrdering.add(nodeStart);
	        initialOrdering.removeElement(nodeStart);
	        addChildrenToQueue(nodeStart, queue, initialOrdering, graph);
	        while(!queue.isEmpty()) {
	            int xn = queue.get(0);
	            queue.removeElementAt(0);
	            finalOrdering.add(xn);
	            // Every vertex appears exactly once in finalOrdering, because children are removed
	            // from initialOrdering when they are queued.
	            initialOrdering.removeElement(xn);
	            addChildrenToQueue(xn, queue, initialOrdering, graph);
	        }
	    }
		return finalOrdering;
	}
	
	/**
	 * Adds children for a node to a queue.
	 * 
	 * @param	xn	The node id.
	 * @param	queue	The queue of nodes.
	 * @param	initialOrdering	Initial ordering.
	 * @param	graph	Graph.
	 */
	public void addChildrenToQueue(int xn, Vector<Integer> queue, 
			Vector<Integer> initialOrdering, EGraph graph) {
	    ArrayList<Integer> orderedChildren = new ArrayList<Integer>();
	    // Self-loops are ignored. Only successors not yet ordered or queued are added.
	    for (int xRel : graph.getSuccessors(xn)) {
	       if((xn != xRel) && initialOrdering.contains(xRel)) {
	           orderedChildren.add(xRel);
	           // Removing at enqueue time stops a node shared by several parents from being queued
	           // twice.
	           initialOrdering.removeElement(xRel);
	       }
	    }
	    // Siblings enter the queue in the order given by NodeDegreeComparator.
	    Collections.sort(orderedChildren, new NodeDegreeComparator(graph));
	    queue.addAll(orderedChildren);
	}
}
