// Stand-in for the host program: a live node of a series' trees (folders, lists, pathways, datasets, groups).
package jp.elvera.framework.model;

import java.util.Collections;
import java.util.Enumeration;
import java.util.stream.Stream;

import javax.swing.tree.DefaultMutableTreeNode;

public class SeriesItemTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	public enum Kind {
		FOLDER, MEASUREMENT_LIST, VALUED_MEASUREMENT_LIST, DATASET, SAMPLE_GROUP, PATHWAY
	}

	private final Kind kind;
	private final String id;

	public SeriesItemTreeNode(Kind kind, String id, String name) {
		super(name);
		this.kind = kind;
		this.id = id;
	}

	public static Stream<SeriesItemTreeNode> stream(Enumeration<?> nodes) {
		return Collections.list(nodes).stream().filter(SeriesItemTreeNode.class::isInstance).map(SeriesItemTreeNode.class::cast);
	}

	public Kind getKind() {
		return kind;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return (String) getUserObject();
	}

	public void setName(String name) {
		setUserObject(name);
	}

	public boolean isKindOfMeasurementList() {
		return kind == Kind.MEASUREMENT_LIST || kind == Kind.VALUED_MEASUREMENT_LIST;
	}

	public boolean isKindOfPathway() {
		return kind == Kind.PATHWAY;
	}
}
