/*
 * Turns the measurements of a chosen measurement list into valued regions, scoring each entry
 * either from one sample group or from every sample group of a dataset. execute clears the
 * selection, prefills it from the platform's current series, list and dataset, and shows a frame
 * that the constructor builds once and later runs reuse; MeasurementDropHandler changes the
 * selection afterwards. updateScoreOptions must run before values are read, because it fills the
 * score box and caches the signal and flag maps that getValue uses. Save asks for a place in the
 * region tree and passes it, with this plugin, to a RegionImportWorker.
 */
package jp.elvera.systemplugins;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.math.SubioMath;
import jp.elvera.framework.model.BiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.IMeasurement;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.ISample;
import jp.elvera.framework.model.ISampleFlag;
import jp.elvera.framework.model.ISampleFlagMap;
import jp.elvera.framework.model.ISampleGroup;
import jp.elvera.framework.model.ISampleSignalMap;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.ISeriesManager;
import jp.elvera.framework.model.ISignal;
import jp.elvera.framework.model.RegionImpl;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.RegionChooser;

import org.apache.commons.lang3.StringUtils;

/**
 * Plugin to create regions using the sample groups and measurements
 */
public class MeasurementToRegionPlugin implements IActionPlugin {
	/**
	 * Also used by MeasurementDropHandler for its own logging.
	 */
	final static Logger logger = Logger.getLogger(MeasurementToRegionPlugin.class.getName());

	private JFrame frame;

	private final String TITLE = "Measurement to Region";

	JTextField measurementListField;

	JTextField sampleGroupField;

	JButton saveButton;

	private JComboBox<ScoreItem> scoreComboBox;

	/**
	 * Current selection: the drop handler keeps the object of the unused mode null, dataset in
	 * sample group mode and sampleGroup in dataset mode.
	 */
	IMeasurementList measurementList;

	IDataset dataset;

	/**
	 * If a dataset is selected, datasetMode is true.
	 */
	boolean datasetMode;

	ISampleGroup sampleGroup;

	/**
	 * Cached by updateScoreOptions from the list's series and read by getValue, so they reflect
	 * the series at the last rebuild.
	 */
	private ISampleFlagMap sampleFlagMap;

	private ISampleSignalMap sampleSignalMap;

	private static final ImageIcon icon = IconLoader.getIcon();

	final private int buttonWidth = 100;

	/**
	 * The signal choices are shared constants because getValue tells them apart with equals to
	 * pick the matching ISignal accessor; flag and measurement choices are made anew on each
	 * rebuild.
	 */
	private static final ScoreItem PROCESSED_SIGNAL = new ScoreItem("Processed Signal", ScoreType.SIGNAL);

	private static final ScoreItem CH1_RAW_SIGNAL = new ScoreItem("Ch1 Raw Signal", ScoreType.SIGNAL);

	private static final ScoreItem CH1_RESERVED = new ScoreItem("Ch1 Reserved", ScoreType.SIGNAL);

	private static final ScoreItem CH2_RAW_SIGNAL = new ScoreItem("Ch2 Raw Signal", ScoreType.SIGNAL);

	private static final ScoreItem CH2_RESERVED = new ScoreItem("Ch2 Reserved", ScoreType.SIGNAL);

	public MeasurementToRegionPlugin() {
		buildUi();
	}

	/**
	 * Builds the frame once: a two-column form of labels and read-only fields over a button row,
	 * so the fields change only by drag and drop.
	 */
	private void buildUi() {
		frame = new JFrame();
		frame.setIconImage(icon.getImage());
		frame.setTitle(TITLE);
		frame.setAlwaysOnTop(true);

		frame.addWindowListener(new WindowCloseListener(this));

		Container cp = frame.getContentPane();

		cp.setLayout(new BorderLayout());
		((JComponent) cp).setBorder(new EmptyBorder(5, 10, 5, 10));

		JPanel p = new JPanel();

		cp.add(p, BorderLayout.NORTH);

		GroupLayout gl = new GroupLayout(p);
		p.setLayout(gl);

		gl.setAutoCreateGaps(true);
		gl.setAutoCreateContainerGaps(true);

		JLabel lMeasurementList = new JLabel("Measurement List:");
		p.add(lMeasurementList);

		measurementListField = new JTextField(" ");
		p.add(measurementListField);
		measurementListField.setEditable(false);
		// The handler tells the two fields apart by comparing the drop component with them.
		measurementListField.setTransferHandler(new MeasurementDropHandler(this));

		JLabel lSampleGroup = new JLabel("DataSet or Sample Group:");
		p.add(lSampleGroup);

		sampleGroupField = new JTextField(" ");
		p.add(sampleGroupField);
		sampleGroupField.setEditable(false);
		sampleGroupField.setTransferHandler(new MeasurementDropHandler(this));

		JLabel lScore = new JLabel("Score:");
		p.add(lScore);

		scoreComboBox = new JComboBox<>(new DefaultComboBoxModel<>());
		p.add(scoreComboBox);
		// An unbounded width with the preferred height lets GroupLayout stretch the box across its
		// column without growing it vertically.
		scoreComboBox.setMaximumSize(new Dimension(Short.MAX_VALUE, scoreComboBox.getPreferredSize().height));

		gl.setHorizontalGroup(gl.createSequentialGroup().addGroup(gl.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addComponent(lMeasurementList).addComponent(lSampleGroup).addComponent(lScore))
				.addGroup(gl.createParallelGroup().addComponent(measurementListField).addComponent(sampleGroupField)
						.addComponent(scoreComboBox)));

		gl.setVerticalGroup(gl.createSequentialGroup()
				.addGroup(gl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lMeasurementList)
						.addComponent(measurementListField))
				.addGroup(gl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lSampleGroup)
						.addComponent(sampleGroupField))
				.addGroup(gl.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lScore).addComponent(scoreComboBox)));

		// Added without a constraint, the strut goes to the BorderLayout center between the form
		// and the button row.
		cp.add(Box.createVerticalStrut(5));

		JPanel buttonPanel = new JPanel();

		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		cp.add(buttonPanel, BorderLayout.SOUTH);

		buttonPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(getTutorialUrl()));

		buttonPanel.add(Box.createHorizontalGlue());

		saveButton = new JButton("Save");
		buttonPanel.add(saveButton);
		saveButton.setPreferredSize(new Dimension(buttonWidth, saveButton.getPreferredSize().height));
		saveButton.addActionListener(event -> {
			IRegionTree regionTree = SubioPlatform.getInstance().getRegionManager().getRegionTree();

			RegionChooser regionChooser = new RegionChooser(regionTree);

			// In dataset mode only a folder is picked; otherwise the chooser proposes a name
			// joining the group, the selected score item and the list with hyphens.
			if (datasetMode) { // if dataset

				regionChooser.setSelectionMode(RegionChooser.SelectionMode.FOLDER);
			} else {

				regionChooser.setName(sampleGroup.getName() + "-" + scoreComboBox.getSelectedItem() + "-"
						+ measurementList.getName());
			}

			if (regionChooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
				return;
			}

			TreePath treePath = regionChooser.getSelectedPath();
			if (treePath == null) {
				return;
			}

			RegionImportWorker task;

			if (datasetMode) { // if dataset

				String name = dataset.getName() + " (" + scoreComboBox.getSelectedItem() + ") "
						+ measurementList.getName();

				// The dataset-mode name is compared with the chosen folder's direct children only;
				// a match asks before overwriting, and any answer but Yes abandons the save.
				boolean exists = RegionItemTreeNode
						.stream(((RegionItemTreeNode) treePath.getLastPathComponent()).children())
						.anyMatch(c -> Objects.equals(c.getName(), name));

				if (exists) {
					int answer = JOptionPane.showConfirmDialog(frame,
							String.format("\"%s\" already exists.\nDo you want to overwrite it?", name), "",
							JOptionPane.YES_NO_OPTION);
					if (answer != JOptionPane.YES_OPTION) {
						return;
					}
				}
				task = new RegionImportWorker(this, treePath, name);

			} else {

				task = new RegionImportWorker(this, treePath);
			}

			FrameworkComponentUtilities.showMouseInterceptor(frame);

			task.execute();
		});

		JButton cancelButton = new JButton("Cancel");
		cancelButton.setPreferredSize(new Dimension(buttonWidth, cancelButton.getPreferredSize().height));
		buttonPanel.add(cancelButton);
		// Cancel hides the frame and clears the selection through dispose, while the built frame
		// stays for the next execute.
		cancelButton.addActionListener(event -> {
			frame.setVisible(false);
			dispose();
		});
		
	}

	/**
	 * Refills the score choices from the current measurement list and its series,
	 * keeping the previous selection when it is still available.
	 */
	void updateScoreOptions() {
		// Without a list there are no measurement keys to offer, so the box is only emptied.
		if (measurementList == null) {
			logger.finest("measurementList is null");
			scoreComboBox.removeAllItems();
			return;
		}

		DefaultComboBoxModel<ScoreItem> model = (DefaultComboBoxModel<ScoreItem>) scoreComboBox.getModel();
		// Read before clearing so the choice can be restored once the items are added again.
		Object selectedItem = model.getSelectedItem();
		model.removeAllElements();

		ISampleGroup group = null;
		// In dataset mode the first sample group only decides whether signal and flag choices
		// appear; a dataset without groups offers measurement values alone.
		if (datasetMode) {
			if (dataset != null) {
				ISampleGroup[] sampleGroups = dataset.getSampleGroups();
				if (sampleGroups.length > 0) {
					group = sampleGroups[0];
				}
			}
		} else {
			group = sampleGroup;
		}

		if (group != null) {
			sampleSignalMap = measurementList.getSeries().getSampleSignalMap();
			model.addElement(PROCESSED_SIGNAL);
			if (sampleSignalMap.isCh1RawSignalSupported()) {
				model.addElement(CH1_RAW_SIGNAL);
			}
			if (sampleSignalMap.isCh1ReservedSupported()) {
				model.addElement(CH1_RESERVED);
			}
			if (sampleSignalMap.isCh2RawSignalSupported()) {
				model.addElement(CH2_RAW_SIGNAL);
			}
			if (sampleSignalMap.isCh2ReservedSupported()) {
				model.addElement(CH2_RESERVED);
			}

			// Only numerical flags are offered, because getValue averages flag data as floats.
			sampleFlagMap = measurementList.getSeries().getSampleFlagMap();
			if (sampleFlagMap != null) {
				for (Map.Entry<String, ISampleFlag> entry : sampleFlagMap.entrySet()) {
					if (entry.getValue().isNumerical()) {
						model.addElement(new ScoreItem(entry.getKey(), ScoreType.FLAG));
					}
				}
			}
		}

		// Measurement-value choices are the keys of the first measurement in the list only; an
		// empty list adds none.
		measurementList.stream().findFirst().ifPresent(measurement -> {
			for (String key : measurement.keySet()) {
				model.addElement(new ScoreItem(key, ScoreType.MEASUREMENT_VALUE));
			}
		});

		model.setSelectedItem(selectedItem);
		// If the earlier choice is not among the new items the index is negative and the first
		// item is chosen; an empty box stays unselected.
		if (scoreComboBox.getSelectedIndex() < 0 && scoreComboBox.getItemCount() > 0) {
			scoreComboBox.setSelectedIndex(0);
		}
	}

	/**
	 * One valued region from the matching entries scored against sampleGroup; entries whose score
	 * is NaN are left out.
	 */
	IRegion buildRegion() {
		RegionImpl region = new RegionImpl();
		region.setValued(true);

		List<IBiologicalEntry> targetEntries = new ArrayList<>();
		List<IBiologicalEntry> matchingEntries = getMatchingEntries();
		Map<String, String> geneNameMap = getGeneNames();
		BiologicalEntry entry = null;
		int num = 0;
		for (IBiologicalEntry e : matchingEntries) {
			// num counts before the NaN check, so IDs keep positions in the matching list: with
			// three entries where the second has no score, the region holds IDs "1" and "3".
			num++;
			float value = getValue(e, sampleGroup);
			if (Float.isNaN(value)) {
				continue;
			}
			// The gene name is looked up by measurement ID; an ID missing from the map gives a
			// null name.
			entry = new BiologicalEntry(String.valueOf(num), e.getChrom(), e.getStart(), e.getEnd(), geneNameMap.get(e.getID()), value, e.getStrand(), e.getBlocks());
			targetEntries.add(entry);
		}
		region.setEntries(targetEntries.toArray(new IBiologicalEntry[0]));

		return region;
	}

	/**
	 * One region per sample group of the dataset, each named after its group; matching entries and
	 * gene names are fetched once and reused, and each region numbers its entries from 1 again.
	 */
	List<IRegion> buildRegionsPerSampleGroup() {
		List<IRegion> regions = new ArrayList<>();

		List<IBiologicalEntry> targetEntries;
		IBiologicalEntry entry;
		List<IBiologicalEntry> matchingEntries = getMatchingEntries();
		Map<String, String> geneNameMap = getGeneNames();

		for (ISampleGroup sampleGroup : dataset.getSampleGroups()) {
			RegionImpl region = new RegionImpl();
			region.setName(sampleGroup.getName());
			region.setValued(true);

			targetEntries = new ArrayList<>();
			int num = 0;
			for (IBiologicalEntry e : matchingEntries) {
				num++;
				float value = getValue(e, sampleGroup);
				if (Float.isNaN(value)) {
					continue;
				}
				entry = new BiologicalEntry(String.valueOf(num), e.getChrom(), e.getStart(), e.getEnd(), geneNameMap.get(e.getID()), value, e.getStrand(), e.getBlocks());
				targetEntries.add(entry);
			}
			region.setEntries(targetEntries.toArray(new IBiologicalEntry[0]));
			
			regions.add(region);
		}
		
		return regions;
	}
	
	// Entries of the selected measurement list that carry genomic coordinates
	private List<IBiologicalEntry> getMatchingEntries() {
		ISeries series = measurementList.getSeries();
		List<IBiologicalEntry> matchingEntries = new ArrayList<>();

		if (series == null) {
			logger.fine("series is null.");
			return matchingEntries;
		}
		
		// Entries are taken from the series' "All Measurements" list, while the selected list only
		// supplies the IDs to keep, so the result follows the full list's order.
		IMeasurementList allMeasurements = series.getMeasurementList("All Measurements");
		IBiologicalEntry entry;
		
		// A set gives each membership test constant time instead of scanning the selected list per
		// measurement.
		Set<String> selectedIds = new HashSet<>();
		for (IMeasurement m : measurementList) {
			selectedIds.add(m.getID());
		}

		for (IMeasurement measurement : allMeasurements) {
			if (measurement instanceof IBiologicalEntry && selectedIds.contains(measurement.getID())) {
				entry = (IBiologicalEntry) measurement;
				// Entries without a chromosome, or with -1 as start or end, are skipped.
				if (!StringUtils.isEmpty(entry.getChrom()) && entry.getStart() != -1 && entry.getEnd() != -1) {
					matchingEntries.add((IBiologicalEntry) measurement);
				}
			}
		}
		return matchingEntries;
	}
	
	private Map<String, String> getGeneNames() {
		ISeries series = measurementList.getSeries();
		return series.getPlatform().getGeneNameMap();
	}
	
	/**
	 * Returns NaN when no score is selected or no branch matches its type, and both builders skip
	 * entries with NaN.
	 */
	private float getValue(IBiologicalEntry e, ISampleGroup sampleGroup) {
		float value = Float.NaN;

		ScoreItem selectedItem = (ScoreItem) scoreComboBox.getSelectedItem();
		if (selectedItem == null) {
			return value;
		}

		if (selectedItem.getType() == ScoreType.SIGNAL) {
			
			List<Float> data = new ArrayList<>();
			
			// Values come only from samples with a signal for this entry and are averaged by
			// SubioMath.getMean; samples without a signal are not counted.
			for (ISample s : sampleGroup.getSamples()) {
				ISignal signal = sampleSignalMap.getSignal(s.getID(), e.getID());
				if (signal != null) {
					if (PROCESSED_SIGNAL.equals(selectedItem)) {
						data.add(signal.getProcessedSignal());
					} else if (CH1_RAW_SIGNAL.equals(selectedItem)) {
						data.add(signal.getCh1RawSignal());
					} else if (CH1_RESERVED.equals(selectedItem)) {
						data.add(signal.getCh1Reserved());
					} else if (CH2_RAW_SIGNAL.equals(selectedItem)) {
						data.add(signal.getCh2RawSignal());
					} else if (CH2_RESERVED.equals(selectedItem)) {
						data.add(signal.getCh2Reserved());
					}
				}
			}

			value = SubioMath.getMean(data.toArray(new Float[0]));
			
		} else if (selectedItem.getType() == ScoreType.FLAG) {
			
			List<Float> data = new ArrayList<>();
			// Looked up by the item's name, which updateScoreOptions took from the flag map key.
			ISampleFlag flag = (ISampleFlag) sampleFlagMap.get(selectedItem.getName());
			
			for (ISample s : sampleGroup.getSamples()) {
				Float flagData = (Float) flag.getFlagData(s.getID(), e.getID());
				if (flagData != null) {
					data.add(flagData);
				}
			}

			value = SubioMath.getMean(data.toArray(new Float[0]));

		} else if (selectedItem.getType() == ScoreType.MEASUREMENT_VALUE) {

			// Measurement values do not depend on the sample group, so every per-group region gets
			// the same value for an entry. An entry without this value gets NaN and is left out.
			value = Objects.requireNonNullElse((Float) measurementList.getValues(selectedItem.getName()).get(e.getID()), Float.NaN);
		}
		return value;
	}
	
	/**
	 * Clears the selection and cached maps but keeps the frame and its widgets, so execute can
	 * show them again.
	 */
	public void dispose() {
		frame.setVisible(false);
		measurementList = null;
		sampleGroup = null;
		dataset = null;
		sampleFlagMap = null;
		sampleSignalMap = null;
	}

	@Override
	public void execute(Object sender) {
		// Each run starts from an empty selection, so nothing chosen in an earlier run carries
		// over.
		measurementList = null;
		sampleGroup = null;
		dataset = null;

		measurementListField.setText("");
		sampleGroupField.setText("");

		SubioPlatform p = SubioPlatform.getInstance();
		ISeriesManager sm = p.getSeriesManager();

		ISeries series = sm.getSelectedElement();
		if (series == null) {
			JOptionPane.showMessageDialog(p.getMainFrame(), "No Series is loaded.", TITLE,
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// Dataset mode is the default because the prefill uses the selected dataset, never a
		// sample group.
		datasetMode = true;

		measurementList = series.getSelectedMeasurementList();
		if (measurementList != null) {
			measurementListField.setText(measurementList.getName());
		}

		dataset = sm.getSelectedDataset();
		if (dataset != null) {
			sampleGroupField.setText(dataset.getName());
		}

		// Both fields were emptied above, so a missing list or dataset leaves Save disabled.
		if (sampleGroupField.getText().length() > 0 && measurementListField.getText().length() > 0) {
			logger.fine("sampleGroupTextField.getText().length() = " + sampleGroupField.getText().length());
			logger.fine("measurementListField.getText().length() = " + measurementListField.getText().length());

			saveButton.setEnabled(true);
		} else {
			saveButton.setEnabled(false);
		}

		updateScoreOptions();

		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Sized to the form's preferred size, then centered on the screen.
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	@Override
	public Component getComponent() {
		// No embedded component; the plugin works through its own frame.
		return null;
	}

	@Override
	public String getLabel() {
		return TITLE;
	}

	@Override
	public Icon getLabelIcon() {
		return icon;
	}

	@Override
	public IPreference getPreference() {
		return null;
	}

	@Override
	public String getDescription() {
		return "Converting measurements to regions.";
	}

	@Override
	public String getTutorialUrl() {
		return "https://docs.example/info_technical/156/measurement-to-region-region-score-filter";
	}

	@Override
	public String getID() {
		// The ID is the fully qualified class name, so moving or renaming the class changes it.
		return this.getClass().getName();
	}

}
