package jp.elvera.systemplugins;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Objects;

class WindowCloseListener extends WindowAdapter {

  final MeasurementToRegionPlugin owner;

  WindowCloseListener(MeasurementToRegionPlugin owner) {
    this.owner = Objects.requireNonNull(owner);
  }

  @Override
  public void windowClosing(WindowEvent e) {
    // Closing from the window frame disposes the plug-in and releases its resources.
    owner.dispose();
  }
}
