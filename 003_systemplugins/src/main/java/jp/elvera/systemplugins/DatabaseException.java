/*
 * Checked exception that carries a message and an underlying cause for a failed database
 * operation.
 */
package jp.elvera.systemplugins;

final class DatabaseException extends Exception {

  DatabaseException(String message, Throwable cause) {
    super(message, cause);
  }
}
