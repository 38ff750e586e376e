/*
 * Window listener that calls the plugin's dispose() when the user asks to close the window. Other
 * window events fall to WindowAdapter's empty methods.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Objects;

/**
 * このリスナは、ウィンドウの閉じるボタンを押した際にRegionFilterを破棄します。
 */
class DisposeOnCloseListener extends WindowAdapter {

	final RegionScoreFilterPlugin owner;
	
	/**
	 * @param owner
	 */
	DisposeOnCloseListener (final RegionScoreFilterPlugin owner) {
		super();
		this.owner = Objects.requireNonNull(owner);
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowClosing (WindowEvent evt) {
		this.owner.dispose();
	}
	
}
