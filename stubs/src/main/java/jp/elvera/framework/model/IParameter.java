// Stand-in for the host program: a setup parameter of a series.
package jp.elvera.framework.model;

import jp.elvera.framework.IIdentified;
import jp.elvera.framework.INamed;

public interface IParameter extends IIdentified, INamed {
	boolean isVisible();
}
