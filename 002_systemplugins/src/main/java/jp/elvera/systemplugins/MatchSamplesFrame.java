/*
 * Window with two SampleMatchPanel instances side by side in a split pane, each aware of the
 * other, above a button bar. Mark These Samples builds one new column name per side from the other
 * side's platform name and this side's selected column. It then starts a MatchSamplesWorker that
 * adds those columns, with a mouse interceptor over the owner's frame until the worker finishes.
 * The worker is kept so that dispose can cancel it if it is still running.
 */
package jp.elvera.systemplugins;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import jp.elvera.framework.FrameworkUtilities;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.SplitPane;

/**
 * サンプルを一致させる画面。
 *
 * @invariant owner != null;
 */
class MatchSamplesFrame extends JFrame {
	/** ワーカー. */
	private MatchSamplesWorker worker;

	/**
	 * 左側のパネル。
	 */
	private SampleMatchPanel leftPanel;

	/**
	 * 右側のパネル。
	 */
	private SampleMatchPanel rightPanel;

	/** マークボタン. */
	JButton markButton;

	/** 一致しているカラム名のフォーマット. */
	private static final String MATCH_NAME_FORMAT = "Matched with [%s] in [%s]";

	/**
	 * コンストラクタ。
	 *
	 * @param owner コントローラ。
	 *
	 * @throws NullPointerException owner が null の場合
	 * 
	 * @pre owner != null;
	 */
	MatchSamplesFrame(FindMatchedSamplesPlugin owner) {
		super();
		this.owner = Objects.requireNonNull(owner);

		// フレーム属性の設定
		setTitle("Find Matched Samples");
		setIconImage(IconLoader.getIcon().getImage());
		setResizable(true);
		setAlwaysOnTop(true);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		buildLayout();
	}

	/**
	 * 廃棄したタイミングでワーカーを中止する
	 */
	@Override
	public void dispose() {
		// The window is released first. A pending worker is then cancelled with interruption,
		// while a finished or already cancelled one is left alone.
		super.dispose();

		if (null != worker && !worker.isCancelled() && !worker.isDone()) {
			worker.cancel(true);
		}
	}

	/**
	 * コンポーネントを設定する
	 */
	private void buildLayout() {
		getContentPane().setLayout(new BorderLayout());

		// ボタンパネル
		add(createButtonPanel(), BorderLayout.SOUTH);

		// メインパネル
		leftPanel = new SampleMatchPanel(this, null);
		rightPanel = new SampleMatchPanel(this, leftPanel);
        leftPanel.setAnotherPanel(rightPanel);

		final var mainSplitPane = new SplitPane();
		mainSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		mainSplitPane.setLeftComponent(leftPanel);
		mainSplitPane.setRightComponent(rightPanel);
		// Zero minimum sizes let the divider move fully to either side.
		leftPanel.setMinimumSize(new Dimension(0, 0));
		rightPanel.setMinimumSize(new Dimension(0, 0));
		add(mainSplitPane);
	}

	/**
	 * ボタンパネルを作成する。
	 *
	 * @return ボタンパネル
	 */
	private JPanel createButtonPanel() {
		final var panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		// チュートリアル
		panel.add(FrameworkComponentUtilities.createOpenTutorialLink(owner.getTutorialUrl()));
		panel.add(Box.createHorizontalGlue()); // 以降のボタンを右寄せにするため「グルー」を挟む

		markButton = new JButton("Mark These Samples");
		// Starts disabled; nothing in this class enables it.
		markButton.setEnabled(false);
		markButton
				.addActionListener(event -> {
					// サンプル一致パネルから選択されているプラットフォームを取り出しつつ
					// 現在選択されているカラム名を用いてマークサンプル結果情報を生成する
					final String[] leftPlatformAllSampleColumnNames = Arrays.stream(
							leftPanel.getSelectedPlatform().getSampleColumns())
							.map(a -> a.getName()).toArray(String[]::new);
					// Trace: left column "ID" and right platform "P2" give "Matched with [P2] in
					// [ID]", made unique among the left platform's sample column names.
					final String leftSampleInfoOfAddingColumn = createMatchedName(
							rightPanel.getSelectedPlatform().getName(),
							leftPanel.getSelectedSampleColumnName(), leftPlatformAllSampleColumnNames);

					final String[] rightPlatformAllSampleColumnNames = Arrays.stream(
							rightPanel.getSelectedPlatform().getSampleColumns())
							.map(a -> a.getName()).toArray(String[]::new);
					// The same naming applies to the right side, using the left platform's name
					// and the right panel's selected column.
					final String rightSampleInfoOfAddingColumn = createMatchedName(
							leftPanel.getSelectedPlatform().getName(),
							rightPanel.getSelectedSampleColumnName(), rightPlatformAllSampleColumnNames);

					// Each click replaces the stored worker, so dispose can cancel only the latest
					// one.
					worker = new MatchSamplesWorker(this,
							leftPanel, leftSampleInfoOfAddingColumn,
							rightPanel, rightSampleInfoOfAddingColumn);

					// The interceptor goes on the owner's frame. The worker's done() hides
					// it.
					FrameworkComponentUtilities.showMouseInterceptor(owner.frame);
					worker.execute();
				});
		markButton.setToolTipText("Mark These Samples");
		panel.add(markButton);

		final JButton closeButton = new JButton("Close");
		// Close goes through the owner's dispose, not this frame's.
		closeButton.addActionListener(event -> owner.dispose());
		closeButton.setToolTipText("Close");
		panel.add(closeButton);

		return panel;
	}

	/**
	 * 相手側のプラットフォーム名と選択しているサンプル列名から、既存の列名と重ならない一致結果の列名を生成する.<br>
	 * 
	 * @return 生成した列名
	 */
	private String createMatchedName(String baseName, String columnName,
			String[] columnNames) {
		// getUniqueName receives the formatted name together with the existing names it must
		// avoid.
		return FrameworkUtilities.getUniqueName(
				String.format(MATCH_NAME_FORMAT, baseName, columnName),
				columnNames);
	}
	 

	/**
	 * @invariant owner != null;
	 */
	final FindMatchedSamplesPlugin owner;
}
