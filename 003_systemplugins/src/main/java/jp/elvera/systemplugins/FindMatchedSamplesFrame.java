/*
 * Shows two platform panels side by side in a split pane, each linked to the other, and a Mark
 * button that tags matched samples on both sides. For each side Mark builds a column name from the
 * other side's platform name and this side's selected sample column, made unique against that
 * side's existing sample names. It then runs a MatchWorker with both panels and names while mouse
 * input is blocked. Disposing the frame cancels a worker that is still running.
 */
package jp.elvera.systemplugins;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import jp.elvera.framework.FrameworkUtilities;
import jp.elvera.framework.model.ColumnModel;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.SplitPane;

/**
 * Find Matched Samples のメインフレームクラス
 *
 */
class FindMatchedSamplesFrame extends JFrame {
	/** Worker */
	private MatchWorker worker;

	/** 左の Platform パネル */
	private PlatformPanel leftPanel;

	/** 右の Platform パネル */
	private PlatformPanel rightPanel;

	/** Mark ボタン */
	JButton markButton;

	/**
	 * Filled with the other side's platform name, then this side's selected sample column name.
	 */
	private static final String matchedFormat = "Matched with [%s] in [%s]";

	final FindMatchedSamplesPlugin plugin;

	/**
	 * コンストラクタ
	 */
	FindMatchedSamplesFrame(FindMatchedSamplesPlugin plugin) {
		this.plugin = plugin;
		setTitle(plugin.getLabel());
		setIconImage(IconLoader.getIcon().getImage());
		setResizable(true);
		setAlwaysOnTop(true);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		buildUi();
	}

	@Override
	public void dispose() {
		// The window closes first; the running check below then stops any worker still going.
		super.dispose();

		// 動作中かチェック
		if (worker != null) {
			// 動作中だったら終了させる
			if (!worker.isCancelled() && !worker.isDone()) {
				// Only a worker that is neither cancelled nor done is cancelled, so a finished
				// worker is left as it is.
				worker.cancel(true);
			}
		}
	}

	private void buildUi() {
		getContentPane().setLayout(new BorderLayout());
		// ボタンパネル
		add(createButtonPanel(), BorderLayout.SOUTH);

		// Platform パネル
		leftPanel = new PlatformPanel(this, null);
		// The right panel gets the left one at construction, but the left panel is built first
		// with null and gets its partner through setAnotherPanel once the right one exists.
		rightPanel = new PlatformPanel(this, leftPanel);
		// 相手を設定
		leftPanel.setAnotherPanel(rightPanel);

		JSplitPane splitPane = new SplitPane();
		splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setLeftComponent(leftPanel);
		splitPane.setRightComponent(rightPanel);
		// JSplitPane stops its divider at the components' minimum sizes, so zero lets the divider
		// move fully to either edge.
		leftPanel.setMinimumSize(new Dimension(0, 0));
		rightPanel.setMinimumSize(new Dimension(0, 0));
		add(splitPane);

	}

	/**
	 * Mark, Close のボタンパネルを返す
	 */
	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		panel.add(FrameworkComponentUtilities.createOpenTutorialLink(plugin.getTutorialUrl()));

		panel.add(Box.createHorizontalGlue());

		// Mark ボタン
		markButton = new JButton("Mark These Samples");
		markButton.setEnabled(false);
		markButton.addActionListener(event -> {
			// The left platform's existing sample column names; the new left name must not clash
			// with them.
			String[] leftSampleNames = Arrays.stream(leftPanel.getSelectedPlatform().getSampleColumns()).map(ColumnModel::getName).toArray(String[]::new);
			// For example, right platform "B" and left column "X" give "Matched with [B] in [X]",
			// then passed to getUniqueName with the left names.
			String leftMatchedName = buildMatchName(rightPanel.getSelectedPlatform().getName(), leftPanel.getSelectedSampleColumnName(), leftSampleNames);

			String[] rightSampleNames = Arrays.stream(rightPanel.getSelectedPlatform().getSampleColumns()).map(ColumnModel::getName).toArray(String[]::new);
			String rightMatchedName = buildMatchName(leftPanel.getSelectedPlatform().getName(), rightPanel.getSelectedSampleColumnName(), rightSampleNames);
			worker = new MatchWorker(this, leftPanel, leftMatchedName, rightPanel, rightMatchedName);

			// UI操作を禁止する
			FrameworkComponentUtilities.showMouseInterceptor(plugin.frame);

			// Worker起動
			worker.execute();
		});
		markButton.setToolTipText("Mark These Samples");
		panel.add(markButton);

		// 閉じるボタン(close)
		JButton closeButton = new JButton("Close");
		// Closes through plugin.dispose rather than this.dispose, so the plugin also clears its
		// frame field.
		closeButton.addActionListener(event -> plugin.dispose());
		closeButton.setToolTipText("Close");
		panel.add(closeButton);

		return panel;
	}

	/**
	 * matched name 生成
	 */
	private String buildMatchName(String platformName, String columnName, String[] sampleNames) {
		return FrameworkUtilities.getUniqueName(String.format(matchedFormat, platformName, columnName), sampleNames);
	}

}
