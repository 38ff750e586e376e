// Stand-in for the host program: a sample.
package jp.elvera.framework.model;

import jp.elvera.framework.IIdentified;
import jp.elvera.framework.INamed;

public interface ISample extends IIdentified, INamed {
	/** Value of a sample-information column or setup parameter. */
	Object getValue(String id);
}
