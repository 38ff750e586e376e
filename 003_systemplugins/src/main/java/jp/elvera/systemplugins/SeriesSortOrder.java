/*
 * Lists the orderings offered for search results, each labelled with a name and an up triangle for
 * ascending or a down triangle for descending. toString returns that label, so a constant displays
 * as its label.
 */
package jp.elvera.systemplugins;

import static jp.elvera.framework.ui.FrameworkComponentUtilities.BLACK_DOWN_POINTING_TRIANGLE;
import static jp.elvera.framework.ui.FrameworkComponentUtilities.BLACK_UP_POINTING_TRIANGLE;

enum SeriesSortOrder {

  SERIES_NAME_ASC("Series Name " + BLACK_UP_POINTING_TRIANGLE),
  SERIES_NAME_DESC("Series Name " + BLACK_DOWN_POINTING_TRIANGLE),

  EXPRESSION_DIFFERENCE_DESC("Expression Difference " + BLACK_DOWN_POINTING_TRIANGLE),
  EXPRESSION_DIFFERENCE_ASC("Expression Difference " + BLACK_UP_POINTING_TRIANGLE),

  EXPRESSION_LEVEL_DESC("Expression Level " + BLACK_DOWN_POINTING_TRIANGLE),
  EXPRESSION_LEVEL_ASC("Expression Level " + BLACK_UP_POINTING_TRIANGLE),

  /**
   * Correlation compares only the first two genes that have signals, which the label reflects.
   */
  CORRELATION_DESC("Correlation Coefficient (2 Symbols) " + BLACK_DOWN_POINTING_TRIANGLE),
  CORRELATION_ASC("Correlation Coefficient (2 Symbols) " + BLACK_UP_POINTING_TRIANGLE),
  ;

  private final String label;

  private SeriesSortOrder(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
