/*
 * Builds and drives an always-on-top window that filters the platform's selected region by score.
 * The window holds a region panel, an optional one-row histogram table with a linear or log10
 * scale, and execute, preview, extract and filter-out buttons with two count labels.
 * FilterParameter is the shared model: EntryPartitioner, HistogramController and the panel are all
 * built on it, and its "region" property enables execute while HistogramController's
 * "histogramData" property puts a new histogram into the table. execute binds the current region,
 * registers a selection listener and shows the frame. dispose reverses that: it cancels any
 * background load, detaches the listener, clears the models and hides the frame.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.event.BiologicalEntrySelectionListener;
import jp.elvera.framework.filter.histogram.HistogramData;
import jp.elvera.framework.filter.histogram.HistogramHeaderRenderer;
import jp.elvera.framework.filter.histogram.HistogramRenderer;
import jp.elvera.framework.filter.histogram.Scale;
import jp.elvera.framework.model.BiologicalEntrySelectionModel;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.plugins.common.PluginConfigWrapper;
import jp.elvera.systemplugins.IconLoader;

/**
 * スコアフィルタのプラグイン
 *
 */
public class RegionScoreFilterPlugin implements IActionPlugin {

	static final Logger logger = Logger.getLogger(RegionScoreFilterPlugin.class.getName());

	/**
	 * プラグイン名
	 */
	private final String label = "Region Score Filter";
	/**
	 * アイコン
	 */
	private static final ImageIcon icon = IconLoader.getIcon();
	/**
	 * Preference key read once in initComponents for the initial Show Histogram state, defaulting
	 * to true.
	 */
	private static final String showHistogramKey = "regionScoreFilter.showHistogram";
	/**
	 * Set by execute and removed from the selection model in dispose; null after dispose.
	 */
	private BiologicalEntrySelectionListener selectionListener;
	JFrame frame;
	private JButton executeButton;
	final PluginConfigWrapper config;
	private RegionFilterPanel regionPanel;
	private JLabel selectedCountLabel;
	private JLabel filteredOutCountLabel;
	/**
	 * バックグラウンドのタスク
	 */
	LoadTask loadTask;
	JPanel histogramPanel;
	private JTable table;
	/**
	 * 領域およびヒストグラム設定の情報
	 */
	FilterParameter regionModel;
	/**
	 * ヒストグラムのモデルクラス
	 */
	HistogramController histogramModel;
	/**
	 * フィルタのモデルクラス
	 */
	EntryPartitioner filterModel;
	/**
	 * The table has a single row, and this height is used for that row, the table's preferred
	 * height and the viewport, so the scroll pane shows exactly one row.
	 */
	private final static int rowHeight = 30;
	/**
	 * スケール切り替え用ボタン
	 */
	private JRadioButton linearButton;
	/**
	 * スケール切り替え用ボタン
	 */
	private JRadioButton log10Button;

	/**
	 * The whole UI is built here, but nothing is shown until execute.
	 */
	public RegionScoreFilterPlugin(PluginConfigWrapper config) {
		this.config = config;
		initComponents();
	}

	/**
	 * regionModel must exist before filterModel, histogramModel and regionPanel, which all take
	 * it, and bindListeners runs last because it uses the table, the buttons and the models.
	 */
	private void initComponents() {
		// 設定読み込み
		boolean showHistogram = config.getBoolean(showHistogramKey, true);

		// regionModel
		regionModel = new FilterParameter();

		// 新規フィルタ作成
		filterModel = new EntryPartitioner(regionModel);

		// histogramModel
		histogramModel = new HistogramController(regionModel);

		// frame
		frame = new JFrame();
		frame.setIconImage(icon.getImage());
		frame.setTitle("Region Score Filter");
		// Kept above other windows while the user works in the main application.
		frame.setAlwaysOnTop(true);

		Container contentPane = frame.getContentPane();
		((JComponent) contentPane).setBorder(new EmptyBorder(10, 10, 5, 10));
		contentPane.setLayout(new BorderLayout());

		regionPanel = new RegionFilterPanel(regionModel);
		regionPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		contentPane.add(regionPanel, BorderLayout.NORTH);

		JPanel centerPanel = new JPanel(new BorderLayout());
		contentPane.add(centerPanel, BorderLayout.CENTER);
		centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

		JPanel topRow = new JPanel();
		topRow.setLayout(new BoxLayout(topRow, BoxLayout.X_AXIS));
		centerPanel.add(topRow, BorderLayout.NORTH);

		JCheckBox showHistogramBox = new JCheckBox("Show Histogram", showHistogram);
		showHistogramBox.addItemListener(new ShowHistogramListener(this));
		topRow.add(showHistogramBox);
		topRow.add(Box.createHorizontalGlue());

		// histogramPanel

		histogramPanel = new JPanel();
		// Starts from the saved preference; the checkbox listener changes it later.
		histogramPanel.setVisible(showHistogram);
		centerPanel.add(histogramPanel, BorderLayout.CENTER);
		histogramPanel.setLayout(new BorderLayout());
		histogramPanel.setBorder(
			BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		// スケールのラジオボタン
		ButtonGroup scaleGroup = new ButtonGroup();

		JPanel scaleRow = new JPanel();
		scaleRow.setLayout(new BoxLayout(scaleRow, BoxLayout.X_AXIS));
		histogramPanel.add(scaleRow, BorderLayout.NORTH);
		linearButton = new JRadioButton("Linear");
		log10Button = new JRadioButton("Log10");
		scaleRow.add(Box.createHorizontalStrut(5));
		scaleRow.add(new JLabel("Scale : "));
		scaleRow.add(linearButton);
		scaleRow.add(log10Button);
		scaleRow.add(Box.createHorizontalGlue());

		// 初期選択の設定
		if (regionModel.getScale() == Scale.LINEAR) {
			// The radio state mirrors the model's scale, and any scale other than LINEAR selects
			// Log10.
			linearButton.setSelected(true);
		} else {
			log10Button.setSelected(true);
		}

		// Grouping makes the two buttons mutually exclusive.
		scaleGroup.add(linearButton);
		scaleGroup.add(log10Button);

		// A single row with a null cell is a placeholder until a "histogramData" event stores the
		// histogram at cell (0,0).
		Object[][] emptyData = new Object[][]{
			{null},
		};

		// テーブル作成
		table = new JTable(new ReadOnlyTableModel(this, emptyData, new String[]{
			" ",
		}));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.setRowHeight(rowHeight);
		table.setPreferredSize(new Dimension(table.getPreferredSize().width, rowHeight));
		table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width, rowHeight));

		// ヘッダの高さ調整
		JTableHeader header = table.getTableHeader();
		// Only the header height is fixed, at 20 pixels; the width keeps its preferred value.
		header.setPreferredSize(
			new Dimension(header.getPreferredSize().width, 20));

		// テーブルの設定
		table.setCellEditor(null);
		// The renderer draws the HistogramData object held in the cell.
		table.getColumnModel().getColumn(0).setCellRenderer(new HistogramRenderer());
		histogramPanel.add(new JScrollPane(table), BorderLayout.CENTER);

		// south
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.Y_AXIS));
		contentPane.add(southPanel, BorderLayout.SOUTH);

		// executeRow

		JPanel executeRow = new JPanel();
		southPanel.add(executeRow);
		executeRow.setLayout(new BoxLayout(executeRow, BoxLayout.X_AXIS));
		executeRow.setBorder(BorderFactory.createEmptyBorder(20, 0, 5, 0));
		executeRow.add(Box.createHorizontalGlue());
		executeRow.add(Box.createHorizontalStrut(10));
		executeButton = new JButton(new ExecuteAction(this));
		// Stays disabled until the "region" listener sees a non-null region.
		executeButton.setEnabled(false);
		executeRow.add(executeButton);

		// countRow

		JPanel countRow = new JPanel();
		southPanel.add(countRow);
		countRow.setLayout(new BoxLayout(countRow, BoxLayout.X_AXIS));
		countRow.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		countRow.add(Box.createHorizontalGlue());
		// Shows "extracted/total", and filteredOutCountLabel shows "filtered out/total"; both are
		// rewritten by updateCounts.
		selectedCountLabel = new JLabel("0/0");
		countRow.add(selectedCountLabel);
		countRow.add(Box.createHorizontalStrut(10));

		JButton previewSelectedButton = new JButton(new PreviewSelectedAction(this));
		countRow.add(previewSelectedButton);

		JButton extractButton = new JButton(new ExtractRegionAction(this));
		countRow.add(extractButton);

		// filteredOutCountRow

		JPanel filteredOutCountRow = new JPanel();
		southPanel.add(filteredOutCountRow);
		filteredOutCountRow.setLayout(new BoxLayout(filteredOutCountRow, BoxLayout.X_AXIS));
		filteredOutCountRow.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		filteredOutCountRow.add(Box.createHorizontalGlue());
		filteredOutCountLabel = new JLabel("0/0");
		filteredOutCountRow.add(filteredOutCountLabel);
		filteredOutCountRow.add(Box.createHorizontalStrut(10));

		JButton previewFilteredOutButton = new JButton(new PreviewFilteredOutAction(this));
		filteredOutCountRow.add(previewFilteredOutButton);

		JButton filterOutButton = new JButton(new FilterOutRegionAction(this));
		filteredOutCountRow.add(filterOutButton);

		// tutorialRow

		JPanel tutorialRow = new JPanel();
		tutorialRow.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		southPanel.add(tutorialRow);
		tutorialRow.setLayout(new BoxLayout(tutorialRow, BoxLayout.X_AXIS));
		tutorialRow.add(FrameworkComponentUtilities.createOpenTutorialLink(getTutorialUrl()));
		tutorialRow.add(Box.createHorizontalGlue());

		JButton cancelButton = new JButton("Cancel");
		tutorialRow.add(cancelButton);

		// Runs the full dispose cleanup, not just hiding the window.
		cancelButton.addActionListener((e) -> {
			dispose();
		});

		// ボタンのサイズを設定する
		JButton buttons[] = new JButton[]{
			executeButton,
			previewSelectedButton,
			extractButton,
			previewFilteredOutButton,
			filterOutButton,
			cancelButton
		};

		// Every button gets the widest preferred width: widths 80, 95 and 110 all become 110, and
		// heights stay unchanged.
		int width = 0;
		for (JButton b : buttons) { width = Math.max(width, b.getPreferredSize().width); }
		for (JButton b : buttons) {
			b.setPreferredSize(new Dimension(width, b.getPreferredSize().height));
		}

		bindListeners();
	}

	/**
	 * Called once from initComponents, so each listener is attached a single time for the plugin's
	 * lifetime.
	 */
	private void bindListeners() {
		ActionListener scaleListener = (e) -> {

			// Both buttons share this listener, which reads the selection state instead of the
			// event source; if Linear is not selected, Log10 is.
			if (linearButton.isSelected()) {
				regionModel.setScale(Scale.LINEAR);
			} else {
				regionModel.setScale(Scale.LOG10);
			}
		};

		linearButton.addActionListener(scaleListener);
		log10Button.addActionListener(scaleListener);

		// frame close
		frame.addWindowListener(new DisposeOnCloseListener(this));

		// histogram data load
		histogramModel.addPropertyChangeListener("histogramData", (e) -> {

			// ヘッダレンダラの設定
			HistogramHeaderRenderer headerRenderer = new HistogramHeaderRenderer(
				table.getTableHeader().getDefaultRenderer(),
				histogramModel.getLowBin(),
				histogramModel.getHighBin(),
				regionModel.getScale());
			// Rebuilt on every change because the renderer is given the low bin, high bin and
			// scale when it is constructed.
			table.getColumnModel().getColumn(0).setHeaderRenderer(headerRenderer);

			// データの設定
			DefaultTableModel model = (DefaultTableModel) table.getModel();
			HistogramData data = histogramModel.getData();

			// The cast requires ReadOnlyTableModel to be a DefaultTableModel; the value is set
			// from code, not through cell editing.
			model.setValueAt(data, 0, 0);

			// ヘッダを再描画

			table.getTableHeader().repaint();

			// データの更新

			if (data != null) {
				// Each new histogram gets a listener that repaints the table when its selection
				// counts change; data may be null, and then nothing is attached.
				data.addHistogramDataListener(() -> {
					table.repaint();
				});
			}
		});

		// 領域の変更
		regionModel.addPropertyChangeListener("region", (e) -> {

			// executeボタンの設定
			executeButton.setEnabled(regionModel.getRegion() != null);
		});
	}

	/**
	 * Steps run in this order: stop the background load, detach the selection listener, clear the
	 * panel, filter and region, then hide the frame.
	 */
	@Override
	public void dispose() {

		if (loadTask != null) {
			// Dropping the reference lets a later run start its own task.
			loadTask.cancel(true);
			loadTask = null;
		}

		if (selectionListener != null) {
			BiologicalEntrySelectionModel selectionModel = SubioPlatform.getInstance().getRegionManager().getSelectionModel();
			// The selection model is checked for null before the listener is removed.
			if (selectionModel != null) {
				selectionModel.removeSelectionListener(selectionListener);
			}
			selectionListener = null;
		}

		regionPanel.setRegion(null);

		filterModel.clear();

		// 領域をクリア (the listeners stay: the same window is shown again on the next execute)
		regionModel.clearRegion();

		frame.setVisible(false);
	}

	/**
	 * The selected region is read again on every run, so reopening the window follows the current
	 * selection.
	 */
	@Override
	public void execute(Object context) {

		// 選択領域およびフィルタを再設定
		IRegion selected = SubioPlatform.getInstance().getRegionManager().getSelectedRegion();
		regionPanel.setRegion(selected);

		// 選択エントリ変更リスナーの登録 (the one of an earlier run still open is replaced)
		BiologicalEntrySelectionModel selModel = SubioPlatform.getInstance().getRegionManager().getSelectionModel();
		selModel.removeSelectionListener(selectionListener);
		selectionListener = new SelectionSyncListener(this);
		selModel.addSelectionListener(selectionListener);

		// 選択エントリの更新
		histogramModel.updateSelection(selModel.getSelection());
		refresh();

		// Closing the window releases its native resources, but the frame object is kept, and pack
		// with setVisible reopens it on the next execute.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		// A null argument centres the frame on the screen.
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	@Override
	public Component getComponent() {
		// No embedded component is offered; the plugin shows its own frame.
		return null;
	}

	@Override
	public String getLabel() {
		return label;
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
		return "Filtering regions.";
	}

	@Override
	public String getTutorialUrl() {
		return "https://docs.example/info_technical/156/measurement-to-region-region-score-filter";
	}

	@Override
	public String getID() {
		// The ID is the fully qualified class name.
		return this.getClass().getName();
	}

	/**
	 * Example: a region of 200 entries with 30 extracted and 12 filtered out shows "30/200" and
	 * "12/200"; with no region the total is 0.
	 */
	final void updateCounts() {

		IRegion region = regionModel.getRegion();

		// 全エントリ数を取得
		int total = 0;

		if (region != null) {
			total = region.getEntries().length;
		}

		// 選択エントリ数を取得
		int selected = filterModel.getExtractedEntries().size();

		// フィルタ実行済みエントリ数を取得
		int filtered = filterModel.getFilteredOutEntries().size();

		// テキストを設定
		selectedCountLabel.setText(selected + "/" + total);
		filteredOutCountLabel.setText(filtered + "/" + total);
	}

	/**
	 * 全ての再描画・再計算する
	 */
	private void refresh() {
		// 選択エントリ数、フィルタ対象エントリ数の更新
		updateCounts();
	}
}
