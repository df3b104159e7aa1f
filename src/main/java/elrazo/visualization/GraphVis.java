/*
 * Draws an EGraph on a Piccolo canvas, either as a node-link diagram or as an adjacency matrix.
 * The node-link view takes the layout kind chosen in VisualizationManager, runs a bounded number
 * of iterations and stores the layout on the graph, so later redraws reuse the positions. The
 * matrix view orders vertices with a Cuthill-McKee breadth-first pass (reorderCutHillMcKee with
 * addChildrenToQueue) and paints two cells per edge. update compares the stored layout index and
 * matrix flag with VisualizationManager and ElrazoUI and redraws when either differs.
 */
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
import elrazo.graph.EGraph;
import elrazo.gui.ElrazoUI;

public class GraphVis extends JPanel implements MouseListener{

	private static final long serialVersionUID = 8052017133048987144L;
	/**
	 * Multiplier applied to every layout coordinate before drawing.
	 */
	private float SCALE = 1;
	private int width = 500;
	private int height = 500;
	/**
	 * Ellipse diameter in canvas units; the centering offset NODE_SIZE / 2 uses integer division,
	 * so 2 gives 1.
	 */
	private int NODE_SIZE =2;
	private float NODE_TRANSLUCENCY = 1.0f;
	private float EDGE_TRANSLUCENCY = 0.5f;
	private Color MCELL_COLOR = Color.gray;
	private int LAYOUT_STEPS = 100;
	private JPanel infoPanel;
	private PCanvas canvas;
	private boolean isSelected;
	private EGraph graph;
	private PLayer layer;
	private VisualizationManager vm;
	private int currLayout;
	/**
	 * One cached layout per layout kind, indexed by the VisualizationManager constants; an entry
	 * is reused only while it belongs to the current graph.
	 */
	private AbstractLayout[] layouts;
	private boolean isMatrixView;
	
	public GraphVis(){
		VisualizationManager.getInstance();
		layouts = new AbstractLayout[VisualizationManager.getLayoutCount()];
		isMatrixView = false;
		this.setLayout(new BorderLayout(0, 0));
		canvas = new PCanvas();
		canvas.setBackground(Color.WHITE);

		this.add(canvas, BorderLayout.CENTER);

		canvas.addMouseListener(this);
		// Every shape is added to this layer, and clean empties it.
		layer = canvas.getLayer();
	}
	
	public void visualize(EGraph g){
		graph = g;
		// A view with no graph stays empty.
		if (graph == null){
			return;
		}
		if (isMatrixView == true){
			visualizeM();
		}
		else{
			visualizeNL();
		}
		
	}
	
	
	private void visualizeNL() {
		clean();
		if (graph.getVertexCount() == 0){
			return;
		}
		AbstractLayout<Integer, String> layout;
		// A graph with no stored layout is laid out here; otherwise its saved positions are drawn
		// without further iterations.
		if (graph.getLayout() == null){
			vm = VisualizationManager.getInstance();
			currLayout = vm.getLayout();
			//Create the layouts to be used if the file haven't been visualized yet.
			if (layouts[currLayout] == null || layouts[currLayout].getGraph() != graph){
				switch (currLayout){
					case VisualizationManager.LAYOUT_FR: 
						FRGravityLayout<Integer, String> frLayout = new FRGravityLayout<Integer, String>(graph);
						frLayout.setAttractionMultiplier(0.5f);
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
			layout  = layouts[currLayout];
			layout.setSize(new Dimension(500,500));
			// The cast requires the chosen layout to implement IterativeContext.
			IterativeContext ic = (IterativeContext) layout;
			// using Math.min -> for avoiding layout optimization for hairball graphs (X nodes and 0 edges)
			int layoutSteps = Math.min(LAYOUT_STEPS, graph.getEdgeCount() * 5);
			for (int i = 0; i < layoutSteps; i ++) {
				ic.step();
			}
			graph.setLayout(layout);
		}
		else{
			layout = graph.getLayout();
		}
		   
		for (String s : graph.getEdges()) {				
			Pair<Integer>  endPoints = graph.getEndpoints(s);	
			// Edges are added before nodes, so Piccolo paints the nodes on top of the lines.
			PPath e = PPath.createLine(
        			(float)(layout.getX(endPoints.getFirst()) * SCALE ) , 
        			(float)(layout.getY(endPoints.getFirst()) * SCALE ),
        			(float)(layout.getX(endPoints.getSecond()) * SCALE ),
        			(float)(layout.getY(endPoints.getSecond())) * SCALE);
			e.setPaint(ColorManager.getEdgeColor());
			e.setTransparency(EDGE_TRANSLUCENCY);
			layer.addChild(e);
       }
		
		for (Integer i : graph.getVertices()){
		            //create a node for the vertex
			PPath n = PPath.createEllipse(
        			(float)(layout.getX(i) * SCALE - NODE_SIZE / 2) , 
        			(float)(layout.getY(i) * SCALE - NODE_SIZE / 2),
        			NODE_SIZE, NODE_SIZE);
            n.setPaint(ColorManager.getNodeColor());
            n.setTransparency(NODE_TRANSLUCENCY);
            
            layer.addChild(n);
		}
		// Centers the drawn content on the canvas origin.
		layer.centerBoundsOnPoint(0, 0);
	}

	
	private void visualizeM() {
		clean();
		VisualizationManager.getInstance();
		Vector<Integer> nodes = new Vector<Integer>();
		nodes.addAll(graph.getVertices());
		nodes = reorderCutHillMcKee(graph);		
		int source = 0, target = 0;
		// Cell side is width divided by vertex count, floored and at least 1: 40 vertices give 12,
		// and 800 vertices give 1.
		int cellSize = Math.max(1, (int) (width/(graph.getVertexCount()+0.0))); 
		for(String s : graph.getEdges()){
			source = graph.getEndpoints(s).getFirst();
			target = graph.getEndpoints(s).getSecond();
			// indexOf turns a vertex id into its row or column in the Cuthill-McKee order.
			source = nodes.indexOf(source);
			target = nodes.indexOf(target);
			
			PPath rect = PPath.createRectangle(source * cellSize, target * cellSize, cellSize, cellSize);
			rect.setPaint(this.MCELL_COLOR);
			rect.setStrokePaint(this.MCELL_COLOR);
			layer.addChild(rect);
			// The mirrored cell keeps the matrix symmetric whatever the edge direction.
			rect = PPath.createRectangle(target * cellSize, source * cellSize, cellSize, cellSize);
			rect.setPaint(this.MCELL_COLOR);
			rect.setStrokePaint(this.MCELL_COLOR);
			layer.addChild(rect);
		}
		updateUI();		
	}
	
	/**
	 * Reorder the node indexes based on the degree of the nodes
	 * using the Cuthill and McKee method to minimize the matrix bandwidth.
	 * 
	 */
	public Vector<Integer> reorderCutHillMcKee(EGraph graph){
	    Vector<Integer> queue = new Vector<Integer>();    
	    Vector<Integer> finalOrdering = new Vector<Integer>();
	    Vector<Integer> initialOrdering = new Vector<Integer>();
	    initialOrdering.addAll(graph.getVertices());
    
	    // A single vertex needs no reordering and is returned as is.
	    if(initialOrdering.size() == 1)
	        return initialOrdering;
    
	    //Order the nodes by degree
        Collections.sort(initialOrdering, new NodeDegreeComparator(graph));        
    
	    // Each outer pass starts a new breadth-first sweep from the first remaining vertex, so
	    // every connected component is placed in turn. For a path a-b-c with a first, the result
	    // is a, b, c.
	    while(!initialOrdering.isEmpty()){
	        int nodeStart = initialOrdering.remove(0);
	        finalOrdering.add(nodeStart);
	        initialOrdering.removeElement(nodeStart);
	        addChildrenToQueue(nodeStart, queue, initialOrdering, graph);
	        // The queue is consumed front first, giving breadth-first order.
	        while(!queue.isEmpty()){
	            int xn = queue.get(0);
	            queue.removeElementAt(0);
	            finalOrdering.add(xn);
	            initialOrdering.removeElement(xn);	            
	            addChildrenToQueue(xn, queue, initialOrdering, graph);
	        }	        
	    }    
	    
	    return finalOrdering;
	}
	
	/**
	 * Appends the unplaced successors of xn to the queue, sorted by NodeDegreeComparator, and
	 * skips self-loops. Each child is removed from initialOrdering as soon as it is found, so a
	 * vertex reachable from several queued vertices is enqueued only once.
	 */
	public void addChildrenToQueue(int xn, Vector<Integer> queue, Vector<Integer> initialOrdering, EGraph graph){
	    int xRel = 0;
	    ArrayList<Integer> orderedChildren = new ArrayList<Integer>();
	    
	    for (int x: graph.getSuccessors(xn)){
	        xRel =  x; 
	        // If the node is already in the matrix, leave it out.
	        //if this node has not been already included in the matrix AND node isn't the same one, add it.
    	    if (xn != xRel && initialOrdering.contains(xRel)) {	        
    	        orderedChildren.add(xRel);
    	        initialOrdering.removeElement(xRel);
    	    }    	    
	    }
	    
	    // Order children by increasing degree
        Collections.sort(orderedChildren, new NodeDegreeComparator(graph));
        
        queue.addAll(orderedChildren);
	}
	

	
	/**
	 * Removes both the Piccolo shapes and any Swing children of the canvas before a redraw.
	 */
	public void clean(){	
		layer.removeAllChildren();
		canvas.removeAll();
	}


	/**
	 * Check for possible changes in the Layout of the visualization,
	 * if it's necessary it's asks for a new visualization.
	 */
	public void update() {
		vm = VisualizationManager.getInstance();
		if (this.currLayout != vm.getLayout()){
			// A new layout lays the graph out again instead of reusing its stored positions.
			this.currLayout = vm.getLayout();
			// Dropping the cached layouts and the graph's stored layout makes visualize build and
			// iterate the new layout kind.
			clearLayouts();
			if (graph != null){
				graph.setLayout(null);
			}
			this.visualize(graph);
		}
		// Switching between matrix and node-link view redraws the graph without discarding its
		// stored layout.
		if (this.isMatrixView != ElrazoUI.getInstance().isMatrixView()){
			this.isMatrixView = ElrazoUI.getInstance().isMatrixView();
			this.visualize(graph);
		}
	}

	/**
	 * Empties the three cache slots so each layout kind is rebuilt on next use.
	 */
	public void clearLayouts() {
		layouts[VisualizationManager.LAYOUT_FR] = null;
		layouts[VisualizationManager.LAYOUT_KK] = null;
		layouts[VisualizationManager.LAYOUT_SPRING] = null;		
	}

	@Override
	public void mouseClicked(MouseEvent event) {
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	@Override
	public void mousePressed(MouseEvent event) {
	}

	@Override
	public void mouseReleased(MouseEvent event) {
	}
	
	
	public void setDimensions(int width, int height){
	}
	
	/**
	 * Null until visualize has been called.
	 */
	public EGraph getGraph(){
		return this.graph;
	}

	public PCanvas getCanvas() {		
		return canvas;
	}
}
