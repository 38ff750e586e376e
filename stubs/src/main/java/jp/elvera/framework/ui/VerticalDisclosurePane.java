// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/** A titled section whose header button shows or hides its content. */
public class VerticalDisclosurePane extends JComponent {
	protected JComponent headerPanel;
	protected JComponent mainPanel;

	public VerticalDisclosurePane(String title, JComponent content, boolean collapsed) {
		setLayout(new BorderLayout());
		JToggleButton toggle = new JToggleButton(title, !collapsed);
		toggle.setName(title);
		headerPanel = new JPanel(new BorderLayout());
		headerPanel.add(toggle, BorderLayout.CENTER);
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(content, BorderLayout.CENTER);
		mainPanel.setVisible(!collapsed);
		toggle.addActionListener(e -> {
			mainPanel.setVisible(toggle.isSelected());
			revalidate();
		});
		add(headerPanel, BorderLayout.NORTH);
		add(mainPanel, BorderLayout.CENTER);
	}
}
