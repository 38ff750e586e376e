// Stand-in for the host program: an organism with its platforms.
package jp.elvera.framework.model;

import java.util.List;

import jp.elvera.framework.IIdentified;
import jp.elvera.framework.INamed;

public interface IOrganism extends IIdentified, INamed {
	List<IPlatform> getPlatformList();
}
