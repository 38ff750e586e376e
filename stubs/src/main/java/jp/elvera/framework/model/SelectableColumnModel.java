// Stand-in for the host program: a column that can be selected for display.
package jp.elvera.framework.model;

public class SelectableColumnModel extends ColumnModel {
	private boolean selected;

	public SelectableColumnModel(String id, String name, boolean selected) {
		super(id, name);
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
