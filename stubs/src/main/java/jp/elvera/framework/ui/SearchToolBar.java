// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** A search field with a "Case Sensitive" box; each change of either calls the listeners. */
public class SearchToolBar extends JComponent {
	/** Called with the search text and the state of the check box. */
	@FunctionalInterface
	public interface SearchListener {
		void search(String text, boolean flag);
	}

	private final List<SearchListener> listeners = new ArrayList<>();
	private final JTextField field = new JTextField(15);
	private final JCheckBox caseSensitive = new JCheckBox("Case Sensitive");

	public SearchToolBar() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		field.setName("searchField");
		field.setMaximumSize(new Dimension(Short.MAX_VALUE, field.getPreferredSize().height));
		caseSensitive.setName("caseSensitive");
		add(field);
		add(caseSensitive);
		field.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				fire();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				fire();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});
		caseSensitive.addActionListener(e -> fire());
	}

	public void addSearchListener(SearchListener listener) {
		listeners.add(listener);
	}

	/** Empties the search field. */
	public void clear() {
		field.setText("");
	}

	private void fire() {
		String text = field.getText();
		listeners.forEach(l -> l.search(text, caseSensitive.isSelected()));
	}
}
