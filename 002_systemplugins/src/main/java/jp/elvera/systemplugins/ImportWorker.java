package jp.elvera.systemplugins;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.DefaultMeasurement;
import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.systemplugins.msigdb.GeneSet;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.HashSetValuedHashMap;
import org.apache.commons.lang3.StringUtils;

/**
 * The base class of swing worker to import MSigDB gene sets file.
 *
 * @param <T> The result type returned by this {@code ImportWorker}'s {@code get} method
 * @param <V> The type used for carrying out intermediate results by this {@code ImportWorker}'s {@code publish} and {@code process} methods
 *
 */
abstract class ImportWorker<T, V> extends SwingWorker<T, V> {

	/**
	 * The importer dialog.
	 */
	final MSigDbImportDialog importer;

	/**
	 * The node where deleteNodeTree stops climbing. That walk never removes it.
	 */
	protected final SeriesItemTreeNode rootNode;

	/**
	 * Constructs an instance which corresponds to MSigDBImportDialog.
	 *
	 * @param importer the source importer dialog.
	 * @throws NullPointerException if importer is null.
	 */
	ImportWorker(MSigDbImportDialog importer, SeriesItemTreeNode rootNode) {
		// Only importer is checked for null.
		super();
		Objects.requireNonNull(importer);
		this.importer = importer;
		this.rootNode = rootNode;
	}


	/**
	 * Returns the first child folder of parentNode with exactly this name. Nodes of other kinds
	 * with the same name are ignored. A new folder is taken to be the last child after
	 * addWithoutSavingTreeNode, and the tree is not saved here.
	 */
	SeriesItemTreeNode findOrCreateFolder(ISeries series, SeriesItemTreeNode parentNode, String name) {
		Optional<SeriesItemTreeNode> optional =
				SeriesItemTreeNode.stream(parentNode.children()).filter(node -> {
			return node.getKind() == SeriesItemTreeNode.Kind.FOLDER
				&& Objects.equals(node.getName(), name);
		}).findFirst();

		if (optional.isEmpty()) {
			series.addWithoutSavingTreeNode(name, parentNode);
			return (SeriesItemTreeNode) parentNode.getLastChild();
		}

		return optional.get();
	}

	void removeMeasurementLists(ISeries series, SeriesItemTreeNode parentNode) {
		series.removeExistingMeasurementLists(parentNode);
	}

	void showNoGeneSetMatched() {
		importer.showMessage("No Gene Set Matched", "No gene symbols have been matched.");
	}

	void showImportFailed() {
		importer.showMessage("The Importing Task Failed",
			"Importing process failed because of unexpected reason.");
	}

	/**
	 * Maps each trimmed, lower-cased gene name to every ID that carries it, and set values
	 * collapse duplicate IDs. The map is built from the series currently selected in the platform,
	 * not from a passed series.
	 */
	MultiValuedMap<String, String> createGeneNameIndex() {
		MultiValuedMap<String, String> map = new HashSetValuedHashMap<>();
		ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
		Map<String, String> geneNameMap = series.getPlatform().getGeneNameMap();
		geneNameMap.forEach((id, name) -> {
			map.put(StringUtils.lowerCase(StringUtils.trim(name)), id);
		});
		return map;
	}

	/**
	 * Symbols are lower-cased but not trimmed before lookup. Unmatched symbols give an empty
	 * collection and are dropped. If "tp53" maps to IDs A and B and "foo" maps to nothing, the
	 * list holds A and B; it may be empty.
	 */
	IMeasurementList toMeasurementList(GeneSet geneSet, MultiValuedMap<String, String> index) {
		DefaultMeasurementList measurements = new DefaultMeasurementList(null, geneSet.getStandardName());
		measurements.addAll(
				geneSet.getMembers().stream()
				.map(StringUtils::lowerCase)
				.map(index::get)
				.filter(s -> !s.isEmpty())
				.flatMap(Collection::stream)
				.map(DefaultMeasurement::new)
				.collect(Collectors.toSet()));
		return measurements;
	}

	/**
	 * Deletes the measurement lists under the specified node and removes the
	 * emptied nodes up to the root node.
	 *
	 * @param series the series which owns the nodes.
	 * @param parentNode the node to clear.
	 */
	void deleteNodeTree(ISeries series, SeriesItemTreeNode parentNode) {
		// The depth-first enumeration includes parentNode itself, so parentNode is deleted too if
		// it is a measurement list.
		SeriesItemTreeNode.stream(parentNode.depthFirstEnumeration())
			.filter(SeriesItemTreeNode::isKindOfMeasurementList)
			.forEach(node -> series.delete(series.getMeasurementList(node.getID())));

		SeriesItemTreeNode currentNode = parentNode;

		currentNode.removeAllChildren();

		// Climbs upward, removing each node left without children, so emptied parent folders go
		// too. A node that still has children is kept. parentNode must be rootNode or below it.
		while (currentNode != rootNode) {
			SeriesItemTreeNode parent = (SeriesItemTreeNode) currentNode.getParent();
            if (currentNode.isLeaf()) {
        		series.remove(currentNode);
            }
            currentNode = parent;
		}

		// Saved once, after all removals.
		series.saveTreeNode();
	}
}
