/*
 * Supplies fixed drawing colours as static constants. Node and edge colours are looked up in
 * per-model arrays, indexed by the current colour model.
 */
package elrazo;

import java.awt.Color;

public class ColorManager{
  static final public int COLOR_MODEL_SCREEN = 0;
  static final public Color BACKGROUND  = Color.WHITE;

  /**
   * Indexes NODE and EDGE, which hold one entry each, so 0 is the only usable model.
   */
  static private int colorModel = COLOR_MODEL_SCREEN;
  static private Color[] NODE = new Color[]{Color.BLACK};
  static private Color[] EDGE = new Color[]{Color.BLACK};

  static public final Color BACKGROUND_SELECTED    = new Color(230,230,230);
  static public final Color BACKGROUND_HIGHLIGHTED = new Color(250,240,230);
  static public final Color POLYLINE_HIGHLIGHTED   = Color.red;

	static public Color getNodeColor(){
    return NODE[colorModel]; 
  }
	static public Color getEdgeColor(){
    return EDGE[colorModel];
  }
}
