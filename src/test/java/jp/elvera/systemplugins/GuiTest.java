package jp.elvera.systemplugins;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.plugin.IPlugin;

/**
 * Drives the plug-ins' windows as a user does, for the tests.
 */
public final class GuiTest {

	private GuiTest() {
	}

	/** Replaces the host stand-in's state with the given JSON data. */
	public static void load(String json) {
		onEdt(() -> SubioPlatform.getInstance().load(new StringReader(json.replace('\'', '"'))));
	}

	/** The plug-in of the given class, as the loader creates it. */
	public static <T extends IActionPlugin> T plugin(Class<T> type) {
		for (IPlugin p : new SystemPluginsLoader().loadPlugins()) {
			if (type.isInstance(p)) {
				return type.cast(p);
			}
		}
		throw new AssertionError("not loaded: " + type.getName());
	}

	/** Runs on the event thread and waits. */
	public static void onEdt(Runnable r) {
		onEdt(() -> {
			r.run();
			return null;
		});
	}

	public static <T> T onEdt(Callable<T> c) {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(c.call());
				} catch (Exception e) {
					error.set(e);
				}
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		if (error.get() != null) {
			throw new AssertionError(error.get());
		}
		return result.get();
	}

	/** Waits up to 20 s for the condition, checked on the event thread. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!onEdt(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			sleep(50);
		}
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The showing window whose title contains the text, waiting for it. */
	public static Window window(String title) {
		AtomicReference<Window> found = new AtomicReference<>();
		waitFor("window " + title, () -> {
			for (Window w : Window.getWindows()) {
				String t = w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle()
						: w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : null;
				if (w.isShowing() && t != null && t.contains(title)) {
					found.set(w);
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	/** All components of the type under root that pass the test, in tree order. */
	public static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> test) {
		List<T> out = new ArrayList<>();
		onEdt(() -> collect(root, type, test, out));
		return out;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> out) {
		if (type.isInstance(c) && test.test(type.cast(c))) {
			out.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, test, out);
			}
		}
	}

	/** The first component of the type under root that passes the test. */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		AtomicReference<T> found = new AtomicReference<>();
		waitFor(type.getSimpleName() + " in " + root.getName(), () -> {
			List<T> list = new ArrayList<>();
			collect(root, type, test, list);
			found.set(list.isEmpty() ? null : list.get(0));
			return !list.isEmpty();
		});
		return found.get();
	}

	public static <T extends Component> T find(Container root, Class<T> type) {
		return find(root, type, c -> true);
	}

	/** The button (or check box, toggle) whose text or tool tip is the given text. */
	public static AbstractButton button(Container root, String text) {
		return find(root, AbstractButton.class,
				b -> text.equals(b.getText()) || text.equals(b.getToolTipText()) || text.equals(b.getActionCommand()));
	}

	/** Clicks and waits for the click's own work on the event thread. */
	public static void click(AbstractButton b) {
		onEdt(() -> b.doClick());
	}

	/** Clicks without waiting: for buttons that open a modal dialog. */
	public static void clickLater(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** The showing option pane's message text (waits for it), then presses its button of the given text. */
	public static String answer(String buttonText) {
		AtomicReference<JOptionPane> pane = new AtomicReference<>();
		waitFor("option pane", () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) {
					List<JOptionPane> list = new ArrayList<>();
					collect(w, JOptionPane.class, p -> true, list);
					if (!list.isEmpty()) {
						pane.set(list.get(0));
						return true;
					}
				}
			}
			return false;
		});
		String message = onEdt(() -> text(pane.get().getMessage()));
		AbstractButton b = button(pane.get(), buttonText);
		clickLater(b);
		return message;
	}

	private static String text(Object message) {
		if (message instanceof Object[]) {
			StringBuilder sb = new StringBuilder();
			for (Object o : (Object[]) message) {
				sb.append(text(o)).append('\n');
			}
			return sb.toString();
		}
		if (message instanceof javax.swing.text.JTextComponent) {
			return ((javax.swing.text.JTextComponent) message).getText();
		}
		if (message instanceof javax.swing.JLabel) {
			return ((javax.swing.JLabel) message).getText();
		}
		return String.valueOf(message);
	}

	/** Waits for a showing file chooser, picks the file and approves it. */
	public static void chooseFile(File file) {
		AtomicReference<JFileChooser> chooser = new AtomicReference<>();
		waitFor("file chooser", () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) {
					List<JFileChooser> list = new ArrayList<>();
					collect(w, JFileChooser.class, p -> true, list);
					if (!list.isEmpty()) {
						chooser.set(list.get(0));
						return true;
					}
				}
			}
			return false;
		});
		SwingUtilities.invokeLater(() -> {
			chooser.get().setSelectedFile(file);
			chooser.get().approveSelection();
		});
	}

	/** Disposes every window, for the end of a test. */
	public static void closeAll() {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}
}
