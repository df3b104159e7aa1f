/*
 * Lets the user edit the number of generations and the mutation rate through a single frame,
 * writing each change straight into EvolutionManager. The frame is built once, lazily, and is then
 * reused: the OK button only hides it. Both controls start from the manager's current values, so
 * reopening the frame shows the live settings rather than the values last typed.
 */
package elrazo.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import elrazo.evolution.EvolutionManager;

public class EvolutionMenu extends JFrame {
	private JPanel panel = new JPanel();
	private JLabel lblGenerations;
	private JSpinner generationSpinner;
	private JLabel lblMutation;
	private JSlider mutationSlider;

	private static EvolutionMenu instance;
	private JButton btnOk;

	/**
	 * Creates the frame on the first call and returns that same instance afterwards; the check is
	 * not synchronized.
	 */
	public static EvolutionMenu getInstance() {
		if (instance == null) {
			instance = new EvolutionMenu();			
		}
		return instance;
	}

	private EvolutionMenu() {
		add(panel);	
		panel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		GridBagLayout gbl_algoParamPanel = new GridBagLayout();
		gbl_algoParamPanel.columnWidths = new int[]{100, 0};
		gbl_algoParamPanel.rowHeights = new int[4];
		gbl_algoParamPanel.columnWeights = new double[]{0.0, 0.0};
		gbl_algoParamPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0};

		panel.setLayout(gbl_algoParamPanel);
		lblGenerations = new JLabel("Generations");
		GridBagConstraints gbc_lblGenerations = new GridBagConstraints();
		gbc_lblGenerations.anchor = GridBagConstraints.EAST;
		gbc_lblGenerations.insets = new Insets(0, 0, 5, 5);
		gbc_lblGenerations.gridx = 0;
		gbc_lblGenerations.gridy = 1;
		panel.add(lblGenerations, gbc_lblGenerations);

		generationSpinner = new JSpinner();
		generationSpinner.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				// The cast holds because the spinner's model is a SpinnerNumberModel built with
				// Integer bounds and step.
				EvolutionManager.getInstance().setGenerations((Integer)generationSpinner.getValue());				
			}			
		});

		GridBagConstraints gbc_spinner = new GridBagConstraints();
		gbc_spinner.fill = GridBagConstraints.HORIZONTAL;
		gbc_spinner.anchor = GridBagConstraints.EAST;
		gbc_spinner.insets = new Insets(0, 0, 5, 0);
		gbc_spinner.gridx = 1;
		gbc_spinner.gridy = 1;
		panel.add(generationSpinner, gbc_spinner);

		lblMutation = new JLabel("Mutation:");
		GridBagConstraints gbc_lblMutation = new GridBagConstraints();
		gbc_lblMutation.anchor = GridBagConstraints.EAST;
		gbc_lblMutation.insets = new Insets(0, 0, 5, 5);
		gbc_lblMutation.gridx = 0;
		gbc_lblMutation.gridy = 2;
		panel.add(lblMutation, gbc_lblMutation);

		mutationSlider = new JSlider();
		mutationSlider.setMinimum(0);
		mutationSlider.setMaximum(100);
		// The value is set before the listener is attached, so initialising the slider does not
		// write back to the manager; the rate is truncated to an int within 0 to 100.
		mutationSlider.setValue((int)EvolutionManager.getMutationRate());
		mutationSlider.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				// Every slider movement, including intermediate drag positions, updates the rate
				// immediately.
				EvolutionManager.setMutationRate(mutationSlider.getValue());				
			}			
		});
		GridBagConstraints gbc_slider = new GridBagConstraints();
		gbc_slider.fill = GridBagConstraints.BOTH;
		gbc_slider.anchor = GridBagConstraints.WEST;
		gbc_slider.insets = new Insets(0, 0, 5, 0);
		gbc_slider.gridx = 1;
		gbc_slider.gridy = 2;
		panel.add(mutationSlider, gbc_slider);

		btnOk = new JButton("OK");
		GridBagConstraints gbc_btnOk = new GridBagConstraints();
		gbc_btnOk.gridx = 1;
		gbc_btnOk.gridy = 3;
		panel.add(btnOk, gbc_btnOk);
		btnOk.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Hiding rather than disposing keeps the singleton reusable.
				setVisible(false);
			}
		});
		// The initial value comes from the manager and is not clamped to 1..10000.
		SpinnerNumberModel generationSNM = new SpinnerNumberModel();
		generationSNM.setMinimum(1);
		generationSNM.setMaximum(10000);
		generationSNM.setStepSize(1);
		generationSNM.setValue(EvolutionManager.getInstance().getGenerations());
		generationSpinner.setModel(generationSNM);
		pack();
		// Showing then hiding realizes the packed frame while leaving it hidden until it is shown
		// again.
		setVisible(true);
		setVisible(false);
	}
}
