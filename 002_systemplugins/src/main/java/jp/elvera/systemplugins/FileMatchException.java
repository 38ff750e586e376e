/*
 * Checked exception that carries the import dialog it was raised for.
 */
package jp.elvera.systemplugins;

import java.util.Objects;

class FileMatchException extends Exception {

  final MeasurementImportDialog dialog;

  FileMatchException(MeasurementImportDialog dialog) {
    this.dialog = Objects.requireNonNull(dialog);
  }
}
