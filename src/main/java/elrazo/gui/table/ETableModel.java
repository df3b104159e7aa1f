/*
 * Table model whose first column is Fitness and whose remaining columns follow the measurements in
 * MeasurementManager order, named from it; addGraph appends one row per graph.
 */
package elrazo.gui.table;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

import elrazo.graph.EGraph;
import elrazo.managers.MeasurementManager;

public class ETableModel extends DefaultTableModel{

	private static final long serialVersionUID = -8227147986551342551L;
	static ArrayList<Integer> measurements = new ArrayList<Integer>();
	private MeasurementManager gmm;
	
	public ETableModel(){
		super();
		this.addColumn("Fitness");

		int msm;
		gmm = MeasurementManager.getInstance();
		for(msm=0; msm<gmm.getCount(); msm++){
			measurements.add(msm);
			this.addColumn(gmm.getName(msm));
		}

	}
	
	public void addGraph(EGraph g){
		
		Object[] vals = new Object[this.getColumnCount()+1];
		vals[0] = g.getFitness();
		
		for(int msm = 0; msm <gmm.getCount(); msm++){
			vals[msm+1] = g.getMeasurement(msm);
		}
		this.addRow(vals);
		
	}
	
	/**
	 * Adds one for the Fitness column, e.g. parameter 2 at list position 2 gives column 3; an
	 * unknown parameter gives 0.
	 */
	public int getColumnIndex(int parameter) {
		return measurements.indexOf(parameter) + 1;
	}

	
	public int getParameterForColumn(int colIndex) {
		return measurements.indexOf(colIndex - 1);
	}
	
	
}
