// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/** Lays a disclosure pane beside its base component. */
public class HorizontalDisclosureOverlay extends JComponent {
	public HorizontalDisclosureOverlay(JComponent base, HorizontalDisclosurePane pane) {
		setLayout(new BorderLayout());
		add(base, BorderLayout.CENTER);
		add(pane, BorderLayout.EAST);
	}
}
