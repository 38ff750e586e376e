// Stand-in for the host program (not the host itself).
package jp.elvera.framework.filter.histogram;

public enum Scale {
	LINEAR, LOG10
}
