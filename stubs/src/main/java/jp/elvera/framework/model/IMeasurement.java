// Stand-in for the host program: a measurement (a row of a platform).
package jp.elvera.framework.model;

import java.util.Set;

import jp.elvera.framework.IIdentified;

public interface IMeasurement extends IIdentified {
	/** Names of the measurement's value columns. */
	Set<String> keySet();
}
