// Stand-in for the host program: a measurement list of a series.
package jp.elvera.framework.model;

import java.util.Map;
import java.util.Set;

import jp.elvera.framework.IIdentified;
import jp.elvera.framework.INamed;

public interface IMeasurementList extends IIdentified, INamed, Set<IMeasurement> {
	ISeries getSeries();

	/** Measurement ID to value of the named value column. */
	Map<String, ?> getValues(String valueName);
}
