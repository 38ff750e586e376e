// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

/** How a new selection combines with the current one. */
public enum SelectionMode {
	REPLACE, ADD, INVERT
}
