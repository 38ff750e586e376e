/*
 * Keyboard handling for the duplicate dialog's name field: Enter with a non-empty name presses
 * Duplicate, and every key release rechecks the name.
 */
package jp.elvera.systemplugins;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Objects;

/**
 *
 * @invariant owner != null;
 */
class NameFieldKeyListener implements KeyListener {

    final DuplicateSeriesDialog owner;
    /**
     * コンストラクタ。
     *
     * @param owner 系列複製用のダイアログ。
     */
    NameFieldKeyListener(DuplicateSeriesDialog owner) {
        this.owner = Objects.requireNonNull(owner);
    }

    /**
     * @invariant e != null;
     */
    @Override
    public void keyPressed(KeyEvent e) {
		// Enter キーが押されたとき、系列複製する
		if (e.getKeyCode() == KeyEvent.VK_ENTER
            && 0 < owner.nameField.getText().length()) {
			// doClick on a disabled button fires no action, so a name that is already taken is
			// still refused.
			owner.duplicateButton.doClick();
		}

    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Runs on release, after the typed key has changed the field's text.
        owner.updateDuplicateState();
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Do nothing
    }
    
}
