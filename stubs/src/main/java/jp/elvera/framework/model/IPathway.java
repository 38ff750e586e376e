// Stand-in for the host program: a pathway of a series.
package jp.elvera.framework.model;

import java.util.Map;

import jp.elvera.framework.IIdentified;
import jp.elvera.framework.INamed;

public interface IPathway extends IIdentified, INamed {
	/** Element (measurement) ID to element name. */
	Map<String, ?> getElementMap();
}
