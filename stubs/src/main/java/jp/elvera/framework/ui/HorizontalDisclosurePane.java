// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** A side pane with a tab button that opens and closes its content. */
public class HorizontalDisclosurePane extends JComponent {
	private final JComponent content;
	private final JButton tab;
	private final ImageIcon openedIcon;
	private final ImageIcon closedIcon;

	public HorizontalDisclosurePane(Image opened, Image closed, Image track, Color background, JComponent content) {
		this.content = content;
		this.openedIcon = new ImageIcon(opened);
		this.closedIcon = new ImageIcon(closed);
		setLayout(new BorderLayout());
		JPanel tabPanel = new JPanel(new BorderLayout()) {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				g.drawImage(track, 0, 0, getWidth(), getHeight(), this);
			}
		};
		tabPanel.setBackground(background);
		tab = new JButton("Columns", openedIcon);
		tab.setName("disclosureTab");
		tab.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		tab.addActionListener(e -> setExpanded(!content.isVisible()));
		tabPanel.add(tab, BorderLayout.NORTH);
		add(tabPanel, BorderLayout.WEST);
		add(content, BorderLayout.CENTER);
	}

	public void collapse() {
		setExpanded(false);
	}

	private void setExpanded(boolean expanded) {
		content.setVisible(expanded);
		tab.setIcon(expanded ? openedIcon : closedIcon);
		revalidate();
		repaint();
	}
}
