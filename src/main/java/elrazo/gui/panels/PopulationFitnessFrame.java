/*
 * Opens a window titled "Population Fitness" holding one FitnessVis built with the given width and
 * height, and exposes that view through getVis so callers can drive it.
 */
package elrazo.gui.panels;

import java.awt.Dimension;

import javax.swing.JFrame;

import elrazo.visualization.FitnessVis;

public class PopulationFitnessFrame extends JFrame{


	private FitnessVis populationFitnessVis;
	
	public PopulationFitnessFrame(int width, int height){
		
		setPreferredSize(new Dimension(400,300));
		setTitle("Population Fitness");
		populationFitnessVis = new FitnessVis(width, height); 
		
		getContentPane().add(populationFitnessVis);
		setVisible(true);
		pack();
	}

	public FitnessVis getVis() {
		return populationFitnessVis;
	}	
	
}
