/*
 * Builds the filter form: a drop target for a region list, and a score row with a sign combo box
 * and cutoff text fields, all writing into the shared FilterParameter. The condition area is a
 * card panel with a one-field card and a two-field range card, and SignChangeListener swaps cards
 * when the sign changes. Each field pushes its text into the parameter on every edit and again
 * when it becomes shown. Both cards hold their own cutoff-1 field, so the shown one drives
 * cutoff1.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import jp.elvera.framework.filter.Sign;
import jp.elvera.framework.model.IRegion;
import jp.elvera.plugins.common.TrackLabel;
import jp.elvera.plugins.common.TrackLabelTransferHandler;

public class RegionFilterPanel extends JPanel {
    private static final Logger LOGGER = Logger.getLogger(RegionFilterPanel.class.getName());
    
    static final String NORMAL_CARD = "Normal";
    static final String RANGE_CARD = "Range";

    final FilterParameter parameter;

    private TrackLabel regionDnDLabel;
    
    private JComboBox<Sign> signComboBox;
    JPanel conditionPanel;

    RegionFilterPanel(FilterParameter parameter) {
        this.parameter = parameter;
        this.buildLayout();
    }
    
    private void buildLayout() {
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        this.setBorder(new EmptyBorder(2, 2, 2, 2));

        JLabel regionLabel = new JLabel("Region List:");
        this.regionDnDLabel = new TrackLabel();
        this.regionDnDLabel.setPlaceholder("Drop a Region List.");
        this.regionDnDLabel.setTransferHandler(new TrackLabelTransferHandler(this.regionDnDLabel, false));
        // A dropped region is copied to the parameter. The setRegion call here returns at once,
        // because the label already holds that track.
        this.regionDnDLabel.addPropertyChangeListener(TrackLabel.TRACK_PROPERTY, e -> {
            this.setRegion((IRegion)this.regionDnDLabel.getTrack());
            this.parameter.setRegion((IRegion)this.regionDnDLabel.getTrack());
        });

        JLabel scoreLabel = new JLabel("Score to Filter:");
        
        JPanel scorePanel = new JPanel();
        scorePanel.setLayout(new BoxLayout(scorePanel, BoxLayout.X_AXIS));
        scorePanel.add(new JLabel("score"));
        scorePanel.add(Box.createHorizontalStrut(15));
        // The combo offers only Sign.getNumericals(), and its width is capped at 50 so BoxLayout
        // does not stretch it.
        this.signComboBox = new JComboBox<>(new DefaultComboBoxModel<>(Sign.getNumericals()));
        this.signComboBox.setAlignmentY(Component.CENTER_ALIGNMENT);
        this.signComboBox.setAlignmentX(Component.CENTER_ALIGNMENT);
        this.signComboBox.setMaximumSize(new Dimension(50, this.signComboBox.getPreferredSize().height));

        scorePanel.add(this.signComboBox);
        
        // The initial sign is selected before bindListeners runs, so this selection does not write
        // back into the parameter.
        this.signComboBox.setSelectedItem(this.parameter.getSign());
        
        scorePanel.add(Box.createHorizontalStrut(15));
        this.conditionPanel = new JPanel();
        this.conditionPanel.setLayout(new CardLayout());
        scorePanel.add(this.conditionPanel);
        
        JPanel normalPanel = new JPanel();
        normalPanel.setLayout(new BoxLayout(normalPanel, BoxLayout.X_AXIS));
        normalPanel.add(this.createCutoffField(CutoffField.ONE));
        normalPanel.add(Box.createHorizontalGlue());
        // CardLayout shows the first card added, Normal, until a sign change event switches it,
        // whatever the starting sign.
        this.conditionPanel.add(normalPanel, NORMAL_CARD);
        
        JPanel rangePanel = new JPanel();
        rangePanel.setLayout(new BoxLayout(rangePanel, BoxLayout.X_AXIS));
        // This is a second, separate cutoff-1 field whose text is not synced with the normal
        // card's field. That is why the ancestor listeners re-read a field when it is shown.
        rangePanel.add(this.createCutoffField(CutoffField.ONE));
        rangePanel.add(new JLabel(" < value < "));
        rangePanel.add(this.createCutoffField(CutoffField.TWO));
        rangePanel.add(Box.createHorizontalGlue());
        this.conditionPanel.add(rangePanel, RANGE_CARD);
        
        scorePanel.add(Box.createHorizontalGlue());

        GroupLayout.SequentialGroup hSeqGroup = layout.createSequentialGroup();
        hSeqGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(regionLabel)
                .addComponent(scoreLabel));
        hSeqGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.regionDnDLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(scorePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setHorizontalGroup(hSeqGroup);
        
        GroupLayout.SequentialGroup vSeqGroup = layout.createSequentialGroup();
        vSeqGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(regionLabel)
                .addComponent(this.regionDnDLabel));
        vSeqGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(scoreLabel)
                .addComponent(scorePanel));
        layout.setVerticalGroup(vSeqGroup);

        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        
        // Listeners are bound last, after the combo's initial selection has been made.
        this.bindListeners();
    }

    private void bindListeners() {
        // Fires on both deselect and select of an item, and each time writes the combo's current
        // selection.
        this.signComboBox.addItemListener(e -> this.parameter.setSign((Sign)this.signComboBox.getSelectedItem()));
        this.parameter.addPropertyChangeListener(FilterParameter.SIGN_PROPERTY, new SignChangeListener(this));
    }

    /**
     * Creates a right-aligned three-column field capped at its preferred size so BoxLayout won't
     * widen it. It is prefilled from the parameter, for example "1.0" for the default cutoff1.
     */
    private JTextField createCutoffField(CutoffField cutoffField) {
        JTextField textField = new JTextField(3);
        textField.setMaximumSize(new Dimension(textField.getPreferredSize().width, textField.getPreferredSize().height));
        textField.setHorizontalAlignment(JTextField.RIGHT);

        if (CutoffField.ONE == cutoffField) {
            // The text is set before the document listener is added, so the initial fill does not
            // write back into the parameter.
            textField.setText(String.valueOf(this.parameter.getCutoff1()));
            textField.getDocument().addDocumentListener(new Cutoff1DocumentListener(this));
            textField.addAncestorListener(new Cutoff1AncestorListener(this));
        } else {
            textField.setText(String.valueOf(this.parameter.getCutoff2()));
            textField.getDocument().addDocumentListener(new Cutoff2DocumentListener(this));
            textField.addAncestorListener(new Cutoff2AncestorListener(this));
        }

        return textField;
    }

    /**
     * Shows the given region in the drop label, with an icon chosen by whether the region carries
     * values. Null empties the label.
     */
    void setRegion(IRegion region) {
        // Same-instance check, not equals: a different but equal region object still refreshes the
        // label.
        if (region == (IRegion)regionDnDLabel.getTrack()) {
            return;
        }
        
        if (region != null) {
            this.regionDnDLabel.setText(region.getName());
            this.regionDnDLabel.setTrack(region);

            Icon icon;
            if (region.hasValue()) {
                icon = UIManager.getIcon("subio.valuedRegionIcon");
            } else {
                icon = UIManager.getIcon("subio.regionIcon");
            }
            this.regionDnDLabel.setIcon(icon);
        } else {
            this.regionDnDLabel.setText("");
            this.regionDnDLabel.setTrack(null);
        }
    }
}
