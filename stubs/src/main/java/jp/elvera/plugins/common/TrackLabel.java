// Stand-in for the host program (not the host itself).
package jp.elvera.plugins.common;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import jp.elvera.framework.model.IGenomeTable;

/** A label that holds a track (region list or genome table) and shows its name, or a placeholder when empty. */
public class TrackLabel extends JLabel {
	public static final String TRACK_PROPERTY = "track";

	private IGenomeTable track;
	private String placeholder = "";

	public TrackLabel() {
		setBorder(BorderFactory.createEtchedBorder());
		setForeground(Color.GRAY);
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
		if (track == null) {
			setText(placeholder);
		}
	}

	public IGenomeTable getTrack() {
		return track;
	}

	/** Sets (null: clears) the track and fires TRACK_PROPERTY. */
	public void setTrack(IGenomeTable track) {
		IGenomeTable old = this.track;
		this.track = track;
		setText(track == null ? placeholder : track.getName());
		setForeground(track == null ? Color.GRAY : Color.BLACK);
		firePropertyChange(TRACK_PROPERTY, old, track);
	}
}
