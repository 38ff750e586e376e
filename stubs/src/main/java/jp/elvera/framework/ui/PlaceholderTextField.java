// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextField;

/** A text field that shows a grey placeholder while it is empty. */
public class PlaceholderTextField extends JTextField {
	private final String placeholder;

	public PlaceholderTextField(String placeholder) {
		this.placeholder = placeholder;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (getText().isEmpty() && placeholder != null) {
			Insets insets = getInsets();
			g.setColor(Color.GRAY);
			g.drawString(placeholder, insets.left, insets.top + g.getFontMetrics().getAscent());
		}
	}
}
