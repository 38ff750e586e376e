/*
 * Builds a window that asks for a new name for the plugin's current series and starts a copy under
 * that name. The constructor reads the platform's existing series names once, builds the layout,
 * then puts the current series name into the field. Typing in the field reaches
 * updateDuplicateState through the key listener, which enables Duplicate only for a non-empty name
 * not in that list. Duplicate stores a new worker on the plugin, blocks mouse input on this frame
 * and runs the worker.
 */
package jp.elvera.systemplugins;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.TabReplacedDocument;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Series Copy main frame class
 *
 */
class CopySeriesFrame extends JFrame {
	/** "閉じる" ボタン */
	private JButton closeButton;

	/** "Duplicate" ボタン */
	JButton duplicateButton;

	/** textField */
	JTextField nameField;

	/** messageLabel */
	private JLabel messageLabel;

	/**
	 * Shown under the name field whenever Duplicate is disabled; updateDuplicateState swaps it
	 * with an empty string when the name is usable.
	 */
	private final String MESSAGE = "already exists";

	/**
	 * 既存の Series名のリスト
	 */
	private final String[] existedSeriesNames;

	final CopySeriesPlugin plugin;

	/**
	 * Constructor
	 *
	 * @param plugin
	 */
	CopySeriesFrame(CopySeriesPlugin plugin) {
		this.plugin = plugin;
		// 初期化
		setIconImage(IconLoader.getIcon().getImage());
		setTitle("Make A Copy of This Series");
		setAlwaysOnTop(true);

		// 既存のシリーズを取得
		existedSeriesNames = plugin.series.getPlatform().getSeriesNames();

		// UI の構築
		buildLayout();

		// シリーズ名を入れる
		nameField.setText(plugin.series.getName());
	}

	/**
	 * UIの構築
	 */
	private void buildLayout() {
		// 閉じたら dispose
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// Save as ラベル（右寄せ）
		JLabel saveAsLabel = new JLabel("Save as");
		saveAsLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		// 名前を入れるテキストフィールド
		nameField = new JTextField(10);
		nameField.setDocument(new TabReplacedDocument());
		nameField.addKeyListener(new NameFieldKeyListener(this));

		// already existed というメッセージ
		messageLabel = new JLabel(MESSAGE);
		messageLabel.setForeground(Color.GRAY);
		// Pinning the minimum size to the full message's preferred size keeps GroupLayout
		// reserving the row's height and width after the text is set to an empty string.
		messageLabel.setMinimumSize(messageLabel.getPreferredSize());

		// Escで閉じる
		FrameworkComponentUtilities.makeClosableWithEscapeKey(this);

		// UI 構築
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		{
			JPanel panel = new JPanel();
			contentPane.add(panel, BorderLayout.CENTER);
			GroupLayout layout = new GroupLayout(panel);
			panel.setLayout(layout);
			layout.setAutoCreateContainerGaps(true);

			// 水平方向の配置
			GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
			{
				GroupLayout.ParallelGroup leftGroup = layout.createParallelGroup();
				{
					leftGroup.addComponent(saveAsLabel);
				}
				hGroup.addGroup(leftGroup);

				// The right column stacks the field and the message, so they share one width; the
				// left column holds only the label.
				GroupLayout.ParallelGroup rightGroup = layout.createParallelGroup();
				{
					rightGroup.addComponent(nameField);
					rightGroup.addComponent(messageLabel);
				}
				hGroup.addGroup(rightGroup);
			}
			layout.setHorizontalGroup(hGroup);

			// 垂直方向の配置
			GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
			{
				// BASELINE lines up the text of the label and the field in the top row.
				GroupLayout.ParallelGroup topGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
				{
					topGroup.addComponent(saveAsLabel);
					topGroup.addComponent(nameField);
				}
				vGroup.addGroup(topGroup);

				GroupLayout.ParallelGroup bottomGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
				{
					bottomGroup.addComponent(messageLabel);
				}
				vGroup.addGroup(bottomGroup);
			}
			layout.setVerticalGroup(vGroup);
		}
		{
			// 下部のボタンパネル
			JPanel buttonPane = new JPanel();
			contentPane.add(buttonPane, BorderLayout.SOUTH);
			buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
			buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));

			buttonPane.add(FrameworkComponentUtilities.createOpenTutorialLink(plugin.getTutorialUrl()));

			buttonPane.add(Box.createHorizontalStrut(5));
			buttonPane.add(Box.createHorizontalGlue());
			// Duplicateボタン
			duplicateButton = (JButton) buttonPane.add(new JButton("Duplicate"));
			// Starts disabled; only updateDuplicateState turns it on.
			duplicateButton.setEnabled(false);
			// Reads the field text when clicked, not when the listener is built.
			duplicateButton.addActionListener(event -> doDuplicate(nameField.getText()));

			// 閉じるボタン
			closeButton = (JButton) buttonPane.add(new JButton("Close"));
			// Close disposes the frame, as the title-bar close does; each run makes a new one.
			closeButton.addActionListener(event -> dispose());
		}
	}

	/**
	 * Duplicate ボタンの状態を更新する
	 */
	final void updateDuplicateState() {
		// 入力があって、既存の Series 名と被ってなかったら enable
		boolean enableState = 0 < nameField.getText().length() && !ArrayUtils.contains(existedSeriesNames, nameField.getText());
		duplicateButton.setEnabled(enableState);
		messageLabel.setText(enableState ? "" : MESSAGE);
	}

	/**
	 * Duplicate ボタンが押されたときの挙動
	 */
	void doDuplicate(String saveName) {
		// 進捗状態を表すクラスを利用
		plugin.worker = new CopySeriesWorker(plugin, saveName);

		// UI操作を禁止する
		FrameworkComponentUtilities.showMouseInterceptor(this);

		// Worker起動
		plugin.worker.execute();
	}
}
