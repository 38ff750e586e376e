/*
 * Window that asks for a name and copies the owner's series under it. Existing series names are
 * read once when the window is built. Each key release in the name field rechecks the name against
 * them, and Duplicate is enabled only for a non-empty name that is not already used. Duplicate, by
 * button or Enter, starts a DuplicateSeriesWorker stored in the owner and shows a mouse
 * interceptor over this window while it runs; the worker reports the result and hides the
 * interceptor.
 */
package jp.elvera.systemplugins;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Objects;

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
 * 系列複製用のダイアログ
 *
 * @invariant owner != null;
 * @invariant existedSeriesNames != null;
 */
class DuplicateSeriesDialog extends JFrame {
	/** 閉じるボタン. */
	private JButton closeButton;

	/** 複製ボタン. */
	JButton duplicateButton;

	/** 系列名フィールド. */
	JTextField nameField;

	/** メッセージ表示用ラベル. */
	private JLabel messageLabel;

	/** 同じ名前の系列が存在する場合に表示するメッセージ. */
	private final String MESSAGE = "already exists";

	/**
	 * コンストラクタ
	 *
	 * @param owner 系列編集パネル
	 */
	DuplicateSeriesDialog(CopySeriesPlugin owner) {
		super();
		// owner must be set before buildLayout, which reads its tutorial URL.
		this.owner = Objects.requireNonNull(owner);

		// コンポーネントの属性を設定する
		setIconImage(IconLoader.getIcon().getImage());
		setTitle("Make A Copy of This Series");
		// 自分自身はあたまのフレームの真上に
		setAlwaysOnTop(true);

		// 既存の系列名を取得
		existedSeriesNames = this.owner.series.getPlatform().getSeriesNames();

		buildLayout();

		// 系列名をフィールドに設定
		nameField.setText(this.owner.series.getName());
	}

	/**
	 * コンポーネントを設定する
	 */
	private void buildLayout() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		final var saveAsLabel = new JLabel("Save as");
		saveAsLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		nameField = new JTextField(10);
		nameField.setDocument(new TabReplacedDocument());
		// This key listener drives updateDuplicateState and Enter-to-duplicate.
		nameField.addKeyListener(new NameFieldKeyListener(this));

		// Created showing the message so that its preferred size, used as the minimum, fits the
		// text; the layout keeps that space when the text is cleared.
		messageLabel = new JLabel(MESSAGE);
		messageLabel.setForeground(Color.GRAY);
		messageLabel.setMinimumSize(messageLabel.getPreferredSize());

		FrameworkComponentUtilities.makeClosableWithEscapeKey(this);

		final var container = getContentPane();
		container.setLayout(new BorderLayout());

		final JPanel formPanel = new JPanel();
		container.add(formPanel, BorderLayout.CENTER);

		// Layout setting.
		final var layout = new GroupLayout(formPanel);
		formPanel.setLayout(layout);
		layout.setAutoCreateContainerGaps(true);

		final var hGroup = layout.createSequentialGroup();
		final var labelGroup = layout.createParallelGroup();
		labelGroup.addComponent(saveAsLabel);
		hGroup.addGroup(labelGroup);
		final var dataGroup = layout.createParallelGroup();
		dataGroup.addComponent(nameField);
		dataGroup.addComponent(messageLabel);
		hGroup.addGroup(dataGroup);
		layout.setHorizontalGroup(hGroup);

		// 垂直方向のグループを設定する。
		// 各コンポーネントの垂直方向の配置を設定する。
		final var vGroup = layout.createSequentialGroup();
		final var nameGroup = layout
				.createParallelGroup(GroupLayout.Alignment.BASELINE);
		nameGroup.addComponent(saveAsLabel);
		nameGroup.addComponent(nameField);
		vGroup.addGroup(nameGroup);
		final var messageGroup = layout
				.createParallelGroup(GroupLayout.Alignment.BASELINE);
		messageGroup.addComponent(messageLabel);
		vGroup.addGroup(messageGroup);
		layout.setVerticalGroup(vGroup);

		// ボタンパネル
		final var buttonPanel = new JPanel();
		container.add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		// チュートリアル
		buttonPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(owner.getTutorialUrl()));
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(Box.createHorizontalGlue());

		duplicateButton = (JButton) buttonPanel.add(new JButton("Duplicate"));
		// Starts disabled; only updateDuplicateState enables it.
		duplicateButton.setEnabled(false);
		duplicateButton
				.addActionListener(event -> doDuplicate(nameField.getText()));
		closeButton = (JButton) buttonPanel.add(new JButton("Close"));
		// Close disposes the frame, as the window's own close control does; each run makes a new one.
		closeButton.addActionListener(event -> dispose());
	}

	/**
	 * 複製ボタンの状態を更新する.<br>
	 * 作成しようとしている系列名が既存の系列とかぶる場合、エラーと見なす.
	 */
	final void updateDuplicateState() {
		// Empty names and exact, case-sensitive matches of existing names are refused; e.g. with
		// existing "S1", "S1" is refused and "s1" is accepted.
		final boolean enabled = (0 < nameField.getText().length())
				&& (!ArrayUtils.contains(existedSeriesNames, nameField.getText()));

		duplicateButton.setEnabled(enabled);
		// The same message is shown for an empty name as for a taken one.
		messageLabel.setText(enabled ? "" : MESSAGE);
	}

	/**
	 * 系列を複製する
	 *
	 * @param name 複製した系列名.
	 * @pre name != null;
	 * @pre !name.isEmpty();
	 */
	void doDuplicate(final String name) {
		// The worker is stored in the owner's worker field before execute, so it is reachable from
		// the owner while it runs.
		owner.worker = new DuplicateSeriesWorker(owner, name);
		FrameworkComponentUtilities.showMouseInterceptor(this);
		owner.worker.execute();
	}
	 

	/** 系列編集パネル. */
	final CopySeriesPlugin owner;

	
    /**
     * 既存の系列名
     *
     * @invariant existedSeriesNames != null;
     */
    private final String[] existedSeriesNames;
}
