/*
 * Top-level window for searching measurement lists and pathways. It holds one tab per search
 * panel, both built on the same plugin main window, plus a bottom bar with a tutorial link and a
 * Close button. buildLayout creates both panels during construction, and the two root-node setters
 * simply forward a node to the matching panel. The window stays above other windows and is
 * disposed rather than hidden when closed.
 */
package jp.elvera.systemplugins;

import java.awt.BorderLayout;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * 測定リストおよびパスウェイ検索ツールを保持するフレームです。
 * 
 */
class MeasurementFinderFrame extends JFrame {
    
    final private FindMeasurementListsPlugin mainWindow;
    private MeasurementListPanel measurementListsPanel;
    private PathwayPanel pathwaysPanel;
    
    /**
     * フレームを生成します。
     * 
     * @param mainWindow メインウィンドウ
     */
    MeasurementFinderFrame(FindMeasurementListsPlugin mainWindow) {
        super();
        Objects.requireNonNull(mainWindow);
        this.mainWindow = mainWindow;
        setIconImage(IconLoader.getIcon().getImage());
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Find Measurement Lists / Pathways");
        setAlwaysOnTop(true);
        buildLayout();
    }
    
    /**
     * レイアウトを構築します。
     */
    private void buildLayout() {
        setLayout(new BorderLayout());

        // 検索パネル
        final JTabbedPane tabbedPane = new JTabbedPane();
        add(tabbedPane, BorderLayout.CENTER);
        
        // 測定リスト検索パネル
        measurementListsPanel = new MeasurementListPanel(mainWindow);
        tabbedPane.add(measurementListsPanel, "Measurement List");
        
        // パスウェイ検索パネル
        pathwaysPanel = new PathwayPanel(mainWindow);
        tabbedPane.add(pathwaysPanel, "Pathway");
        
        // チュートリアルリンクと閉じるボタンのパネル
        JPanel buttons = new JPanel();
        add(buttons, BorderLayout.SOUTH);
        // Empty border of 5 pixels top, bottom and right and 10 on the left.
        buttons.setBorder(BorderFactory.createEmptyBorder(5,10,5,5));
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
        buttons.add(FrameworkComponentUtilities.createOpenTutorialLink(mainWindow.getTutorialUrl()));
        // The glue takes all spare width, pushing the Close button to the right edge and leaving
        // the link on the left.
        buttons.add(Box.createHorizontalGlue());
        // CloseAction disposes this frame.
        buttons.add(new JButton(new CloseAction(this)));
    }

    /**
     * 測定リストツリーのルートノードをセットします。
     * 
     * @param rootNode 測定リストツリーのルートノード
     */
    void setMeasurementListRootNode(SeriesItemTreeNode rootNode) {
        measurementListsPanel.setRootNode(rootNode);
    }
    
    /**
     * パスウェイファイルのルートノードをセットします。
     * 
     * @param rootNode パスウェイファイルのルートノード
     */
    void setPathwayRootNode(SeriesItemTreeNode rootNode) {
        pathwaysPanel.setRootNode(rootNode);
    }
}
