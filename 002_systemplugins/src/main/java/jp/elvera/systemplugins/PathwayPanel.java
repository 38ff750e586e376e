/*
 * Provides the search panel for pathways, resolving every table row back to an IPathway in
 * mainWindow.series through its ID. findByName builds result items from the pathway nodes under
 * the panel's root. filterByIDorGene narrows those items by their elements, and setRedundancies
 * scores each item by how much of it the other pathways repeat. copy clones the checked rows into
 * a new folder that the user picks, while rename, open and remove act on a single ID.
 */
package jp.elvera.systemplugins;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import jp.elvera.framework.FrameworkUtilities;
import jp.elvera.framework.INamed;
import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.DefaultPathway;
import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.PathwayChooser;
import jp.elvera.framework.ui.SeriesItemChooser;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.math3.stat.descriptive.rank.Percentile;

/**
 * Pathway implementation of the SearchPanel operations: lookup by name or element, redundancy
 * scores, open, remove, copy and rename. Every lookup goes through mainWindow.series by
 * ID.
 */
class PathwayPanel extends SearchPanel {

    /**
     * The owning plugin, through which the series and the frame are reached.
     */
    final FindMeasurementListsPlugin mainWindow;

    PathwayPanel(final FindMeasurementListsPlugin mainWindow) {
        super(mainWindow);
        this.mainWindow = Objects.requireNonNull(mainWindow);
    }

    @Override
    void rename(final String id, final String name) {
        SeriesItemTreeNode.stream(this.mainWindow.series.getPathwayTreeNode().breadthFirstEnumeration())
                .filter(node -> Objects.equals(node.getID(), id))
                .findFirst()
                .ifPresent(node -> {
                    DefaultPathway pathway = (DefaultPathway) this.mainWindow.series.getPathway(id);
                    pathway.setName(name);
                    this.mainWindow.series.saveName(pathway);
                });
    }

    @Override
    List<MeasurementListItem> findByName(final Pattern pattern) {
        return SeriesItemTreeNode.stream(this.getRootNode().breadthFirstEnumeration())
                .parallel()
                .filter(SeriesItemTreeNode::isKindOfPathway)
                .filter(node -> (null == pattern || pattern.matcher(node.getName()).find()))
                .map(node -> {
                    IPathway pathway = this.mainWindow.series.getPathway(node.getID());
                    return new MeasurementListItem(this, pathway.getID(), pathway.getName(), pathway.getElementMap().size(), this.createFolderPathString(node));
                })
                .collect(Collectors.toList());
    }

    @Override
    List<MeasurementListItem> filterByIDorGene(final List<MeasurementListItem> pathways, final Pattern[] patterns, final Map<String, String> elementMap, final boolean isAnd) {
        // With AND and two or more patterns, each pattern must hit at least one element that also
        // appears in elementMap, tested against the key or against elementMap's value for it.
        // Example: patterns [TP53, MDM2], pathway keys {A, B} and elementMap {A=TP53, B=MDM2}
        // means A satisfies TP53 and B satisfies MDM2, so the pathway is kept.
        if (isAnd && (patterns.length > 1)) {
            return pathways.stream()
                    .parallel()
                    .filter(i -> {
                        IPathway pathway = this.mainWindow.series.getPathway(i.getId());
                        for (Pattern pattern : patterns) {
                            if (!(pathway.getElementMap().keySet().stream()
                                    .anyMatch(key -> {
                                        if (!elementMap.containsKey(key)) {
                                            return false;
                                        }
                                        if (pattern.matcher(key).find()) {
                                            return true;
                                        }
                                        return pattern.matcher(elementMap.get(key)).find();
                                    }))) {
                                return false;
                            }
                        }
                        return true;
                    })
                    .collect(Collectors.toList());
        }
        // In this branch the patterns are not consulted. A pathway stays if any of its element
        // keys is a key in elementMap.
        return pathways.stream()
                .parallel()
                .filter(i -> this.mainWindow.series.getPathway(i.getId())
                .getElementMap().keySet().stream()
                .anyMatch(elementMap::containsKey))
                .collect(Collectors.toList());
    }

    @Override
    void setRedundancies(final List<MeasurementListItem> pathways) {
        // Every pathway under the root node is a comparison partner, not only the items being
        // scored.
        Set<String> pathwayIds = SeriesItemTreeNode.
                stream(this.getRootNode().breadthFirstEnumeration())
                .parallel()
                .filter(SeriesItemTreeNode::isKindOfPathway)
                .map(SeriesItemTreeNode::getID)
                .collect(Collectors.toSet());

        pathways.stream()
                .parallel()
                .forEach(pathway -> pathway.setRedundancy(this.overlapScore(pathwayIds, pathway.getId())));
    }

    // 90th percentile of the share of this pathway's elements contained in each other pathway, in percent
    private float overlapScore(final Set<String> pathwayIds, final String id) {
        IPathway pathway = this.mainWindow.series.getPathway(id);
        final int size = pathway.getElementMap().size();
        double[] overlapRatios = pathwayIds.stream()
                .filter(i -> !Objects.equals(i, id))
                .mapToDouble(i -> {
                    IPathway other = this.mainWindow.series.getPathway(i);
                    // CollectionUtils.retainAll returns a new collection, so neither pathway's key
                    // set is modified.
                    return (double) CollectionUtils.retainAll(pathway.getElementMap().keySet(),
                            other.getElementMap().keySet())
                            .size() / size;
                })
                .toArray();
        return (float) (new Percentile()).evaluate(overlapRatios, 90) * 100;
    }

    @Override
    void open(final String id) {
        // An unknown ID is ignored. remove below behaves the same way.
        IPathway pathway = this.mainWindow.series.getPathway(id);
        if (Objects.nonNull(pathway)) {
            this.mainWindow.series.select(pathway);
        }
    }

    @Override
    void remove(final String id) {
        IPathway pathway = this.mainWindow.series.getPathway(id);
        if (Objects.nonNull(pathway)) {
            this.mainWindow.series.remove(pathway);
        }
    }

    @Override
    void copy(final TableModel dataModel) {
        List<IPathway> pathways = new ArrayList<>();
        int rowCount = dataModel.getRowCount();
        for (int i = 0; i < rowCount; ++i) {
            // Only rows whose selector cell is TRUE are copied, and the cast requires that cell to
            // hold a Boolean. Each clone has its ID cleared and is renamed to be unique among the
            // clones collected before it, so two checked pathways with the same name get different
            // names.
            if ((Boolean) dataModel.getValueAt(i, TABLE_COLUMN_INDEX_SELECTOR)) {
                String id = (String) dataModel.getValueAt(i, TABLE_COLUMN_INDEX_ID);
                IPathway pathway = this.mainWindow.series.getPathway(id);
                if (!Objects.isNull(pathway)) {
                    String name = FrameworkUtilities.getUniqueName(pathway.getName(),
                            pathways.stream().map(INamed::getName).toArray(String[]::new));
                    DefaultPathway clone = new DefaultPathway(pathway);
                    clone.setID(null);
                    clone.setName(name);
                    pathways.add(clone);
                }
            }
        }
        if (!pathways.isEmpty()) {
            PathwayChooser chooser = new PathwayChooser(this.mainWindow.series);
            chooser.setSelectionMode(SeriesItemChooser.SelectionMode.FOLDER);
            if (JFileChooser.APPROVE_OPTION == chooser.showSaveDialog(this.mainWindow.frame)) {
                TreePath treePath = chooser.getSelectedPath();
                // Cancelling the chooser, or approving it with no path, copies nothing.
                if (treePath == null) {
                    return;
                }
                SeriesItemTreeNode parent = (SeriesItemTreeNode) treePath.getLastPathComponent();
                String folderName = this.createFolderName();
                Optional<SeriesItemTreeNode> optional = SeriesItemTreeNode
                        .stream(parent.children())
                        .filter(i -> Objects.equals(folderName, i.getName())).
                        findFirst();
                SeriesItemTreeNode folder;
                // If a folder with the generated name already exists under the parent, the user
                // must confirm the overwrite. The old folder is then removed and a fresh one
                // added. Either branch looks the new folder up again by name.
                if (optional.isPresent()) {
                    SeriesItemTreeNode targetFolder = optional.get();
                    int result = JOptionPane.showConfirmDialog(this.mainWindow.frame,
                            String.format("\"%s\" already exists.\nAre you sure you want to overwrite?", folderName),
                            "Folder Already Exists",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    if (JOptionPane.YES_OPTION != result) {
                        return;
                    }
                    // Replacement goes through the series currently selected in the platform, not
                    // through mainWindow.series as in the other branch.
                    ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
                    series.remove(targetFolder);
                    series.add(folderName, parent);
                    folder = SeriesItemTreeNode.stream(parent.children())
                            .filter(i -> Objects.equals(folderName, i.getName()))
                            .findFirst()
                            .get();
                } else {
                    this.mainWindow.series.add(folderName, parent);
                    folder = SeriesItemTreeNode.stream(parent.children())
                            .filter(i -> Objects.equals(folderName, i.getName()))
                            .findFirst()
                            .get();
                }
                // Each clone is renamed to be unique among the folder's current children, so
                // clones added earlier count against later ones. The tree is saved once, after all
                // clones have been added.
                pathways.forEach(pathway -> {
                    String name = FrameworkUtilities.getUniqueName(pathway.getName(),
                            SeriesItemTreeNode.stream(folder.children()).
                                    map(SeriesItemTreeNode::getName).
                                    toArray(String[]::new));
                    ((DefaultPathway) pathway).setName(name);
                    this.mainWindow.series.addWithoutSavingTreeNode(pathway, folder);
                });
                this.mainWindow.series.saveTreeNode();
            }
        }
    }

    @Override
    SeriesItemChooser createSeriesItemChooser() {
        SeriesItemChooser chooser = new PathwayChooser(this.mainWindow.series);
        chooser.setSelectionMode(SeriesItemChooser.SelectionMode.FOLDER);
        chooser.setSelectedPath(new TreePath(this.getRootNode().getPath()));
        return chooser;
    }

    @Override
    TableCellEditor getRenameCellEditor() {
        return new RenameCellEditor(this, super.mainWindow.series.getPathwayTreeNode());
    }

}
