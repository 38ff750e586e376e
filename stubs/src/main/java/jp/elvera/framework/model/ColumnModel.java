// Stand-in for the host program: a table column: ID and header name.
package jp.elvera.framework.model;

public class ColumnModel {
	private final String id;
	private final String name;

	public ColumnModel(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
