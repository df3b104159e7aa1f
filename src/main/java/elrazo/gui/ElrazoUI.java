/*
 * Builds and holds the single main Swing window: a grid of population tiles with evolution
 * controls, a view of the selected graph, a view of an imported graph, a measurement chart, a
 * statistics table and the menu bar. Each new generation arrives through updateGeneration, which
 * takes EvolutionManager's representative graphs and adds them to the tiles and the table in the
 * same order, so a list index, a table model row and a tile position all name the same graph.
 * Selection and highlight are kept in the selectedGraphs and highlightedGraphs lists. selectGraph
 * and highlightGraph change those lists and then refresh the table, tiles and chart. getInstance
 * must run before the static members are used, because the private constructor sets btnGo,
 * evaluationProgressBar and the graph lists and shows the frame.
 */
package elrazo.gui;

import au.com.bytecode.opencsv.CSVWriter;

import com.jgoodies.forms.factories.DefaultComponentFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import elrazo.Config;
import elrazo.evolution.EvolutionManager;
import elrazo.export.CSGExporter;
import elrazo.export.ImageExport;
import elrazo.graph.ChromosomeToGraphConverter;
import elrazo.graph.EGraph;
import elrazo.gui.panels.PopulationFitnessFrame;
import elrazo.gui.table.ETableModel;
import elrazo.gui.table.TableHeaderRenderer;
import elrazo.history.History;
import elrazo.loader.GraphLoaderManager;
import elrazo.managers.MeasurementManager;
import elrazo.managers.TemplateManager;
import elrazo.visualization.FRGravityLayout;
import elrazo.visualization.FitnessVis;
import elrazo.visualization.GraphTileVis;
import elrazo.visualization.GraphVis;
import elrazo.visualization.MeasurementVis;
import elrazo.visualization.VisualizationManager;

import org.jgap.IChromosome;

/**
 * Main frame for user interface composing the data visualization as well as the controls to handle
 * evolution and import/export operations.
 * 
 */
public class ElrazoUI {

	/**
	 * Only the view button changes this flag. It flips the flag, swaps its own label and then
	 * calls update so the views redraw.
	 */
	public static boolean isMatrixView = false; // flag for view matrices instead of node-link.

	/**
	 * Height in pixels of the measurement chart, passed both to its constructor and to its
	 * preferred size.
	 */
	private static final int MEASUREMENTVIS_HEIGHT = 200;
	/**
	 * Flipped by the lock button, which then applies the new value to every measurement
	 * MeasurementManager counts.
	 */
	private boolean measuresLocked = false;

	/**
	 * Starting grid size for the population tiles. updateGeneration and updateGraphTileLayout
	 * overwrite both values.
	 */
	private int numCols = 6;
	private int numRows = 6;

	private JFrame frame;
	private JPanel populationInstancesPanel;
	private JMenuBar menuBar;
	private JMenu mnNew;
	private JMenuItem loadGraphMI;
	private JPanel statsPanel;
	private JScrollPane scrollPane;
	private JTable statsTable;
	private ETableModel statsTableModel;

	private JSplitPane graphTableSplitPane;
	private JSplitPane graphGraphSplitPane;

	private GraphVis selectedGraphVis;
	/**
	 * Graphs picked in the table, in the order they were picked. updateGeneration empties it,
	 * getSelectedGraphs returns this same list, and MeasurementManager is given it after every
	 * change.
	 */
	private ArrayList<EGraph> selectedGraphs = new ArrayList<EGraph>();
	/**
	 * Graph last returned by the loader in importGraph. Reset Measurements measures this graph
	 * again.
	 */
	private EGraph loadedGraph;
	/**
	 * One box per modifier, made in modifier index order, so a box's position in this list is its
	 * modifier index in EvolutionManager.
	 */
	private ArrayList<JCheckBox> checkBoxes = new ArrayList<JCheckBox>();

	/**
	 * Tiles of the current generation, in the same order as representativeGraphs. updateGraphTiles
	 * refreshes each of them.
	 */
	private static ArrayList<GraphTileVis> graphTiles = new ArrayList<GraphTileVis>();
	/**
	 * Replaced on each updateGeneration by EvolutionManager's list. Table rows, tiles and the
	 * index-based select and highlight methods all resolve their indices against it.
	 */
	private static ArrayList<EGraph> representativeGraphs = new ArrayList<EGraph>();
	/**
	 * Holds only graphs that were in representativeGraphs when added. Each new generation clears
	 * it.
	 */
	private static ArrayList<EGraph> highlightedGraphs = new ArrayList<EGraph>();

	/* singleton instance of UI */
	private static ElrazoUI instance;

	/**
	 * Measurement manager that receives the imported graph, and later the selected graphs, for the
	 * chart.
	 */
	private MeasurementManager gmm;
	private JMenu mnGraphs;
	private JMenuItem mntmGraphTemplated;
	/**
	 * Load dialog that every importGraph call opens again.
	 */
	private FileDialog fd;
	private GraphVis loadedGraphVis;
	private JSplitPane graphsSplitPanel;
	private JMenu mnLayout;
	private JCheckBoxMenuItem chckbxmntmFruchermanreingold;
	private JCheckBoxMenuItem chckbxmntmKawandakamai;
	private JCheckBoxMenuItem chckbxmntmSpring;
	private VisualizationManager vm;
	private JPanel loadedGraphControlPanel;
	private JButton resetMeasurementsBtn;
	private JPanel populationPanel;
	private JPanel populationControlPanel;
	private JButton btnKillPopulation;
	/**
	 * Static so that setGenerationProcess can reach the progress bar. initialize sets it.
	 */
	private static JProgressBar evaluationProgressBar;
	private JProgressBar importProgressBar;
	private JSpinner generationsSpinner;
	private JSpinner populationSizeSpinner;
	/**
	 * Static so that resetEvolveButton can restore the label without an instance reference.
	 * initialize sets it.
	 */
	private static JButton btnGo;
	private JPanel stepPanel;
	private EvolutionManager em;
	private PopulationFitnessFrame populationFitnessPanel;
	private FitnessVis populationFitnessVis;
	private MeasurementVis measurementVis;
	private JButton nlmBtn;

	private JButton prevGenerationBtn;
	private JButton nextGenerationBtn;
	private JLabel currentGenerationLabel;
	private Component horizontalGlue;
	private JMenuItem mntmExportGraphMeasures;
	private JMenuItem mntmExportSelectedGraphMeasures;
	private JMenuItem mntmGraphExport;
	private JLabel lblGenerations;
	private JLabel lblPopSize;
	private JLabel lblStep;
	private JComboBox templateComboBox;
	private JMenuItem mntmNew;
	private JMenuItem mntmNewRandomInitialization;
	private JMenuItem mntmNewByImport;
	private JMenu mnNewByTemplate;
	private JMenuItem mntmModifierParameters;
	private JMenu mnView;
	private JMenu mnGraphcuisine;
	private JMenuItem mntmQuit;
	private JMenuItem mntmContact;
	private JSeparator separator;
	private JSeparator separator_1;
	private JPanel modifierPanel;
	private Box verticalBox;
	private JScrollPane scrollPane_1;
	private JPanel panel_2;
	private JScrollPane modifierScrollPanel;
	private Box modifierBox;
	private JLabel lblEnabledModifiers;
	private JMenuItem mntmExportImportedGraph;
	private JMenuItem mntmExportSelectedGraph;
	private JSeparator separator_2;
	private JButton lockMeasurementsBtn;

	/**
	 * private constructor initializing main UI
	 */
	private ElrazoUI() {
		// The whole window is built and shown here, so the first getInstance call does all the
		// Swing setup.
		initialize();
	}

	/**
	 * Get singleton instance of user interface
	 * 
	 * @return the user interface
	 */
	public static ElrazoUI getInstance() {
		// Created lazily on the first call. Swing parts should be built on the event dispatch
		// thread, so the first call belongs there.
		if (instance == null) {
			instance = new ElrazoUI();
		}
		return instance;
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		// These singletons are fetched first because the spinners and modifier boxes below read
		// their starting values from EvolutionManager.
		gmm = MeasurementManager.getInstance();
		vm = VisualizationManager.getInstance();
		em = EvolutionManager.getInstance();

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice screens[] = ge.getScreenDevices();

		int screen = screens.length - 1;
		// The window goes on the first device the environment lists.
		screen = 0;
		int screenWidth = screens[screen].getDisplayMode().getWidth();
		int screenHeight = screens[screen].getDisplayMode().getHeight();

		frame = new JFrame(screens[screen].getDefaultConfiguration());
		frame.setTitle("Network Generator");
		Rectangle bounds = screens[screen].getDefaultConfiguration().getBounds();
		if (screen != 0) {
			Config.DIST_LEFT = 0;
		}
		// The window covers the display, shifted right by Config.DIST_LEFT and narrowed by the
		// same amount. On a 1920-pixel display with DIST_LEFT 100 it starts at x 100 and is 1820
		// wide.
		frame.setBounds(bounds.x + Config.DIST_LEFT, bounds.y, screenWidth - Config.DIST_LEFT,
				screenHeight);

		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// A one-cell grid with weight 1.0 in both directions, so the main split pane takes all of
		// the content pane's space.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { screenWidth - 400 };
		gridBagLayout.rowHeights = new int[] { 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.rowWeights = new double[] { 1.0 };
		frame.getContentPane().setLayout(gridBagLayout);

		graphTableSplitPane = new JSplitPane();
		graphTableSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// Leaves about the bottom 300 pixels of the screen height for the chart and table.
		graphTableSplitPane.setDividerLocation(screenHeight - 300);
		GridBagConstraints gbc_splitPane = new GridBagConstraints();
		gbc_splitPane.fill = GridBagConstraints.BOTH;
		gbc_splitPane.gridx = 0;
		gbc_splitPane.gridy = 0;
		frame.getContentPane().add(graphTableSplitPane, gbc_splitPane);

		graphGraphSplitPane = new JSplitPane();

		// The population panel gets the left half of the screen width. The two graph views share
		// the right half.
		graphGraphSplitPane.setDividerLocation((int) (screenWidth * .5));
		graphTableSplitPane.setLeftComponent(graphGraphSplitPane);

		populationPanel = new JPanel();
		graphGraphSplitPane.setLeftComponent(populationPanel);
		populationPanel.setLayout(new BorderLayout(0, 0));

		populationInstancesPanel = new JPanel();

		// Placeholder grid that updateGeneration replaces with one sized to the population.
		GridLayout gbl = new GridLayout(numCols, numRows, 1, 1);
		gbl.setRows(numRows);
		gbl.setRows(numCols);
		populationInstancesPanel.setLayout(gbl);
		populationPanel.add(populationInstancesPanel, BorderLayout.CENTER);

		populationControlPanel = new JPanel();
		populationPanel.add(populationControlPanel, BorderLayout.SOUTH);
		GridBagLayout gbl_populationControlPanel = new GridBagLayout();
		// Four columns. Only the third has weight, so the template box and progress bar stretch
		// while the labels, spinners and button keep their widths.
		gbl_populationControlPanel.columnWidths = new int[] { 86, 86, 86, 86, 0 };
		gbl_populationControlPanel.rowHeights = new int[] { 29, 0, 0 };
		gbl_populationControlPanel.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0,
				Double.MIN_VALUE };
		gbl_populationControlPanel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		populationControlPanel.setLayout(gbl_populationControlPanel);

		lblGenerations = new JLabel("Generations:");
		GridBagConstraints gbc_lblGenerations = new GridBagConstraints();
		gbc_lblGenerations.fill = GridBagConstraints.BOTH;
		gbc_lblGenerations.insets = new Insets(0, 0, 5, 5);
		gbc_lblGenerations.gridx = 0;
		gbc_lblGenerations.gridy = 0;
		populationControlPanel.add(lblGenerations, gbc_lblGenerations);

		generationsSpinner = new JSpinner();
		// Starts from EvolutionManager's value. The listener below writes every edit back.
		generationsSpinner.setValue(em.getGenerations());

		GridBagConstraints gbc_generationsSpinner = new GridBagConstraints();
		gbc_generationsSpinner.fill = GridBagConstraints.BOTH;
		gbc_generationsSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_generationsSpinner.gridx = 1;
		gbc_generationsSpinner.gridy = 0;
		populationControlPanel.add(generationsSpinner, gbc_generationsSpinner);
		generationsSpinner.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent arg0) {
				// A JSpinner made with no model holds Integer values, which makes this cast valid.
				em.setGenerations((Integer) generationsSpinner.getValue());
			}
		});

		// Lists the template names. Picking one sets the template and then copies each modifier's
		// enabled state back into the check boxes.
		templateComboBox = new JComboBox(TemplateManager.getInstance().getTemplates());
		GridBagConstraints gbc_templateComboBox = new GridBagConstraints();
		gbc_templateComboBox.gridwidth = 2;
		gbc_templateComboBox.insets = new Insets(0, 0, 5, 0);
		gbc_templateComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_templateComboBox.gridx = 2;
		gbc_templateComboBox.gridy = 0;
		populationControlPanel.add(templateComboBox, gbc_templateComboBox);
		templateComboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TemplateManager.getInstance().setTemplate((String) templateComboBox.getSelectedItem());
				updateModifierPanel();
			}
		});

		lblPopSize = new JLabel("Pop. Size:");
		GridBagConstraints gbc_lblPopSize = new GridBagConstraints();
		gbc_lblPopSize.fill = GridBagConstraints.BOTH;
		gbc_lblPopSize.insets = new Insets(0, 0, 0, 5);
		gbc_lblPopSize.gridx = 0;
		gbc_lblPopSize.gridy = 1;
		populationControlPanel.add(lblPopSize, gbc_lblPopSize);

		populationSizeSpinner = new JSpinner();
		populationSizeSpinner.setValue(em.getPopulationSize());

		GridBagConstraints gbc_populationSizeSpinner = new GridBagConstraints();
		gbc_populationSizeSpinner.fill = GridBagConstraints.BOTH;
		gbc_populationSizeSpinner.insets = new Insets(0, 0, 0, 5);
		gbc_populationSizeSpinner.gridx = 1;
		gbc_populationSizeSpinner.gridy = 1;
		populationControlPanel.add(populationSizeSpinner, gbc_populationSizeSpinner);
		populationSizeSpinner.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent arg0) {
				System.out.println("[ElrazoUI] popsize :"
						+ ((Integer) populationSizeSpinner.getValue()).intValue());
				// Each edit goes straight to EvolutionManager. The new size matters only when a
				// population is next created.
				em.setPopulationSize((Integer) populationSizeSpinner.getValue());
			}
		});

		evaluationProgressBar = new JProgressBar();
		evaluationProgressBar.setMinimumSize(new Dimension(50, 20));
		GridBagConstraints gbc_evaluationProgressBar = new GridBagConstraints();
		gbc_evaluationProgressBar.fill = GridBagConstraints.BOTH;
		gbc_evaluationProgressBar.insets = new Insets(0, 0, 0, 5);
		gbc_evaluationProgressBar.gridx = 2;
		gbc_evaluationProgressBar.gridy = 1;
		populationControlPanel.add(evaluationProgressBar, gbc_evaluationProgressBar);

		// The button's text is its only record of whether evolution is running.
		btnGo = new JButton("Evolve");
		GridBagConstraints gbc_btnGo = new GridBagConstraints();
		gbc_btnGo.fill = GridBagConstraints.BOTH;
		gbc_btnGo.gridx = 3;
		gbc_btnGo.gridy = 1;
		populationControlPanel.add(btnGo, gbc_btnGo);
		btnGo.addActionListener(new ActionListener() {

			@Override
			public synchronized void actionPerformed(ActionEvent e) {

				// Pressing the button switches between run and stop by its label.
				// resetEvolveButton sets the label back to "Evolve", so the next press starts a
				// run again.
				if (btnGo.getText().equals("Evolve")) {
					btnGo.setText("Stop");
					EvolutionManager.getInstance().run();
				} else {
					btnGo.setText("Evolve");
					EvolutionManager.getInstance().stop();
				}
			}
		});

		stepPanel = new JPanel();
		populationPanel.add(stepPanel, BorderLayout.NORTH);

		prevGenerationBtn = new JButton("<");
		prevGenerationBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				History h = History.getInstance();
				// Goes back one history step. At step 0 the button disables itself, so this button
				// never asks for a step below 0.
				h.restore(h.getCurrentHistoryCount() - 1);

				nextGenerationBtn.setEnabled(true);
				// The step count is read after restore, so the check uses the step actually
				// restored.
				if (h.getCurrentHistoryCount() == 0) {
					prevGenerationBtn.setEnabled(false);
				}
			}
		});
		stepPanel.add(prevGenerationBtn);

		nextGenerationBtn = new JButton(">");
		nextGenerationBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				History h = History.getInstance();
				// Goes forward one step and disables itself once the last recorded step is
				// reached.
				h.restore(h.getCurrentHistoryCount() + 1);

				prevGenerationBtn.setEnabled(true);
				if (h.getCurrentHistoryCount() == h.getMaxTimeCount()) {
					nextGenerationBtn.setEnabled(false);
				}
			}
		});

		// The step label sits between the back and forward buttons. The add calls place the
		// forward button after the number.
		lblStep = DefaultComponentFactory.getInstance().createLabel("Step:");
		stepPanel.add(lblStep);

		currentGenerationLabel = new JLabel("0");
		currentGenerationLabel.setHorizontalAlignment(SwingConstants.CENTER);
		currentGenerationLabel.setPreferredSize(new Dimension(20, 10));
		stepPanel.add(currentGenerationLabel);
		stepPanel.add(nextGenerationBtn);

		// After the first press, the label names the view that the next press will switch to.
		nlmBtn = new JButton("Show Matrices");
		nlmBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				isMatrixView = !isMatrixView;
				if (isMatrixView) {
					nlmBtn.setText("Node-Link View");
				} else {
					nlmBtn.setText("Matrix View");
				}
				ElrazoUI.getInstance().update();
			}
		});
		stepPanel.add(nlmBtn);

		// Horizontal scrolling is off, so a long modifier list only scrolls vertically inside its
		// 200-pixel-wide column.
		modifierScrollPanel = new JScrollPane();
		modifierScrollPanel.setViewportBorder(null);
		modifierScrollPanel.setPreferredSize(new Dimension(200, 300));
		modifierScrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		populationPanel.add(modifierScrollPanel, BorderLayout.WEST);

		modifierPanel = new JPanel();
		modifierScrollPanel.setViewportView(modifierPanel);

		modifierBox = Box.createVerticalBox();
		modifierPanel.add(modifierBox);

		lblEnabledModifiers = new JLabel("Enabled Modifiers");
		modifierBox.add(lblEnabledModifiers);

		// One box per modifier, checked from its current state. updateModifierPanel depends on box
		// i matching modifier i.
		for (int i = 0; i < em.getModifierCount(); i++) {
			JCheckBox modifierCheckBox = new JCheckBox(em.getModifierName(i));
			checkBoxes.add(modifierCheckBox);
			modifierCheckBox.setSelected(em.isModifierEnabled(i));
			modifierCheckBox.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// All boxes share one listener shape, so the box that fired is found by its
					// position in checkBoxes.
					int j = checkBoxes.indexOf(e.getSource());
					em.setModifierEnabled(j, checkBoxes.get(j).isSelected());
				}
			});
			modifierBox.add(modifierCheckBox);
		}

		graphsSplitPanel = new JSplitPane();
		graphsSplitPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// Sizes the split between the selected-graph view and the imported-graph view from the
		// height left under the table split.
		graphsSplitPanel.setDividerLocation(screenHeight - graphTableSplitPane.getDividerLocation());
		graphGraphSplitPane.setRightComponent(graphsSplitPanel);

		selectedGraphVis = new GraphVis();
		graphsSplitPanel.setLeftComponent(selectedGraphVis);

		loadedGraphVis = new GraphVis();
		graphsSplitPanel.setRightComponent(loadedGraphVis);

		loadedGraphControlPanel = new JPanel();
		// Controls for the imported graph sit at the bottom of that graph's view.
		loadedGraphVis.add(loadedGraphControlPanel, BorderLayout.SOUTH);

		resetMeasurementsBtn = new JButton("Reset Measurements");
		loadedGraphControlPanel.add(resetMeasurementsBtn);

		lockMeasurementsBtn = new JButton("Lock measurement weight");
		loadedGraphControlPanel.add(lockMeasurementsBtn);
		lockMeasurementsBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Flips the flag and then applies it to every measurement. Afterwards the label
				// names what the next press will do.
				measuresLocked = !measuresLocked;
				for (int msm = 0; msm < gmm.getCount(); msm++) {
					gmm.lockMeasurement(msm, measuresLocked);
				}
				if (measuresLocked) {
					lockMeasurementsBtn.setText("Unlock Measure weight");
				} else {
					lockMeasurementsBtn.setText("Lock measure weight");
				}

			}
		});

		importProgressBar = new JProgressBar();
		loadedGraphControlPanel.add(importProgressBar);
		resetMeasurementsBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Wraps the imported graph in a one-item list and hands it back to
				// MeasurementManager, so its values replace the current ones.
				ArrayList<EGraph> graphs = new ArrayList<EGraph>();
				graphs.add(loadedGraph);
				gmm.updateMeasurements(graphs);
			}
		});

		statsPanel = new JPanel();
		graphTableSplitPane.setRightComponent(statsPanel);
		statsPanel.setLayout(new BorderLayout(1, 1));

		// The chart's width comes from the frame when it is built. Its preferred width is the full
		// screen width.
		measurementVis = new MeasurementVis(frame.getWidth(), MEASUREMENTVIS_HEIGHT);
		measurementVis.setPreferredSize(new Dimension(screenWidth, MEASUREMENTVIS_HEIGHT));
		statsPanel.add(measurementVis, BorderLayout.NORTH);
		scrollPane = new JScrollPane();
		statsPanel.add(scrollPane, BorderLayout.CENTER);

		// Rows are added in representativeGraphs order. The row sorter means view rows can differ
		// from model rows, which is why every lookup below converts between the two.
		statsTableModel = new ETableModel();
		statsTable = new JTable(statsTableModel);
		statsTable.getTableHeader().setDefaultRenderer(new TableHeaderRenderer());
		statsTable.setAutoCreateRowSorter(true);
		// Several separate ranges may be selected, matching the many-graph selection kept in
		// selectedGraphs.
		statsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		statsTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		statsTable.setRowSelectionAllowed(true);
		statsTable.getColumnModel().setColumnSelectionAllowed(false);
		statsTable.setShowGrid(true);
		statsTable.setGridColor(Color.LIGHT_GRAY);
		statsTable.addMouseListener(new MouseListener() {
			// Overwritten on each click. It holds whether the clicked graph was selected before
			// the toggle.
			boolean selected = false;

			@Override
			public void mouseReleased(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// This runs after the table has applied its own selection on press, so the anchor
				// is the row just clicked. With no selection the anchor is -1 and
				// convertRowIndexToModel throws. The view row is turned into its model row, a
				// position in representativeGraphs, which is the order updateGeneration added rows
				// to the model.
				int index = statsTable.convertRowIndexToModel(statsTable.getSelectionModel()
						.getAnchorSelectionIndex());

				// A click toggles the graph: a selected graph is deselected and an unselected one
				// is selected.
				selected = selectedGraphs.contains(representativeGraphs.get(index));
				System.out.println("[ElrazoUI] >>>>>>>>>> index: " + index + "=" + selected
						+ "->" + !selected);
				selectGraph(index, !selected, statsTable);
			}
		});
		scrollPane.setViewportView(statsTable);

		// Single load dialog owned by the frame and reused by importGraph.
		fd = new FileDialog(frame, "Chose File to Load", FileDialog.LOAD);

		menuBar = new JMenuBar();
		frame.setJMenuBar(menuBar);

		mnGraphcuisine = new JMenu("GraphCuisine");
		menuBar.add(mnGraphcuisine);

		mntmContact = new JMenuItem("Contact");
		mnGraphcuisine.add(mntmContact);

		separator = new JSeparator();
		mnGraphcuisine.add(separator);

		mntmQuit = new JMenuItem("Quit");
		// Quit ends the JVM at once, the same effect as closing the window with EXIT_ON_CLOSE.
		mntmQuit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		mnGraphcuisine.add(mntmQuit);

		mnNew = new JMenu("New");
		menuBar.add(mnNew);

		mntmNewRandomInitialization = new JMenuItem("Random Population");
		mnNew.add(mntmNewRandomInitialization);
		mntmNewRandomInitialization.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Reset, build a new population, then rebuild the tiles and table. A failed build
				// is only printed, and updateGeneration still shows whatever the manager now
				// holds.
				EvolutionManager em = EvolutionManager.getInstance();
				em.reset();
				try {
					em.createNewPopulation();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				updateGeneration();
			}
		});

		mnNewByTemplate = new JMenu("New from Template");
		mnNew.add(mnNewByTemplate);

		// One item per template. The item's own text is the template name handed to setTemplate.
		for (String templateName : TemplateManager.getInstance().getTemplates()) {
			JMenuItem mnTemplate = new JMenuItem(templateName);
			mnNewByTemplate.add(mnTemplate);
			mnTemplate.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Sets the template before the reset and before the new population, so the
					// population is built under the chosen template.
					TemplateManager.getInstance().setTemplate(((JMenuItem) e.getSource()).getText());
					updateModifierPanel();
					EvolutionManager em = EvolutionManager.getInstance();
					em.reset();
					try {
						em.createNewPopulation();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					updateGeneration();
				}
			});
		}

		mntmNewByImport = new JMenuItem("New from Graph Import");
		mnNew.add(mntmNewByImport);

		mntmNewByImport.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The import dialog runs between the reset and the population build. Cancelling it
				// still builds and shows a new population.
				EvolutionManager em = EvolutionManager.getInstance();
				em.reset();
				importGraph();
				update();
				try {
					em.createNewPopulation();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				updateGeneration();
			}
		});

		JMenu mnEvolution = new JMenu("Settings");
		menuBar.add(mnEvolution);

		// evolution parameter options
		JMenuItem evoParameterMI = new JMenuItem("EvolutionParameters");
		// META_MASK is the Command key on macOS, so this item answers to Command-S.
		evoParameterMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.META_MASK));
		evoParameterMI.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				EvolutionMenu.getInstance().setVisible(true);
			}
		});
		mnEvolution.add(evoParameterMI);

		mnGraphs = new JMenu("Graphs");
		menuBar.add(mnGraphs);

		mntmExportSelectedGraphMeasures = new JMenuItem("Export Selected Graphs Measures");
		mntmExportSelectedGraphMeasures.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Exports only the graphs chosen in the table.
				exportGraphMeasures(getSelectedGraphs());
			}
		});

		loadGraphMI = new JMenuItem("Import Graph");
		mnGraphs.add(loadGraphMI);
		// Command-L opens the same import dialog as the menu item.
		loadGraphMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.META_MASK));
		loadGraphMI.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				importGraph();
			}
		});

		separator_1 = new JSeparator();
		mnGraphs.add(separator_1);
		mnGraphs.add(mntmExportSelectedGraphMeasures);

		mntmGraphExport = new JMenuItem("Export Graphs");
		// Command-E exports the selected graphs, together with any extra variants, as separate
		// .csg files.
		mntmGraphExport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.META_MASK));
		mntmGraphExport.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// exportGraphs works on a copy, so the extra variants it adds are never put into
				// the selection.
				exportGraphs(selectedGraphs);
			}
		});
		mnGraphs.add(mntmGraphExport);

		mntmExportGraphMeasures = new JMenuItem("Export Graph Measures");
		mntmExportGraphMeasures.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Exports the measures of every graph EvolutionManager returns, not just the
				// selected ones.
				exportGraphMeasures(em.getGraphs());
			}
		});
		mnGraphs.add(mntmExportGraphMeasures);

		separator_2 = new JSeparator();
		mnGraphs.add(separator_2);

		mntmExportImportedGraph = new JMenuItem("Export Imported Graph as Image");
		mntmExportImportedGraph.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Exports what the imported graph's canvas currently shows.
				ImageExport.exportImage(frame, loadedGraphVis.getCanvas(), 500);
			}
		});

		mnGraphs.add(mntmExportImportedGraph);

		mntmExportSelectedGraph = new JMenuItem("Export Selected Graph as Image");
		mntmExportSelectedGraph.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Exports what the selected graph's canvas currently shows, which is the graph
				// last clicked.
				ImageExport.exportImage(frame, selectedGraphVis.getCanvas(), 500);
			}
		});

		mnGraphs.add(mntmExportSelectedGraph);

		mnView = new JMenu("View");
		menuBar.add(mnView);

		mnLayout = new JMenu("Layout");
		mnView.add(mnLayout);

		// Each layout item sets the layout on VisualizationManager. The items are not grouped, so
		// ticking one leaves the others ticked.
		chckbxmntmFruchermanreingold = new JCheckBoxMenuItem("FruchermanReingold");
		chckbxmntmFruchermanreingold.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				vm.setLayout(VisualizationManager.LAYOUT_FR);
			}
		});
		mnLayout.add(chckbxmntmFruchermanreingold);

		chckbxmntmKawandakamai = new JCheckBoxMenuItem("KawandaKamai");
		chckbxmntmKawandakamai.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				vm.setLayout(VisualizationManager.LAYOUT_KK);
			}
		});
		mnLayout.add(chckbxmntmKawandakamai);

		chckbxmntmSpring = new JCheckBoxMenuItem("Spring");
		chckbxmntmSpring.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				vm.setLayout(VisualizationManager.LAYOUT_SPRING);
			}
		});
		mnLayout.add(chckbxmntmSpring);

		// A separate 400 by 300 fitness window, shown at once. Its visualization is kept so
		// updatePopulationFitnessPanel can refresh it.
		populationFitnessPanel = new PopulationFitnessFrame(400, 300);
		populationFitnessPanel.setVisible(true);
		populationFitnessVis = populationFitnessPanel.getVis();

		// The frame is shown only after every component and menu has been added.
		frame.setVisible(true);
	}

	/**
	 * Open file dialog and attempt to import graph
	 */
	public void importGraph() {

		// The AWT file dialog is modal, so this call returns only after the user picks a file or
		// cancels.
		fd.setVisible(true);
		// A cancelled dialog keeps the graph loaded before. loadedGraph is overwritten even when
		// loading returns null, so later Reset Measurements sees null.
		if (fd.getFile() == null) {
			return;
		}
		File f = new File(fd.getDirectory() + fd.getFile());
		loadedGraph = GraphLoaderManager.getInstance().loadGraph(f);
		if (loadedGraph == null) {
			return;
		}
		// Old layouts are cleared before the new graph is shown, so positions from the previous
		// import are not reused.
		loadedGraphVis.clearLayouts();
		loadedGraphVis.visualize(loadedGraph);

		// Measures are computed on the graph first and then passed to MeasurementManager, which
		// feeds the chart.
		loadedGraph.calculateMeasurements();
		loadedGraph.printMeasurements();

		ArrayList<EGraph> graphs = new ArrayList<EGraph>();
		graphs.add(loadedGraph);
		gmm.updateMeasurements(graphs);
	}

	/**
	 * Export graph measures to a file named after the current time (as CSV)
	 * 
	 * @param graphs
	 */
	public void exportGraphMeasures(Collection<EGraph> graphs) {
		// The file is named by the current time in milliseconds, has no extension and is written
		// to the working directory.
		File f = new File("" + System.currentTimeMillis());

		CSVWriter writer;
		try {
			// Success shows no message. Only an IOException brings up a dialog.
			writer = new CSVWriter(new FileWriter(f));

			for (EGraph g : graphs) {
				// Each graph becomes one CSV row with a single field of values joined by " & " and
				// ending with " \\ ", the form of a LaTeX table row. The values are fitness,
				// vertex count, edge count, density, diameter, clusters, mean degree and mean
				// clustering coefficient. opencsv quotes the field by default.
				writer.writeNext(new String[] { g.getFitness() + " & " + g.getVertexCount() + " & "
						+ g.getEdgeCount() + " & " + g.getDensity() + " & " + g.getDiameter()
						+ " & " + g.getClusters() + " & " + g.getDegree()[EGraph.MEAN] + " & "
						+ g.getClusterCoeff()[EGraph.MEAN] + " \\\\ " });
			}
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(frame, "Graph measures could not be exported to " + f.getAbsolutePath());
		}
	}

	/**
	 * Export graph to csg file(s)
	 * 
	 * @param graphs
	 */
	public void exportGraphs(ArrayList<EGraph> graphs) {
		// The variants below are added to a copy, so the list passed in (the selection) stays.
		graphs = new ArrayList<EGraph>(graphs);
		// set up file dialog
		FileDialog fileDialog = new FileDialog(frame, "Chose file to save", FileDialog.SAVE);
		// The default name ends in a four-character extension. That extension is cut off later,
		// when the .csg names are built.
		fileDialog.setFile("Untitled.csv");
		fileDialog.setVisible(true);
		// dialog was cancelled
		if (fileDialog.getFile() == null)
			return;

		// The number entered is the total count wanted for the first graph: number - 1 variants
		// are generated from its chromosome. The default "10" gives 9 extra graphs. Cancelling
		// returns null, and that or any non-numeric text cancels the export.
		int number;
		try {
			number = Integer.parseInt((String) JOptionPane.showInputDialog(frame,
					"Complete the sentence:\n\"Green eggs and...\"", "Customized Dialog",
					JOptionPane.PLAIN_MESSAGE, null, null, "10"));
		} catch (NumberFormatException e) {
			return;
		}

		// With no graph in the list there is no chromosome for variants, and nothing is written.
		if (number > 1 && !graphs.isEmpty()) {
			// Every variant comes from the first graph's chromosome and keeps that chromosome, so
			// all of them share one genotype.
			IChromosome c = graphs.get(0).getChromosome();
			for (int i = 0; i < number - 1; i++) {
				// Each variant is rebuilt from the chromosome with the current motif generators,
				// and the noise generators then perturb it.
				EGraph g = ChromosomeToGraphConverter.convertChromosome(c, em.getMotifGenerators());
				ChromosomeToGraphConverter.addNoise(g, c, em.getNoiseGenerators());
				g.setChromosome(c);

				graphs.add(g);

				// Fifty steps of this layout on a 1000 by 1000 area give each variant a layout
				// before it is written.
				FRGravityLayout<Integer, String> layout = new FRGravityLayout<Integer, String>(
						g);
				layout.setAttractionMultiplier(0.5);

				layout.setSize(new Dimension(1000, 1000));
				for (int r = 0; r < 50; r++) {
					layout.step();
				}
				g.setLayout(layout);
			}
		}

		// Files are named from the chosen name minus its last four characters, plus an index and
		// ".csg". For "graphs.csv" with two selected graphs and an entered 3, four files are
		// written: graphs_0 and graphs_1 are the selected graphs, and graphs_2 and graphs_3 are
		// the variants.
		int i = 0;
		for (EGraph g : graphs) {
			String filename;
			try {
				filename = fileDialog.getDirectory() + fileDialog.getFile();
				CSGExporter.exportCSVGraph(new File(filename.substring(0, filename.length() - 4)
						+ "_" + (i++) + ".csg"), g);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		JOptionPane.showMessageDialog(frame, graphs.size()
				+ " graphs successfully exported to " + fileDialog.getDirectory()
				+ fileDialog.getFile());
	}

	/**
	 * Update all data points for a new generation
	 */
	public void updateGeneration() {

		// Highlights, tiles, table rows and selection all refer to the previous generation, so
		// they are cleared before the new graphs come in.
		highlightedGraphs.clear();
		populationInstancesPanel.removeAll();
		while (statsTableModel.getRowCount() > 0)
			statsTableModel.removeRow(0);
		graphTiles = new ArrayList<GraphTileVis>();
		for (int r = 0; r < statsTableModel.getRowCount(); r++) {
			statsTableModel.removeRow(r);
		}

		selectedGraphs.clear();
		GridLayout gbl = (GridLayout) populationInstancesPanel.getLayout();
		// The cast requires EvolutionManager to return an ArrayList. The same list object then
		// becomes this class's reference list.
		representativeGraphs = (ArrayList<EGraph>) em.getRepresentativeGraphs();
		// The grid is sized from the graph count. With 20 graphs, numRows is floor(sqrt(20)) = 4
		// and numCols is 5.
		numRows = (int) Math.sqrt(representativeGraphs.size());
		numCols = numRows + 1;
		gbl = new GridLayout(numCols, numRows, 1, 1);
		gbl.setRows(numRows);
		gbl.setRows(numCols);
		// Tile size is the panel's current pixel size divided by the layout's columns and rows. In
		// the 20-graph case the layout has 5 rows and 4 columns, so an 800 by 600 panel gives
		// tiles of 200 by 120.
		int w = (int) ((populationInstancesPanel.getBounds().width + 0.0) / (gbl.getColumns() + 0.0));
		int h = (int) ((populationInstancesPanel.getBounds().height + 0.0) / (gbl.getRows() + 0.0));
		populationInstancesPanel.setLayout(gbl);

		int row = 0, column = 0;
		for (EGraph g : representativeGraphs) {
			if (row > gbl.getColumns()) {
				row = 0;
				column++;
			}
			// Rows are added in list order, so model row i is representativeGraphs.get(i), as the
			// table click handler expects.
			statsTableModel.addGraph(g);

			GraphTileVis gv = new GraphTileVis(w, h);
			graphTiles.add(gv);
			populationInstancesPanel.add(gv);
			gv.visualize(g);

			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.NONE;
			c.gridx = row;
			c.gridy = column;
			row++;
			column++;
			populationInstancesPanel.add(gv);
		}

		// The chart is refreshed after all new graphs have been added.
		measurementVis.update();

		// The label shows the current history step. Back is enabled only above step 1, and forward
		// only below the last recorded step.
		currentGenerationLabel.setText(""
				+ History.getInstance().getCurrentHistoryCount());
		prevGenerationBtn.setEnabled(History.getInstance().getCurrentHistoryCount() > 1);
		nextGenerationBtn.setEnabled(History.getInstance().getCurrentHistoryCount() < History
				.getInstance().getMaxTimeCount());
		// updateUI resets the label's look-and-feel delegate, which forces it to redraw with the
		// new text.
		currentGenerationLabel.updateUI();
	}

	public void highlightGraph(EGraph graph, boolean highlight) {
		// Nothing happens for null, for a graph already in the requested state, or for a graph
		// outside the current generation. Only a real change triggers the full update.
		if (graph == null) {
			return;
		}
		if (highlight && highlightedGraphs.contains(graph)) {
			return;
		}
		if (!highlight && !highlightedGraphs.contains(graph)) {
			return;
		}
		int index = representativeGraphs.indexOf(graph);
		if (index < 0) {
			return;
		}
		if (highlight) {
			highlightedGraphs.add(graph);
		} else {
			highlightedGraphs.remove(graph);
		}
		update();
	}

	public void highlightGraph(int index, boolean highlight) {
		// The index is a position in representativeGraphs. An index out of range throws from
		// ArrayList.get.
		highlightGraph(representativeGraphs.get(index), highlight);
	}

	/**
	 * Select or deselect a graph and refresh the dependent views
	 * 
	 * @param graph
	 * @param select
	 * @param source
	 */
	public void selectGraph(EGraph graph, boolean select, Object source) {
		// Graphs that are not in the current generation are ignored.
		int index = representativeGraphs.indexOf(graph);
		if (index < 0) {
			return;
		}
		System.out.println("[ElrazoUI] selectGraph " + index + " " + select);
		// The selected-graph view always shows the graph just clicked, even when that click
		// deselects it.
		selectedGraphVis.visualize(graph);
		if (select) {
			// add does not check for duplicates. The table click avoids them by passing the
			// negation of contains, so select is true only for a graph not yet selected.
			selectedGraphs.add(graph);
		} else {
			selectedGraphs.remove(graph);
		}

		// The chart measures the whole selection. The table and tiles are then redrawn to match.
		MeasurementManager.getInstance().updateMeasurements(selectedGraphs);
		updateStatsTable();
		updateGraphTiles();
	}

	public void selectGraph(int index, boolean highlight, Object source) {
		// The index is a position in representativeGraphs, the same as a table model row.
		selectGraph(representativeGraphs.get(index), highlight, source);
	}

	/**
	 * Update representation of data with new data set
	 */
	public void update() {
		// Refreshes every view, then copies the modifier states back into the check boxes. The
		// matrix toggle and highlight changes rely on this.
		System.out.println("[ElrazoUI] >> UPDATE UI");

		measurementVis.update();
		updateStatsTable();
		updateGraphTiles();
		selectedGraphVis.update();
		loadedGraphVis.update();
		updateModifierPanel();
	}

	/**
	 * Update measurements panel
	 */
	public void updateMeasurementPanel() {
		measurementVis.update();
	}

	/**
	 * Update the statistics table
	 */
	public void updateStatsTable() {
		// The table selection is rebuilt from selectedGraphs every time, so rows of deselected
		// graphs lose their highlight.
		statsTable.getSelectionModel().clearSelection();
		for (EGraph g : selectedGraphs) {
			// A missing graph is only logged and not selected.
			int index = representativeGraphs.indexOf(g);
			if (index < 0) {
				System.err
						.println("[UI] Cannot find graph to select in stats table!");
				continue;
			}
			// The model row of the graph is selected at its place in the sorted view.
			int row = statsTable.convertRowIndexToView(index);
			statsTable.getSelectionModel().addSelectionInterval(row, row);
		}
		// updateUI resets the table's UI delegate so the new selection is drawn at once.
		statsTable.updateUI();
	}

	/**
	 * Update the graph tiles
	 */
	public void updateGraphTiles() {
		// Each tile redraws itself. The panel is then refreshed so the whole grid repaints.
		for (GraphTileVis gtv : graphTiles) {
			gtv.update();
		}
		populationInstancesPanel.updateUI();
	}

	public void updateModifierPanel() {
		// The modifier count must not exceed the number of boxes built in initialize, because the
		// boxes are reached by the same index.
		for (int i = 0; i < em.getModifierCount(); i++) {
			checkBoxes.get(i).setSelected(em.isModifierEnabled(i));
		}
	}

	/**
	 * Get list of selected graphs
	 * 
	 * @return the selected graphs
	 */
	public ArrayList<EGraph> getSelectedGraphs() {
		// Returns the live list, not a copy, so a change made through it changes the selection.
		return selectedGraphs;
	}

	/**
	 * Get graph at index i
	 * 
	 * @param i
	 * @return the graph, or null if i is past the end
	 */
	public EGraph getGraph(int i) {
		// Indices past the end give null. A negative index still throws from ArrayList.get.
		if (i >= representativeGraphs.size()) {
			return null;
		}
		return representativeGraphs.get(i);
	}

	/**
	 * Get selection state for graph instance
	 * 
	 * @param graph
	 * @return true if the graph is selected
	 */
	public boolean isSelected(EGraph graph) {
		return selectedGraphs.contains(graph);
	}

	public void setTitle(String string) {
		frame.setTitle(string);
	}

	/**
	 * Show the given popup menu when the platform's popup trigger occurs on the component
	 * 
	 * @param component
	 * @param popup
	 */
	private static void addPopup(Component component, final JPopupMenu popup) {
		// The trigger is checked on both press and release because platforms differ on which of
		// the two events is the popup trigger.
		component.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showMenu(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showMenu(e);
				}
			}

			private void showMenu(MouseEvent e) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}

	/**
	 * Set the progress of the generation process
	 * 
	 * @param progress
	 */
	public synchronized void setGenerationProcess(int progress) {
		// JProgressBar's default range is 0 to 100, so the value is read as a percentage.
		evaluationProgressBar.setValue(progress);
		evaluationProgressBar.updateUI();
	}

	public void updateGraphTileLayout() {
		// The grid is sized from VisualizationManager.SHOWN_GRAPHS. With 20 tiles, numCols is 4
		// and numRows becomes 5. With 16 tiles, numCols is 4 and numRows keeps its previous value,
		// since the square root is exact.
		int tiles = VisualizationManager.SHOWN_GRAPHS;
		numCols = (int) Math.sqrt(tiles);
		if (Math.sqrt(tiles) > numCols) {
			numRows = numCols + 1;
		}
		GridLayout gbl = new GridLayout(numCols, numRows, 1, 1);
		gbl.setRows(numRows);
		gbl.setRows(numCols);

		populationInstancesPanel.setLayout(gbl);
	}

	public void updatePopulationFitnessPanel() {
		// Redraws the fitness chart in the separate window built in initialize.
		populationFitnessVis.update();
	}

	public int getFrameWidth() {
		// Returns the frame's current width, which can differ from the width at build time if the
		// user resizes the window.
		return frame.getWidth();
	}

	public boolean isMatrixView() {
		// Instance access to the static view flag.
		return isMatrixView;
	}

	public boolean isHighlighted(EGraph graph) {
		// True only for graphs highlighted since the last updateGeneration, which clears the list.
		return highlightedGraphs.contains(graph);
	}

	public static void resetEvolveButton() {
		// Valid only after getInstance has built the window, because btnGo is null until then.
		btnGo.setText("Evolve");
	}
}
