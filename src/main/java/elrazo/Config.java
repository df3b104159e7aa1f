package elrazo;

/**
 * Configuration class for fields that define general node-link
 * design settings.
 */
public class Config {

  /** The distance from the left border where the node-link
    * structure in the thumbnails will start. */
  static public int DIST_LEFT = 0;

  /** Flag indicating whether minimal bounding boxes will be
    * drawn around nodes or not. */
  static public boolean DEBUG_BB = true;
  
  /**
   * Final, unlike the fields above, so it cannot be changed at run time.
   */
  public final static int LAYOUT_SIZE = 800;

  
}
