/*
 * Swing action that saves the hits behind the plot as a text table in a file the user picks. It
 * offers a save dialog with a suggested name built from the query track, builds a table with one
 * row per hit across every statistics bin, and hands the table to TableTextExporter, whose start
 * call does the writing. It reads queryTrack, referenceTrackName and statisticalResults from the
 * plot panel at the moment it runs.
 */
package jp.elvera.systemplugins.tssplot;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.ui.AdvancedFileChooser;
import jp.elvera.framework.ui.TableTextExporter;

/**
 * 表示されている結果をテキストファイルに出力するActionです。
 *
 */
final class SaveTextFileAction extends AbstractAction {

    /**
     * プロットビューの参照です。
     */
    final TssPlotPanel plotView;

    /**
     * @param plotView プロットビュー
     */
    SaveTextFileAction(final TssPlotPanel plotView) {
        super("Save a Text File");
        this.plotView = Objects.requireNonNull(plotView);
        // The action name doubles as its tooltip. The icon is looked up in the look-and-feel
        // defaults, and a missing key gives a null icon.
        this.putValue(SHORT_DESCRIPTION, this.getValue(NAME));
        this.putValue(SMALL_ICON, UIManager.getIcon("subio.saveIcon"));
    }

    @Override
    public void actionPerformed(final ActionEvent evt) {

        // 対象のトラックが存在しなければ何もしない
        if (this.plotView.queryTrack == null) {
            return;
        }
        // ファイル選択ダイアログを表示
        final AdvancedFileChooser fileChooser = new AdvancedFileChooser();
        fileChooser.addChoosableFileFilter(
                new FileNameExtensionFilter("tab delimited file(*.txt)", "txt")
                );
        // For a query track named peaksA, the suggested file is TSSPlot_peaksA.txt.
        fileChooser.setSelectedFile(new File(String.format("TSSPlot_%s.txt", this.plotView.queryTrack.getName())));
        // キャンセルされたら何もしない
        if (javax.swing.JFileChooser.APPROVE_OPTION != fileChooser.showSaveDialog(this.plotView)) {
            return;
        }

        // Nothing is written here: the exporter receives the file, the table and the plot panel as
        // its parent, and does the output once started.
        new TableTextExporter(fileChooser.getSelectedFile(), this.buildTableModel(), this.plotView).start();
    }

    /**
     * Columns are the query track name, Distance, Score and the reference label, in the same order
     * as the four cells filled for each row.
     */
    private TableModel buildTableModel() {
        // データテーブルを生成
        final String[] columns = new String[] {
            this.plotView.queryTrack.getName(),
            "Distance",
            "Score",
            String.format("Reference (%s)", this.plotView.referenceTrackName)
        };
        // Hits from every bin are gathered into one list first so the data array can be sized
        // exactly. Rows follow bin order, then each bin's hit order.
        final List<TssHit> hits = new ArrayList<TssHit>();
        for (final BinStatistics group : this.plotView.statisticalResults) {
            hits.addAll(group.getHits());
        }
        final Object[][] data = new Object[hits.size()][columns.length];
        int index = 0;
        for (final TssHit hit : hits) {
            data[index][0] = this.formatEntryLocation(hit.getQueryEntry());
            data[index][1] = hit.getDistance();
            data[index][2] = hit.getQueryEntry().getScore();
            data[index][3] = this.formatEntryLocation(hit.getReferenceEntry());
            index++;
        }
        return new DefaultTableModel(data, columns);
    }

    /**
     * Null and UNKNOWN strands are treated alike and omit the parenthesised strand. For chrom
     * chr2, start 100, end 250 and name g7 with no strand, the result is chr2:100-250:g7.
     */
    private String formatEntryLocation(final IBiologicalEntry entry) {
        final IChrom.Strand strand = entry.getStrand();
        if ((strand == null) || (strand == IChrom.Strand.UNKNOWN)) {
            return String.format(
                    "%s:%d-%d:%s",
                    entry.getChrom(),
                    entry.getStart(),
                    entry.getEnd(),
                    entry.getName()
                    );
        }
        return String.format(
                "%s:%d-%d(%s):%s",
                entry.getChrom(),
                entry.getStart(),
                entry.getEnd(),
                strand,
                entry.getName()
                );
    }
}
