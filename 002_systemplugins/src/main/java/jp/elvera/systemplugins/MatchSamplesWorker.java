/*
 * Adds the prepared matched-name columns to both SampleMatchPanel instances once the worker
 * completes. The background step returns null at once, so all the work happens in done on the
 * event thread. Success and failure each end in a dialog on the owner's owner frame, and the mouse
 * interceptor is hidden in every case.
 */
package jp.elvera.systemplugins;

import java.util.Objects;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jp.elvera.framework.audio.Audio;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * サンプル照合時の結果マッピングを行うためのワーカー。
 *
 * @invariant owner != null;
 */
class MatchSamplesWorker extends SwingWorker<Void, Void> {


	/**
	 * 左側のサンプル選択パネル。
	 */
	private final SampleMatchPanel leftPanel;

	/**
	 * 左側の、サンプル一致情報。
	 */
	private final String leftSampleInfo;

	/**
	 * 右側のサンプル選択パネル。
	 */
	private final SampleMatchPanel rightPanel;

	/**
	 * 右側の、サンプル一致情報。
	 */
	private final String rightSampleInfo;

	/**
	 * コンストラクタ。
	 *
	 * @param owner           オーナー
	 * @param leftPanel       左側の基準となるサンプル選択パネル
	 * @param leftSampleInfo  左側の基準となるサンプルの一致情報
	 * @param rightPanel      右側のサンプル選択パネル
	 * @param rightSampleInfo 右側のサンプルの一致情報
	 *
	 * @throws NullPointerException owner が null の場合。
	 */
	MatchSamplesWorker(MatchSamplesFrame owner,
			SampleMatchPanel leftPanel, String leftSampleInfo,
			SampleMatchPanel rightPanel, String rightSampleInfo) {
		super();
		this.owner = Objects.requireNonNull(owner);
		this.leftPanel = leftPanel;
		this.leftSampleInfo = leftSampleInfo;
		this.rightPanel = rightPanel;
		this.rightSampleInfo = rightSampleInfo;
	}

	/**
	 * バックグラウンドでは何もしない
	 */
	protected Void computeResult() {
		// There is nothing to compute, so returning null lets done run right away.
		return null;
	}    

	@Override
	protected void done() {
		try {

			// Left runs before right; if the left call succeeds and the right one throws, the left
			// column stays added and the error dialog is shown.
			leftPanel.addSampleInformation(leftSampleInfo);
			rightPanel.addSampleInformation(rightSampleInfo);

			// 完了音を鳴らす
			new Audio().loadAndPlayAudio("Sound/complete.wav");

            JOptionPane.showMessageDialog(owner.owner.frame, "Creating matched columns was finished successfully.");
		} catch (final Exception e) {
			FindMatchedSamplesPlugin.logger.log(Level.WARNING, "Failed to create matched columns", e);
			JOptionPane.showMessageDialog(owner.owner.frame, "Creating matched columns was failed.", "Error", JOptionPane.ERROR_MESSAGE);
		} finally {
			// Placed in finally so the interceptor shown by the frame's Mark action is removed on
			// both success and failure.
			FrameworkComponentUtilities.hideMouseInterceptor();
		}
	}

	@Override
	protected Void doInBackground() {
		return computeResult();
	}    

	/** オーナー */
	final MatchSamplesFrame owner;    
}
