/*
 * Measurement-list version of SearchPanel, implementing its search, redundancy, open, remove, copy
 * and rename methods against the plugin's current series. Searches walk the tree under the panel's
 * root node breadth first, skip the "All Measurements" entry, and build MeasurementListItem rows.
 * filterByIDorGene narrows those rows with a measurement-to-gene map, and setRedundancies scores
 * each row against every other list under the same root. Row actions read the selector and ID
 * columns of the table model, and copy writes duplicates into a new folder the user places.
 */
package jp.elvera.systemplugins;

import java.util.ArrayList;
import java.util.Arrays;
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
import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.MeasurementListChooser;
import jp.elvera.framework.ui.SeriesItemChooser;

import org.apache.commons.collections4.SetUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.math3.stat.descriptive.rank.Percentile;

/**
 * 測定リスト検索パネルです。
 * 
 */
class MeasurementListPanel extends SearchPanel {
    
    /** メインウィンドウ */
    final FindMeasurementListsPlugin mainWindow;
    
    /**
     * 測定リスト検索パネルを初期化します。
     * 
     * @param mainWindow メインウィンドウ
     */
    MeasurementListPanel(FindMeasurementListsPlugin mainWindow) {
        super(mainWindow);
        Objects.requireNonNull(mainWindow);
        this.mainWindow = mainWindow;
        // Dropping a measurement-list folder from the tree onto the root label makes that folder
        // the search root.
        selectedRootLabel.setTransferHandler(new SeriesItemTransferHandler(this));
    }

    /**
     * 測定リストの名称を変更します。
     * 
     * @param id 対象ID
     * @param newName 新しい名前
     */
    @Override
    void rename(String id, String newName) {
        // Searches the series' whole measurement-list tree, not only the current root, and renames
        // only the first node with a matching ID; with no match nothing is changed or saved.
        SeriesItemTreeNode.stream(mainWindow.series.getMeasurementListTreeNode().breadthFirstEnumeration())
          .filter((node) -> Objects.equals(node.getID(), id))
          .findFirst()
          .ifPresent((node) -> {
            node.setName(newName);
            // The tree node and the list model are renamed separately, and saveName then persists
            // the model's name; the cast requires the series to hold DefaultMeasurementList
            // instances.
            DefaultMeasurementList model = (DefaultMeasurementList)mainWindow.series.getMeasurementList(id);
            model.setName(newName);
            mainWindow.series.saveName(model);
          });
    }

    /**
     * 正規表現により測定リストを絞り込みます。
     * 
     * @param pattern 検索ワードの正規表現
     * @return 検索結果のリストアイテム
     */
    @Override
    List<MeasurementListItem> findByName(Pattern pattern) {
        // A null pattern keeps every list, and find() matches anywhere in the node name, so "abc"
        // matches "xabcy".
        return SeriesItemTreeNode.stream(getRootNode().breadthFirstEnumeration()).parallel()
            .filter((node) -> node.isKindOfMeasurementList() && !StringUtils.equals("All Measurements", node.getID()))
            .filter((node) -> pattern == null || pattern.matcher(node.getName()).find())
            .map((node) -> {
                IMeasurementList measurementList = mainWindow.series.getMeasurementList(node.getID());
                return new MeasurementListItem(this, measurementList.getID(), measurementList.getName(), measurementList.size(), createFolderPathString(node));
            })
            .collect(Collectors.toList());
    }

    /**
     * 複数IDを考慮し、測定数リストの測定をID, 遺伝子名でフィルターします。
     * 
     * @param items 絞り込み対象の検索リストアイテム
     * @param patterns 検索キーワードの正規表現リスト
     * @param geneNameMap 測定IDをキーとするマップ
     * @param matchAll 全てのキーワードを含むことを条件とするかどうか
     * @return 結果の検索リストアイテム
     */
    @Override
    List<MeasurementListItem> filterByIDorGene(List<MeasurementListItem> items, Pattern[] patterns, Map<String, String> geneNameMap, boolean matchAll) {
        // In all-keywords mode with more than one pattern, a list passes only if every pattern
        // matches some measurement's ID or its geneNameMap value; measurements absent from
        // geneNameMap never count.
        if(matchAll && (patterns.length > 1)) { // AとB両方を含む
            // Example with patterns A and B: a list whose mapped measurements have gene names "A1"
            // and "B2" passes, but if only "A1" is mapped, B finds nothing and the list is
            // dropped. A single pattern, or matchAll false, takes the else branch.
            return items.stream()
                .filter((item) -> {
                IMeasurementList measurementList = mainWindow.series.getMeasurementList(item.getId());
                return Arrays.stream(patterns)
                    .allMatch((pattern) -> measurementList.stream().parallel()
                        .anyMatch((measurement) -> {
                            if(!geneNameMap.containsKey(measurement.getID()))
                                return false;
                            if(pattern.matcher(measurement.getID()).find())
                                return true;
                            return pattern.matcher(geneNameMap.get(measurement.getID())).find();
                        }));
            }).collect(Collectors.toList());
        }
        else {
            // Here the patterns are not applied: a list passes if any of its measurements is a key
            // of geneNameMap.
            return items.stream().parallel()
                .filter((item) -> mainWindow.series.getMeasurementList(item.getId()).stream()
                    .anyMatch((measurement) -> geneNameMap.containsKey(measurement.getID())))
                .collect(Collectors.toList());
        }
    }

    /**
     * リストアイテムに冗長度を設定します。
     * 
     * @param items 測定リストアイテム
     */
    @Override
    void setRedundancies(List<MeasurementListItem> items) {
        // All Measurementsを除く測定リストのID
        final Set<String> ids = SeriesItemTreeNode.stream(getRootNode().breadthFirstEnumeration()).parallel()
            .filter((node) -> node.isKindOfMeasurementList() && !StringUtils.equals("All Measurements", node.getID()))
            .map(SeriesItemTreeNode::getID)
            .collect(Collectors.toSet());
        // Every item is scored against the same ID set, which covers all lists under the current
        // root, not only the items shown; each parallel task writes only its own item.
        items.stream().parallel()
            .forEach((item) -> item.setRedundancy(computeRedundancy(ids, item.getId())));
    }

    /**
     * 冗長度を計算します。
     * 他の測定リストとの重複割合の90パーセンタイルを百分率で返します。
     * 
     * @param ids 対象とするID
     * @param id 測定リストID
     * @return 冗長度
     */
    private float computeRedundancy(Set<String> ids, String id) {
        // Each ratio is the share of this list's measurements also found in another list: 30
        // shared out of k = 120 gives 0.25. An empty list makes every ratio 0.0/0, which is NaN.
        IMeasurementList list = mainWindow.series.getMeasurementList(id);
        int k = list.size();
        double[] overlapRatios = ids.stream()
            .filter((targId) -> !Objects.equals(targId, id))
            .mapToDouble((targId) -> (double) SetUtils.intersection(list, mainWindow.series.getMeasurementList(targId)).size()/k)
            .toArray();
        // Commons Math's default estimate with ten ratios 0.1 to 1.0 gives position 0.9 × 11 =
        // 9.9, so 0.9 + 0.9 × 0.1 = 0.99, returned as 99. With no other lists the array is empty
        // and the result is NaN.
        return (float) new Percentile().evaluate(overlapRatios, 90.0) * 100.0F;
    }

    /**
     * 測定リストをメインパネルで開きます。
     * 
     * @param ID 測定リストID
     */
    @Override
    void open(String ID) {
        // An ID that no longer resolves is ignored silently.
        IMeasurementList measurementList = mainWindow.series.getMeasurementList(ID);
        if(Objects.nonNull(measurementList)) {
            mainWindow.series.select(measurementList);
        }
    }

    /**
     * 測定リストを削除します。
     * 
     * @param ID 測定リストID
     */
    @Override
    void remove(String ID) {
        // An unresolved ID is a no-op here, though RemoveWorker still drops the table row.
        IMeasurementList measurementList = mainWindow.series.getMeasurementList(ID);
        if(Objects.nonNull(measurementList)) {
            mainWindow.series.remove(measurementList);
        }
    }

    /**
     * 選択項目をコピーします。
     * 
     * @param model テーブルモデル
     */
    @Override
    void copy(TableModel model) {
        // Detached copies are built first, each under a name unique among the copies made so far;
        // rows whose ID no longer resolves are skipped.
        List<IMeasurementList> measurementLists = new ArrayList<>();
        final int iMax = model.getRowCount();
        for(int i = 0; i < iMax; i++) {
            if((boolean) model.getValueAt(i, TABLE_COLUMN_INDEX_SELECTOR)) {
                // ID 列
                String ID = (String) model.getValueAt(i, TABLE_COLUMN_INDEX_ID);
                IMeasurementList measurementList = mainWindow.series.getMeasurementList(ID);
                if(Objects.isNull(measurementList))
                    continue;
                String name = FrameworkUtilities.getUniqueName(
                    measurementList.getName(),
                    measurementLists.stream().map(INamed::getName).toArray(String[]::new)
                );
                // The clone takes the source's measurements into a new list, so renaming the copy
                // later leaves the source untouched.
                DefaultMeasurementList clone = new DefaultMeasurementList(null, name);
                clone.addAll(measurementList);
                measurementLists.add(clone);
            }
        }
        if(measurementLists.isEmpty())
            return;
        MeasurementListChooser dialog = new MeasurementListChooser(mainWindow.series);
        dialog.setSelectionMode(SeriesItemChooser.SelectionMode.FOLDER);
        // Cancelling the chooser, or approving with no path selected, ends the copy without
        // changing the series.
        if(JFileChooser.APPROVE_OPTION != dialog.showSaveDialog(mainWindow.frame))
            return;
        TreePath selectedTreePath = dialog.getSelectedPath();
        if(selectedTreePath == null)
            return;
        SeriesItemTreeNode rootNode = (SeriesItemTreeNode)selectedTreePath.getLastPathComponent();
        SeriesItemTreeNode node;
        // The new folder goes directly under the chosen folder, named by the base panel's
        // createFolderName.
        String folderName = this.createFolderName();
        Optional<SeriesItemTreeNode> targetNode = SeriesItemTreeNode.stream(rootNode.children())
            .filter((child) -> Objects.equals(folderName, child.getName()))
            .findFirst();
        if(targetNode.isPresent()) {
            SeriesItemTreeNode existingNode = targetNode.get();
            // An existing folder with the generated name is replaced only after the user confirms.
            if(JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(
                mainWindow.frame,
                String.format("\"%s\" already exists.\nAre you sure you want to overwrite?", folderName),
                "Folder Already Exists",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE
            )) {
                return;
            }
            // The existing folder is removed and recreated through the platform's selected series,
            // and the new child is looked up again by name to receive the copies.
            ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
            series.remove(existingNode);
            series.add(folderName, rootNode);
            node = SeriesItemTreeNode.stream(rootNode.children())
                .filter((child) -> Objects.equals(folderName, child.getName()))
                .findFirst().get();
        }
        else {
            // The lookup after add relies on a child named folderName now existing; get() throws
            // NoSuchElementException otherwise.
            mainWindow.series.add(folderName, rootNode);
            node = SeriesItemTreeNode.stream(rootNode.children())
                    .filter((child) -> Objects.equals(folderName, child.getName()))
                    .findFirst().get();
        }
        // Each copy is renamed to be unique among the folder's child names at that moment and
        // added without saving; the single saveTreeNode after the loop persists the tree once.
        measurementLists.forEach((list) -> {
            String name = FrameworkUtilities.getUniqueName(
                list.getName(),
                SeriesItemTreeNode.stream(node.children()).map(SeriesItemTreeNode::getName).toArray(String[]::new)
            );
            ((DefaultMeasurementList)list).setName(name); // Name change!!
            mainWindow.series.addWithoutSavingTreeNode(list, node);
        });
        mainWindow.series.saveTreeNode();
    }

    /**
     * 測定リスト用の検索ツールを生成します。
     * 
     * @return 測定リスト検索ツール
     */
    @Override
    SeriesItemChooser createSeriesItemChooser() {
        // getPath starts at the tree's top node, which is dropped so the chooser opens at the
        // current root.
        SeriesItemChooser seriesItemChooser = new MeasurementListChooser(mainWindow.series);
        seriesItemChooser.setSelectionMode(SeriesItemChooser.SelectionMode.FOLDER);
        seriesItemChooser.setSelectedPath(new TreePath(ArrayUtils.remove(getRootNode().getPath(), 0)));
        return seriesItemChooser;
    }

    /**
     * 測定リストの名称変更セルエディタを生成します。
     * 
     * @return 生成したセルエディタ
     */
    @Override
    TableCellEditor getRenameCellEditor() {
        // Duplicate-name checks run against the series' full measurement-list tree.
        return new RenameCellEditor(this, super.mainWindow.series.getMeasurementListTreeNode());
    }
}
