package jp.elvera.systemplugins.regionfilter;

/**
 * Chooses which cutoff a created text field reads and writes.
 */
enum CutoffField {
    ONE, TWO;
}
