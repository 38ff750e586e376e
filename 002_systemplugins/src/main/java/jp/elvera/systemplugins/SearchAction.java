package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An action that starts searching on {@code SeriesSearchPanel}.
 */
final class SearchAction extends AbstractAction{

	/**
	 * A panel owns the action.
	 */
	final SeriesSearchPanel panel;

	/**
	 * Constructs {@code SearchAction}.
	 * @param panel a panel owns the action
	 * @throws NullPointerException {@code panel} is {@code null}
	 */
	SearchAction(final SeriesSearchPanel panel){
		// The name becomes the text of a button built from this action.
		super("Search");
		this.panel = Objects.requireNonNull(panel);
	};

	@Override
	public void actionPerformed(final ActionEvent event) {
		// Goes through the same search path as SearchItemListener.
		this.panel.search();
	};
}
