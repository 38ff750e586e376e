/*
 * Tests the series-copy plug-in through its dialog. Each test loads JSON data into the platform
 * singleton, runs the plug-in on the event thread, and then drives the dialog's name field and
 * Duplicate button through the GuiTest helpers. The checks cover when Duplicate is enabled, which
 * series names exist after a copy, and the message shown when no series is loaded. tearDown
 * disposes every window, so a dialog left open by one test cannot be found by the next.
 */
package jp.elvera.systemplugins;

import static jp.elvera.systemplugins.GuiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;

class CopySeriesPluginTest {

	/**
	 * Two series sit on one platform, and "Other" supplies a name that is already taken for the
	 * disabled-button checks.
	 */
	static final String DATA = "{'organisms':[{'id':'hs','name':'Human','platforms':[{'name':'ArrayA',"
			+ "'samples':[{'id':'s1','name':'s1.cel'},{'id':'s2','name':'s2.cel'}],"
			+ "'series':[{'id':'ser1','name':'Series 1','samples':['s1','s2']},{'id':'ser2','name':'Other','samples':['s1']}]}]}]}";

	@AfterEach
	void tearDown() {
		closeAll();
	}

	static ISeries selected() {
		return onEdt(() -> (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement());
	}

	/** Types the text as the user does: the field's key listener sees the key release. */
	static void type(JTextField field, String text, int key) {
		onEdt(() -> {
			field.setText(text);
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
		});
	}

	@Test
	void duplicatesTheSelectedSeriesUnderTheTypedName() {
		load(DATA);
		ISeries original = selected();
		onEdt(() -> plugin(CopySeriesPlugin.class).execute(null));
		Window w = window("Make A Copy of This Series");
		JTextField name = find(w, JTextField.class);
		AbstractButton duplicate = button(w, "Duplicate");
		assertEquals("Series 1", onEdt(() -> name.getText()));
		assertFalse(onEdt(duplicate::isEnabled));

		// An unused name enables Duplicate; sending the same text again with Enter starts the
		// duplication, which ends in a message dialog.
		type(name, "Series 1 copy", KeyEvent.VK_Y);
		assertTrue(onEdt(duplicate::isEnabled));
		type(name, "Series 1 copy", KeyEvent.VK_ENTER);
		// answer waits for the option pane, returns its text and presses OK later, so the
		// window-hidden wait is what confirms the dialog has closed.
		assertEquals("Duplication completed.", answer("OK"));
		waitFor("window hidden", () -> !w.isVisible());

		// The copy is appended after the existing series, and the original keeps its name.
		String[] names = onEdt(() -> original.getPlatform().getSeriesNames());
		assertEquals(Arrays.asList("Series 1", "Other", "Series 1 copy"), Arrays.asList(names));
		assertEquals("Series 1", onEdt(() -> original.getName()));
	}

	@Test
	void duplicateStaysDisabledForAnEmptyOrTakenName() {
		load(DATA);
		onEdt(() -> plugin(CopySeriesPlugin.class).execute(null));
		Window w = window("Make A Copy of This Series");
		JTextField name = find(w, JTextField.class);
		AbstractButton duplicate = button(w, "Duplicate");
		// An empty name and a name equal to an existing series both keep Duplicate disabled; the
		// taken name also shows exactly one "already exists" label.
		type(name, "", KeyEvent.VK_BACK_SPACE);
		assertFalse(onEdt(duplicate::isEnabled));
		type(name, "Other", KeyEvent.VK_R);
		assertFalse(onEdt(duplicate::isEnabled));
		assertTrue(all(w, javax.swing.JLabel.class, l -> "already exists".equals(l.getText())).size() == 1);
		// the check is case-sensitive
		type(name, "other", KeyEvent.VK_R);
		assertTrue(onEdt(duplicate::isEnabled));
	}

	@Test
	void withoutSeriesNothingOpens() {
		load("{}");
		// invokeLater is used instead of onEdt because the plug-in shows a modal message here, and
		// waiting for the event thread would block until it closed, so answer could never press
		// OK.
		javax.swing.SwingUtilities.invokeLater(() -> plugin(CopySeriesPlugin.class).execute(null));
		assertEquals("No Series is loaded.", answer("OK"));
	}
}
