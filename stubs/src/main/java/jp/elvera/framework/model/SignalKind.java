// Stand-in for the host program: the kinds of signal.
package jp.elvera.framework.model;

public enum SignalKind {
	PROCESSED_SIGNAL, CH1_RAW_SIGNAL, CH1_RESERVED, CH2_RAW_SIGNAL, CH2_RESERVED
}
