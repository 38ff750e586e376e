// Stand-in for the host program: the ID and name shared by the model's named items.
package jp.elvera.framework.model;

import jp.elvera.framework.IIdentified;
import jp.elvera.framework.INamed;

/** An item with an ID and a name; its text is the name. */
public abstract class NamedItem implements IIdentified, INamed {
	protected String id;
	protected String name;

	protected NamedItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
