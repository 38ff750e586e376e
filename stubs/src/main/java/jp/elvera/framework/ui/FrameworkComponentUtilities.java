// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

public class FrameworkComponentUtilities {
	public static final String BLACK_UP_POINTING_TRIANGLE = "\u25B2";
	public static final String BLACK_DOWN_POINTING_TRIANGLE = "\u25BC";
	public static final String ELLIPSIS = "\u2026";

	private static final List<Component> interceptors = new ArrayList<>();

	/** A link label that opens the tutorial page in the browser. */
	public static JComponent createOpenTutorialLink(String url) {
		JLabel link = new JLabel("<html><a href=\"\">Tutorial</a></html>");
		link.setName("tutorialLink");
		link.setToolTipText(url);
		link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		link.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				browse(url);
			}
		});
		return link;
	}

	/** Blocks mouse input to the window of the component with a busy glass pane. */
	public static void showMouseInterceptor(Component component) {
		JRootPane rootPane = SwingUtilities.getRootPane(component);
		if (rootPane == null) {
			return;
		}
		JComponent glass = new JComponent() {
		};
		glass.addMouseListener(new MouseAdapter() {
		});
		glass.addMouseMotionListener(new MouseAdapter() {
		});
		glass.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		rootPane.setGlassPane(glass);
		glass.setVisible(true);
		synchronized (interceptors) {
			interceptors.add(glass);
		}
	}

	/** Removes the glass panes that showMouseInterceptor put up. */
	public static void hideMouseInterceptor() {
		synchronized (interceptors) {
			interceptors.forEach(glass -> glass.setVisible(false));
			interceptors.clear();
		}
	}

	/** The Escape key closes the window as its close button does. */
	public static void makeClosableWithEscapeKey(Window window) {
		if (!(window instanceof RootPaneContainer)) {
			return;
		}
		JRootPane rootPane = ((RootPaneContainer) window).getRootPane();
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "closeWindow");
		rootPane.getActionMap().put("closeWindow", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	/** A read-only HTML pane whose links open in the browser. */
	public static JEditorPane createHtmlMessage(String html) {
		JEditorPane pane = new JEditorPane("text/html", html);
		pane.setEditable(false);
		pane.setOpaque(false);
		pane.setBackground(new Color(0, 0, 0, 0));
		pane.addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
				browse(e.getURL().toString());
			}
		});
		return pane;
	}

	public static Rectangle2D getStringBounds(String text, Graphics2D g) {
		return g.getFontMetrics().getStringBounds(text, g);
	}

	/** The text, shortened with an ellipsis to fit maxWidth. */
	public static String getOmittedString(String text, Graphics2D g, double maxWidth) {
		if (text == null || getStringBounds(text, g).getWidth() <= maxWidth) {
			return text;
		}
		for (int length = text.length() - 1; length > 0; length--) {
			String s = text.substring(0, length) + ELLIPSIS;
			if (getStringBounds(s, g).getWidth() <= maxWidth) {
				return s;
			}
		}
		return "";
	}

	private static void browse(String url) {
		try {
			if (url != null && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			}
		} catch (Exception e) {
			// no browser here
		}
	}
}
