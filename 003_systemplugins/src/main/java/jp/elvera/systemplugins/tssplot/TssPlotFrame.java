/*
 * Builds the TSS Plot window. A grid of inputs takes a reference track and a query track, upstream
 * and downstream distances, a measurement point and a strand treatment. Below it sit a tabbed
 * scatter/box plot and histogram area and a footer with a tutorial link and a Close button. Tracks
 * arrive either by being dropped onto the TrackLabels or, for the reference only, from the
 * platform's selected biological table via the toggle, and each such change decides whether Run is
 * enabled. Run rounds both distances down to multiples of TssPlotPlugin.scale, writes them back
 * and starts a TssPlotWorker on this frame. dispose cancels a running worker, clears both charts,
 * drops their selection listeners and resets the inputs, so the plugin can show the same frame
 * again.
 */
package jp.elvera.systemplugins.tssplot;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IBiologicalTable;
import jp.elvera.framework.model.IBiologicalTableManager;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.ui.DefaultSetTextFieldFocusListener;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.IntegerDocument;
import jp.elvera.plugins.genomic.StrandTreat;
import jp.elvera.plugins.common.GenomicAnalysisUIUtils;
import jp.elvera.plugins.common.TrackLabel;
import jp.elvera.plugins.common.TrackLabelTransferHandler;
import jp.elvera.systemplugins.IconLoader;

import org.apache.commons.lang3.math.NumberUtils;

@SuppressWarnings("serial")
class TssPlotFrame extends JFrame{
	// UI components
	JToggleButton setReferenceGenomeButton;
	private JTextField upstreamText;
	private JTextField downstreamText;
	TrackLabel referenceLabel;
	TrackLabel queryLabel;
	/**
	 * The current inputs; updateRunButton enables Run only when both are non-null. referenceTrack
	 * may hold a dropped track or the selected biological table.
	 */
	IGenomeTable referenceTrack;
	IGenomeTable queryTrack;
	private JLabel referenceOrLabel;
	private JComboBox<MeasurementPoint> measurementPointComboBox;
	private JRadioButton considerRadioButton;
	private JRadioButton ignoreRadioButton;
	private JButton runButton;
	final TssPlotPanel scatterPlotPanel;
	final StatisticalChart histogramPanel;

	// Worker
	private TssPlotWorker worker;

	final TssPlotPlugin plugin;

	TssPlotFrame(TssPlotPlugin plugin){
		super();
		this.plugin = plugin;
		setTitle("TSS Plot");
		setIconImage(IconLoader.getIcon().getImage());
		setResizable(true);
		setAlwaysOnTop(true);
		// With DISPOSE_ON_CLOSE, closing the window goes through the overridden dispose below, so
		// the worker is cancelled and the inputs are reset.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		// The input panel must be built first, because it creates runButton, which updateRunButton
		// and startAnalysis use.
		contentPane.add(buildInputPanel(), BorderLayout.NORTH);

		JTabbedPane tabbedPane = new JTabbedPane();
		scatterPlotPanel = new TssPlotPanel();
		tabbedPane.add("Scatter Plot / Box Plot", scatterPlotPanel);
		histogramPanel = new StatisticalChart();
		tabbedPane.add("Histogram", histogramPanel);
		contentPane.add(tabbedPane, BorderLayout.CENTER);

		contentPane.add(buildButtonPanel(), BorderLayout.SOUTH);
	}

	private JPanel buildInputPanel(){
		// Input panel
		JPanel inputPanel = new JPanel();
		inputPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		GridBagLayout layout = new GridBagLayout();
		inputPanel.setLayout(layout);
		// One constraints object is reused for every cell, and GridBagLayout keeps its own copy.
		// Any field a component does not reset carries over from the component placed before it.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);

		// Reference track
		JLabel referenceLabelLabel = new JLabel("Reference Track:");
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.weightx = 0;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(referenceLabelLabel, c);
		inputPanel.add(referenceLabelLabel, c);

		referenceLabel = new TrackLabel();
		referenceLabel.setPlaceholder("Drop a Region List");
		referenceLabel.setTransferHandler(new TrackLabelTransferHandler(referenceLabel, false, false));
		referenceLabel.addPropertyChangeListener(((event)->{
			if(TrackLabel.TRACK_PROPERTY.equals(event.getPropertyName())){
				referenceTrack = referenceLabel.getTrack();
				updateRunButton();
				// instanceof is false for null too, so clearing the label also unselects the
				// toggle. Tooltips are refreshed only when the new track is a biological table.
				if(!(referenceTrack instanceof IBiologicalTable)) {
					// setSelected fires no ActionEvent, so the toggle's listener below does not
					// run and referenceTrack keeps the dropped track.
					setReferenceGenomeButton.setSelected(false);
				}else {
					updateTrackTooltips();
				}
			}
		}));
		c.gridx = 1;
		c.weightx = 1;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(referenceLabel, c);
		inputPanel.add(referenceLabel, c);

		// "or" label
		referenceOrLabel = new JLabel("or");
		c.gridx = 4;
		c.gridwidth = 1;
		c.weightx = 0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(referenceOrLabel, c);
		inputPanel.add(referenceOrLabel, c);

		// "set genome" toggle button
		setReferenceGenomeButton = GenomicAnalysisUIUtils.createSetBiologicalTableToggleButton();
		// Takes the currently selected biological table as the reference instead of a dropped
		// track. Unselecting the toggle clears the reference.
		setReferenceGenomeButton.addActionListener((e)->{
			TssPlotPlugin.logger.fine("in");
			// When no table is selected, setReferenceFromSelection returns without changes and the
			// toggle stays selected.
			if(setReferenceGenomeButton.isSelected()) {
				setReferenceFromSelection(referenceLabel);
			}else {
				// Only the field is cleared here, not the label's track; updateRunButton then
				// disables Run.
				referenceTrack = null;
				updateRunButton();
			}
		});
		c.gridx = 5;
		c.gridwidth = 1;
		c.weightx = 0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(setReferenceGenomeButton, c);
		inputPanel.add(setReferenceGenomeButton, c);

		// Query track
		JLabel queryLabelLabel = new JLabel("Query Track:");
		c.gridx = 0;
		// gridy++ with gridx back at 0 starts a new row, which every later row repeats.
		c.gridy++;
		c.gridwidth = 1;
		c.weightx = 0;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(queryLabelLabel, c);
		inputPanel.add(queryLabelLabel, c);

		queryLabel = new TrackLabel();
		queryLabel.setTransferHandler(new TrackLabelTransferHandler(queryLabel, false, false));
		queryLabel.setPlaceholder("Drop a Region List");
		queryLabel.addPropertyChangeListener(((event)->{
			if(TrackLabel.TRACK_PROPERTY.equals(event.getPropertyName())){
				queryTrack = queryLabel.getTrack();
				updateRunButton();
				updateTrackTooltips();
			}
		}));
		c.gridx = 1;
		c.weightx = 1;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(queryLabel, c);
		inputPanel.add(queryLabel, c);

		// Upstream distance
		JLabel upstreamLabel = new JLabel("Upstream Distance:");
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.weightx = 0;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(upstreamLabel, c);
		inputPanel.add(upstreamLabel, c);

		upstreamText = new JTextField(8);
		// Setting the minimum size to the preferred size stops the 8-column field from collapsing
		// when the grid is narrower than preferred.
		upstreamText.setMinimumSize(upstreamText.getPreferredSize());
		upstreamText.setHorizontalAlignment(JTextField.RIGHT);
		upstreamText.addFocusListener(new DefaultSetTextFieldFocusListener(Integer.toString(TssPlotPlugin.defaultUpstreamDistance)));
		// The IntegerDocument is installed before setText, since setDocument replaces the content;
		// text set earlier would be lost.
		upstreamText.setDocument(new IntegerDocument());
		upstreamText.setText(Integer.toString(TssPlotPlugin.defaultUpstreamDistance));
		c.gridx = 1;
		c.gridwidth = 1;
		c.weightx = 0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(upstreamText, c);
		inputPanel.add(upstreamText, c);
		JLabel upstreamBpLabel = new JLabel("bp");
		c.gridx = 2;
		c.gridwidth = 1;
		c.weightx = 0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(upstreamBpLabel, c);
		inputPanel.add(upstreamBpLabel, c);

		//Downstream distance
		JLabel downstreamLabel = new JLabel("Downstream Distance:");
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.weightx = 0;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(downstreamLabel, c);
		inputPanel.add(downstreamLabel, c);

		downstreamText = new JTextField(8);
		downstreamText.setMinimumSize(downstreamText.getPreferredSize());
		downstreamText.setHorizontalAlignment(JTextField.RIGHT);
		downstreamText.addFocusListener(new DefaultSetTextFieldFocusListener(Integer.toString(TssPlotPlugin.defaultDownstreamDistance)));
		downstreamText.setDocument(new IntegerDocument());
		downstreamText.setText(Integer.toString(TssPlotPlugin.defaultDownstreamDistance));
		c.gridx = 1;
		c.gridwidth = 1;
		c.weightx = 0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(downstreamText, c);
		inputPanel.add(downstreamText, c);
		JLabel downstreamBpLabel = new JLabel("bp");
		c.gridx = 2;
		c.gridwidth = 1;
		c.weightx = 0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(downstreamBpLabel, c);
		inputPanel.add(downstreamBpLabel, c);

		// Measurement point
		JLabel measurementPointLabel = new JLabel("Measurement Point:");
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.weightx = 0;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(measurementPointLabel, c);
		inputPanel.add(measurementPointLabel, c);

		// The model is built from values(), so CENTER, the first constant, starts selected and
		// getSelectedItem is never null.
		measurementPointComboBox = new JComboBox<>(new DefaultComboBoxModel<>(MeasurementPoint.values()));
		c.gridx = 1;
		c.gridwidth = 2;
		c.weightx = 0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(measurementPointComboBox, c);
		inputPanel.add(measurementPointComboBox, c);


		// Strand treat
		JLabel strandTreatLabel = new JLabel("Strand Treat:");
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		layout.setConstraints(strandTreatLabel, c);
		// Added without constraints, this label takes its placement from the setConstraints call
		// above. weightx and fill carry over from the combo box row as 0 and NONE.
		inputPanel.add(strandTreatLabel);

		// Contents : radio buttons
		JPanel modePanel = new JPanel();
		modePanel.setLayout(new BoxLayout(modePanel, BoxLayout.X_AXIS));
		considerRadioButton = new JRadioButton(StrandTreat.CONSIDER.toString());
		ignoreRadioButton = new JRadioButton(StrandTreat.IGNORE.toString());
		ButtonGroup bg = new ButtonGroup();
		for(JRadioButton radioButton : new JRadioButton[]{considerRadioButton, ignoreRadioButton}) {
			modePanel.add(radioButton);
			bg.add(radioButton);
		}
		// Ignore is preselected; startAnalysis maps anything other than a selected Consider button
		// to IGNORE.
		ignoreRadioButton.setSelected(true);
		// gridx goes from 0 to 1, so the radio buttons sit in the same columns as the other
		// inputs.
		c.gridx++;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.WEST;
		layout.setConstraints(modePanel, c);
		// Like the label, this panel relies on the setConstraints call above for its position.
		inputPanel.add(modePanel);

		// Run button
		runButton = new JButton("Run");
		// Run starts disabled until both tracks are set.
		runButton.setEnabled(false);
		runButton.addActionListener((e)->{startAnalysis();});
		c.gridx = 5;
		c.gridy++;
		c.gridwidth = 1;
		c.weightx = 1;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(runButton, c);
		inputPanel.add(runButton, c);

		// Separator
		JSeparator separator = new JSeparator();
		c.gridx = 0;
		c.gridy++;
		// A width of 6 spans columns 0 to 5, the full width used by the rows above.
		c.gridwidth = 6;
		c.weightx = 1.0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(separator, c);
		inputPanel.add(separator, c);

		return inputPanel;
	}

	private JPanel buildButtonPanel(){
		// Button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(
				new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));
		// Link to tutorial
		buttonPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(plugin.getTutorialUrl()));

		// The glue takes up the spare width, pushing Close to the right edge and keeping the
		// tutorial link on the left.
		buttonPanel.add(Box.createHorizontalGlue());	// Add elastic space

		// Close button
		JButton closeButton = new JButton("Close");
		// This calls the overridden dispose, not only JFrame's own.
		closeButton.addActionListener((e)->{dispose();});
		buttonPanel.add(closeButton);

		return buttonPanel;
	}

	private void updateRunButton(){
		runButton.setEnabled(referenceTrack != null && queryTrack != null);
	}

	private void updateTrackTooltips(){
		// The count is formatted with the default locale's grouping; for example, 12345 entries
		// reads as "12,345 entries" in an English locale. A null track clears its tooltip.
		NumberFormat nf = NumberFormat.getNumberInstance();
		if(referenceTrack != null) {
			referenceLabel.setToolTipText(nf.format(referenceTrack.getEntries().length) + " entries");
		}else {
			referenceLabel.setToolTipText(null);
		}
		if(queryTrack != null) {
			queryLabel.setToolTipText(nf.format(queryTrack.getEntries().length)+" entries");
		}else {
			queryLabel.setToolTipText(null);
		}
	}

	/**
	 * Set the selected biological table as the reference track
	 */
	private void setReferenceFromSelection(JLabel label){
		IBiologicalTableManager manager = SubioPlatform.getInstance().getBiologicalTableManager();
		if(manager.getSelectedElement()==null) return;
		// The selected element is cast straight to IBiologicalTable.
		IBiologicalTable genome = (IBiologicalTable)manager.getSelectedElement();

		// The label's text and icon are cleared but setTrack is not called, so the label no longer
		// shows a dropped track's name.
		label.setText(null);
		label.setIcon(null);
		referenceTrack = genome;

		// activate the run button if both track are set
		if(referenceTrack != null && queryTrack != null){
			runButton.setEnabled(true);
		}
	}

	/**
	 * Propagate the genome name if available, or hide {@code setReferenceGenomeButton} and {@code referenceOrLabel}
	 */
	final void updateReferenceGenomeButton() {
		IBiologicalTableManager manager = SubioPlatform.getInstance().getBiologicalTableManager();
		// A missing manager or an empty selection both count as unavailable, which hides the
		// toggle and the "or" label together.
		final boolean available = manager != null && manager.getSelectedElement() != null;
		setReferenceGenomeButton.setVisible(available);
		referenceOrLabel.setVisible(available);
		if(available)
			setReferenceGenomeButton.setText(((IBiologicalTable)manager.getSelectedElement()).getName());
	}

	/**
	 * Unselect the reference selector and reset UI.
	 */
	void resetWindow() {
		// Reference track
		referenceTrack = null;
		referenceLabel.setText("");
		referenceLabel.setIcon(null);
		referenceLabel.setTrack(null);
		setReferenceGenomeButton.setSelected(false);
		// The toggle stays hidden until updateReferenceGenomeButton runs again, which
		// TssPlotPlugin.execute does each time it shows the frame.
		setReferenceGenomeButton.setVisible(false);
		referenceOrLabel.setVisible(false);

		scatterPlotPanel.clearResources();
		histogramPanel.clearResources();

		// Query track
		queryTrack = null;
		queryLabel.setText("");
		queryLabel.setIcon(null);
		queryLabel.setTrack(null);

		runButton.setEnabled(false);
	}

	/**
	 * Start analysis
	 */
	private void startAnalysis(){
		// Show mouse interceptor
		FrameworkComponentUtilities.showMouseInterceptor(plugin.frame);

		// Get parameters
		StrandTreat strandTreat = considerRadioButton.isSelected() ? StrandTreat.CONSIDER : StrandTreat.IGNORE;

		// NumberUtils.toInt returns 0 for empty or unparsable text, so a blank field gives a
		// distance of 0.
		int upstream = NumberUtils.toInt(upstreamText.getText()), downstream = NumberUtils.toInt(downstreamText.getText());
		// Round to the scale
		upstream = upstream / (int)TssPlotPlugin.scale * (int)TssPlotPlugin.scale;
		downstream = downstream / (int)TssPlotPlugin.scale * (int)TssPlotPlugin.scale;
		// The rounded values are written back so the fields show the distances actually passed to
		// the worker.
		upstreamText.setText(String.valueOf(upstream));
		downstreamText.setText(String.valueOf(downstream));

		// Start analysis
		worker = new TssPlotWorker(this, upstream, downstream, (MeasurementPoint)measurementPointComboBox.getSelectedItem(), strandTreat);
		worker.execute();
	}

	/**
	 * This disposes this plot window.
	 * Extended to cancel a running worker and remove the region entry selection listeners.
	 */
	@Override
	public void dispose(){
		super.dispose();
		// cancel(true) may interrupt the worker's thread; a finished worker, or none at all, is
		// skipped.
		if(worker != null && !worker.isDone()){
			worker.cancel(true);
		}
		scatterPlotPanel.clearResources();
		scatterPlotPanel.removeRegionEntrySelectionListener();
		histogramPanel.clearResources();
		histogramPanel.removeRegionEntrySelectionListener();
		// resetWindow clears both panels again and also hides the reference toggle until the next
		// execute.
		resetWindow();
	}

	/**
	 * Called on each TssPlotPlugin.execute; dispose removes these listeners again, so each showing
	 * registers them once.
	 */
	void addRegionEntrySelectionListeners(){
		scatterPlotPanel.addRegionEntrySelectionListener();
		histogramPanel.addRegionEntrySelectionListener();
	}
}
