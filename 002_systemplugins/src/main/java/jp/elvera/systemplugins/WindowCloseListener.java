package jp.elvera.systemplugins;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Objects;

class WindowCloseListener extends WindowAdapter {

  final MeasurementToRegionPlugin dialog;

  WindowCloseListener(MeasurementToRegionPlugin dialog) {
    this.dialog = Objects.requireNonNull(dialog);
  }

  @Override
  public void windowClosing(WindowEvent e) {
    // Closing from the window frame disposes the dialog and releases its resources.
    dialog.dispose();
  }
}
