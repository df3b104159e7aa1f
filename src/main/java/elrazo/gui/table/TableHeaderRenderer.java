/*
 * Renders table headers with the column name as text; column 0 gets dark grey with white text, and
 * any other column takes the colour of measurement column minus one with black text.
 */
package elrazo.gui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import elrazo.managers.MeasurementManager;

import sun.swing.table.DefaultTableCellHeaderRenderer;

/** Visualization for table headers (with measure colors) */
public class TableHeaderRenderer extends DefaultTableCellHeaderRenderer
{
 public Component getTableCellRendererComponent(JTable table, Object colName,
                                          boolean isSelected, boolean hasFocus, int row, int column)
 {
	 setText(colName + "");
	 if( column > 0){
		 setBackground(MeasurementManager.getInstance().getColor(column-1));
		 setForeground(Color.BLACK);

	 }else{
		 setBackground(Color.DARK_GRAY);
		 setForeground(Color.WHITE);
	 }
	 return this;
 }
	
}
