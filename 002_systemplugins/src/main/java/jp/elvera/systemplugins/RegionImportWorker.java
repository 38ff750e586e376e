/*
 * Builds regions from the plugin's current selections and adds them to the platform region tree.
 * The background step does nothing, so every tree change happens in done() on the event dispatch
 * thread. In dataset mode, the path ends at a parent folder, under which a folder with the given
 * name holds one region per sample group. Otherwise, the path's last element names a single region
 * that is placed under the path's parent.
 */
package jp.elvera.systemplugins;

import java.util.Objects;
import java.util.function.Predicate;

import javax.swing.SwingWorker;
import javax.swing.tree.TreePath;

import jp.elvera.framework.FrameworkUtilities;
import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

class RegionImportWorker extends SwingWorker<Object, Object> {

  private final TreePath path;
  private final String name;
  final MeasurementToRegionPlugin owner;

  RegionImportWorker(MeasurementToRegionPlugin owner, TreePath path, String name) {
    this.owner = Objects.requireNonNull(owner);
    this.path = path;
    this.name = name;
  }

  RegionImportWorker(MeasurementToRegionPlugin owner, TreePath path) {
    this(owner, path, null);
  }

  @Override
  protected Object doInBackground() {
    return null;
  }

  @Override
  protected void done() {

    try {
      IRegionTree regionTree = SubioPlatform.getInstance().getRegionManager().getRegionTree();
      if (owner.datasetMode) {
        RegionItemTreeNode parent = (RegionItemTreeNode) path.getLastPathComponent();
        Predicate<RegionItemTreeNode> predicate = node -> Objects.equals(node.getName(), name);
        // Any existing child with the same name is removed first, so repeating the import replaces
        // the folder instead of duplicating it.
        RegionItemTreeNode.stream(parent.children()).filter(predicate).findFirst().ifPresent(regionTree::remove);
        regionTree.add(name, parent);
        // The new folder is found again by name among the parent's children.
        RegionItemTreeNode.stream(parent.children()).filter(predicate).findFirst().ifPresent(folder -> {
          owner.buildRegionsPerSampleGroup().forEach(region -> {
            region.setName(FrameworkUtilities.getUniqueName(region.getName(), RegionItemTreeNode.stream(folder.children()).map(RegionItemTreeNode::getName).toArray(String[]::new)));
            regionTree.addWithoutSavingTreeNode(region, folder);
          });
        });
        // Regions are added one by one without saving, and the tree is saved once here.
        regionTree.saveTreeNode();
      } else {
        IRegion region = owner.buildRegion();
        region.setName(path.getLastPathComponent().toString());
        RegionItemTreeNode node = (RegionItemTreeNode) path.getParentPath().getLastPathComponent();
        regionTree.add(region, node);
      }
    } finally {
      // The mouse interceptor is hidden even if building or adding a region throws.
      FrameworkComponentUtilities.hideMouseInterceptor();
    }
  }
}
