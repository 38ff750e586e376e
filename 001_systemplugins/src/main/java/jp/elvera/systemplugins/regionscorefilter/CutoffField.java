/*
 * Chooses which of the two cutoffs a panel text field reads and writes.
 */
package jp.elvera.systemplugins.regionscorefilter;

enum CutoffField {
    ONE, TWO;
}
