/*
 * Action plugin that exports the selected series to a file with the soft extension. execute stores
 * the selected series and opens a frame with a combo box of the signal kinds the series' signal
 * map supports. Create opens a save chooser and, once the chosen file can be created, starts a
 * SoftFileExportWorker. getSelectedSignalData maps a signal to its value for the kind chosen in
 * the combo box. Close, the window's close button and dispose all cancel any worker, close the
 * frame and clear the series.
 */
package jp.elvera.systemplugins;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISampleSignalMap;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.ISignal;
import jp.elvera.framework.model.SignalKind;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.framework.ui.AdvancedFileChooser;

public class SoftFileExportPlugin implements IActionPlugin {
	/** ログ */
	static final Logger logger = Logger.getLogger(SoftFileExportPlugin.class.getName());

	/** ラベル */
	private static final String label = "Create SOFT File";

	/** ラベルアイコン */
	private static final ImageIcon icon = IconLoader.getIcon();

	/** 出力ファイルの拡張子 */
	private static final String extension = "soft";

	/** "生成" ボタン */
	private JButton createButton;

	/** "閉じる" ボタン */
	private JButton closeButton;

	/** Series */
	ISeries series;

	/** SOFT File Exportフレーム */
	JFrame frame;

	/**
	 * 出力する信号種別選択コンボボックス
	 */
	private JComboBox<SignalKind> kindSelector;

	/** Worker */
	private SoftFileExportWorker exportWorker;

	@Override
	public void execute(Object arg) {
		SubioPlatform subioPlatform = SubioPlatform.getInstance();

		// Must be set before createFrame, because createSignalKinds reads this series' signal map.
		series = (ISeries) subioPlatform.getSeriesManager().getSelectedElement();
		if (series == null) {
			JOptionPane.showMessageDialog(subioPlatform.getMainFrame(), "No Series is loaded.", getLabel(), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		frame = createFrame();
		frame.pack();
		// Widens the packed frame by 20% and keeps its height; for example 300 wide becomes 360,
		// and the int cast drops any fraction.
		frame.setSize((int) (frame.getWidth() * 1.2), frame.getHeight());
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	@Override
	public void dispose() {
		// ワーカーを終了させる
		if (exportWorker != null) {
			// Interrupts a running export; clearing the field makes a repeated dispose skip this.
			exportWorker.cancel(true);
			exportWorker = null;
		}
		if (frame != null) {
			frame.dispose();
			frame = null;
		}

		series = null;
	}

	@Override
	public Component getComponent() {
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
		return "Exporting a series as a SOFT file.";
	}

	@Override
	public String getTutorialUrl() {
		return null;
	}

	@Override
	public String getID() {
		return this.getClass().getName();
	}

	/**
	 * Exports the selected series as a soft file.
	 *
	 * @param defaultFile
	 *            the initial directory of the chooser (or {@code null}) @see javax.swing.JFileChooser
	 */
	private void exportSoftFile(File defaultFile) {
		AdvancedFileChooser fileChooser = new AdvancedFileChooser();
		// With null the chooser keeps its own default directory; the Create button always passes
		// null.
		if (defaultFile != null) {
			fileChooser.setCurrentDirectory(defaultFile);
		}

		// Only the soft filter is offered; there is no "all files" choice.
		fileChooser.setAcceptAllFileFilterUsed(false);

		FileNameExtensionFilter selectedFilter = new FileNameExtensionFilter(extension + " file", extension);
		fileChooser.setFileFilter(selectedFilter);
		fileChooser.setExtensionFilterRequiredOnSaving(selectedFilter);
		// Proposes the series name plus the extension in the chooser's current directory; for
		// example a series "S1" gives "S1.soft".
		fileChooser.setSelectedFile(new File(fileChooser.getCurrentDirectory(), series.getName() + "." + extension));

		if (fileChooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
			File softFile = fileChooser.getSelectedFile();
			try {
				// createNewFile returns false without throwing when the file already exists, so an
				// existing file goes on to export; only a failure to create, such as a bad path,
				// reaches the catch.
				softFile.createNewFile();
			} catch (Throwable e) {
				JOptionPane.showMessageDialog(fileChooser, "The file name is not valid.", fileChooser.getDialogTitle(), JOptionPane.WARNING_MESSAGE);
				// Reopens the chooser from the same start directory; each further failure adds one
				// more recursive call until a file is created or the user cancels.
				exportSoftFile(defaultFile);
				return;
			}

			// ワーカーを起動する
			exportWorker = new SoftFileExportWorker(this, softFile);
			exportWorker.execute();
		}
	}

	private JFrame createFrame() {
		// 初期化
		JFrame frame = new JFrame();
		frame.setIconImage(icon.getImage());
		frame.setTitle(getLabel());
		frame.setAlwaysOnTop(true);

		// 全体のコンテナ
		JPanel container = (JPanel) frame.getContentPane();
		container.setLayout(new BorderLayout());
		container.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

		// 信号の選択パネル
		JPanel kindPane = new JPanel();
		container.add(kindPane); // Center ・・・ 放っておけば大きくなる

		kindPane.setLayout(new BoxLayout(kindPane, BoxLayout.X_AXIS));
		kindPane.add(new JLabel("Value:"));
		kindSelector = new JComboBox<>(createSignalKinds());
		// Caps the maximum height at the preferred height so BoxLayout widens the combo box but
		// does not stretch it vertically.
		kindSelector.setMaximumSize(new Dimension(kindSelector.getMaximumSize().width, kindSelector.getPreferredSize().height));
		kindPane.add(kindSelector);

		// 下部のボタンパネル
		JPanel buttonPane = new JPanel();
		container.add(buttonPane, BorderLayout.SOUTH);
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

		// 左寄せ部分のスペース
		buttonPane.add(Box.createHorizontalGlue());

		// Createボタン
		createButton = new JButton("Create");
		buttonPane.add(createButton);

		// 間隔
		buttonPane.add(Box.createHorizontalStrut(2));

		// 閉じるボタン
		closeButton = new JButton("Close");
		buttonPane.add(closeButton);

		// イベントリスナの設定
		bindListeners(frame);
		return frame;
	}

	/** 各種リスナの設定 */
	private void bindListeners(JFrame frame) {
		// Createボタンが押された
		createButton.addActionListener(event -> exportSoftFile(null));

		// 閉じるが押された
		closeButton.addActionListener(event -> dispose());

		// ウィンドウの閉じるボタンが押された
		frame.addWindowListener(new SoftFileWindowListener(this));
	}

	/**
	 * 選択可能な信号をSignalKindの配列化して返す
	 *
	 * @return SignalKind配列
	 */
	private SignalKind[] createSignalKinds() {
		List<SignalKind> list = new ArrayList<>();

		ISampleSignalMap map = series.getSampleSignalMap();
		// The processed signal is always offered, first; the others follow only when the map
		// supports them, in the order ch1 raw, ch1 reserved, ch2 raw, ch2 reserved.
		list.add(SignalKind.PROCESSED_SIGNAL);
		if (map.isCh1RawSignalSupported()) {
			list.add(SignalKind.CH1_RAW_SIGNAL);
		}
		if (map.isCh1ReservedSupported()) {
			list.add(SignalKind.CH1_RESERVED);
		}
		if (map.isCh2RawSignalSupported()) {
			list.add(SignalKind.CH2_RAW_SIGNAL);
		}
		if (map.isCh2ReservedSupported()) {
			list.add(SignalKind.CH2_RESERVED);
		}

		return list.toArray(new SignalKind[0]);
	}

	/**
	 * コンボボックスで選択された信号の値を取得する
	 *
	 * @param signal
	 *            信号(Null時は空文字が返る)
	 * @return 信号値か空文字
	 */
	Object getSelectedSignalData(ISignal signal) {
		// 信号nullは空文字
		if (signal == null) {
			return "";
		}
		// Compared by identity, which holds for enum constants; with nothing selected, or an
		// unknown kind, the result falls through to an empty string.
		Object kind = kindSelector.getSelectedItem();
		if (kind == SignalKind.PROCESSED_SIGNAL) {
			return signal.getProcessedSignal();
		} else if (kind == SignalKind.CH1_RAW_SIGNAL) {
			return signal.getCh1RawSignal();
		} else if (kind == SignalKind.CH1_RESERVED) {
			return signal.getCh1Reserved();
		} else if (kind == SignalKind.CH2_RAW_SIGNAL) {
			return signal.getCh2RawSignal();
		} else if (kind == SignalKind.CH2_RESERVED) {
			return signal.getCh2Reserved();
		}
		return "";
	}
}
