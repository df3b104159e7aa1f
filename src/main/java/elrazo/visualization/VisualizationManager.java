package elrazo.visualization;

import elrazo.gui.ElrazoUI;

/**
 * Holds the current layout choice for the graph views.
 */
public class VisualizationManager {

	public static int SHOWN_GRAPHS = 12;
	
	// Layout definition
	public static final int LAYOUT_FR = 0;
	public static final int LAYOUT_KK = 1;
	public static final int LAYOUT_SPRING = 2;
	/**
	 * Number of layout ids above. A new layout needs the next id and a larger count.
	 */
	public static final int LAYOUT_COUNT = 3;
	protected int currLayout = LAYOUT_FR;

	// Layout iterations
	int layoutIterations = 100;
	
	// Singleton instance
	private static VisualizationManager instance;
	
	private VisualizationManager() {	
		// Nothing to do
	}
	
	/**
	 * Created on the first call, with no locking.
	 */
	public static VisualizationManager getInstance() {
		if (instance == null)
			instance = new VisualizationManager();
		
		return instance;
	}

	/**
	 * 
	 * @return Returns the current layout algorithm.
	 */
	public int getLayout() {
		return currLayout;
	}
	
	public static int getLayoutCount() {
		return LAYOUT_COUNT;
	}
	
	/**
	 * Every change triggers a full UI update right away.
	 */
	public void setLayout(int layout) {
		// Update the graph layouts
		currLayout = layout;
		
		ElrazoUI.getInstance().update();
	}
}
