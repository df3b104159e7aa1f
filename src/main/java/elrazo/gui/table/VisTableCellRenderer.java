/*
 * Renders cells with one reused label: cells past column 0 show "ds" with text and background in
 * the colour of measurement column minus one, matching the header layout.
 */
package elrazo.gui.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import elrazo.managers.MeasurementManager;

/** Visualization for single, one-column data cells */
public class VisTableCellRenderer extends JLabel implements TableCellRenderer {

	private Object value;
	private static final long serialVersionUID = -4852082945796165771L;
	
	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		
		this.value = value;
		
		// Column 0 returns the label untouched, so it keeps the text and colours set for the
		// previous cell drawn.
		if(column == 0){
			return this;
		}
		
		setText("ds");
		setForeground( MeasurementManager.getInstance().getColor( (column-1) ) );
		setBackground( MeasurementManager.getInstance().getColor( (column-1) ) );
		return this;
	}
	  
	  public void paintComponent(Graphics g)
	  { 
		super.paintComponent(g);
	  }
}
