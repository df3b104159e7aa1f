/*
 * A Swing panel type that adds nothing to what JPanel already provides.
 */
package elrazo.gui.panels;

import javax.swing.JPanel;

public class MeasureExportPanel extends JPanel {

}
