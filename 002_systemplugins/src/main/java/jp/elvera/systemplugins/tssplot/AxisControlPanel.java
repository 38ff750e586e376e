/*
 * Builds the side panel where the user types the minimum and maximum of the plot's vertical and
 * horizontal axes, and keeps those four fields in step with the owning plot panel's axis models.
 * The constructor stacks the plot panel's own upper control panel above a vertical-axis group and
 * a horizontal-axis group, sizes itself from their preferred sizes, then wires listeners. Typed
 * text goes through an edit binding, which turns it into a range that becomes the axis model's
 * scope before the plot is redrawn. Display bindings turn a model's scope back into field text.
 * Every binding reaches the axis models through this panel's plotPanel field.
 */
package jp.elvera.systemplugins.tssplot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.Range;

/**
 * プロットに対する各軸の範囲のコントロールパネルです。
 *
 */
class AxisControlPanel extends JPanel {

    /**
     * プロットパネルへの参照です。
     */
    final AbstractPlotPanel plotPanel;
    /**
     * The four entry fields. Each is applied on Enter or on a permanent focus loss, and each is
     * rewritten from its axis model by the refresh methods.
     */
    private final JTextField horizontalAxisMaxTextField;
    private final JTextField horizontalAxisMinTextField;
    private final JTextField verticalAxisMaxTextField;
    private final JTextField verticalAxisMinTextField;

    /**
     * 新しくインスタンスを生成します。
     *
     * @param plotPanel プロットパネル
     */
    AxisControlPanel(final AbstractPlotPanel plotPanel) {
        super();
        // Stored before anything else, because the upper control panel and every binding created
        // later reach the axis models through this reference.
        this.plotPanel = Objects.requireNonNull(plotPanel);

        // SpringLayout lets the three groups below be pinned edge to edge, with each one stretched
        // to this panel's full width.
        final SpringLayout layout = new SpringLayout();
        this.setLayout(layout);

        // 各コントロールの初期化
        final JPanel upperPanel = plotPanel.createUpperControlPanel();
        this.add(upperPanel);

        JPanel subPanel;

        // 垂直軸のコントロールセットの初期化
        final JPanel verticalPanel = new JPanel();
        this.add(verticalPanel);
        verticalPanel.setLayout(new BoxLayout(verticalPanel, BoxLayout.Y_AXIS));
        verticalPanel.setBorder(BorderFactory.createTitledBorder("Vertical Axis"));
        verticalPanel.setOpaque(false);

        // 上限のコントロールセット
        subPanel = new JPanel(new BorderLayout());
        verticalPanel.add(subPanel);
        subPanel.setOpaque(false);
        subPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        final JLabel verticalMaxLabel = new JLabel("Max:");
        subPanel.add(verticalMaxLabel, BorderLayout.WEST);
        verticalMaxLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        this.verticalAxisMaxTextField = new JTextField();
        subPanel.add(this.verticalAxisMaxTextField, BorderLayout.CENTER);
        this.verticalAxisMaxTextField.setHorizontalAlignment(SwingConstants.RIGHT);

        // 下限のコントロールセット
        subPanel = new JPanel(new BorderLayout());
        verticalPanel.add(subPanel);
        subPanel.setOpaque(false);
        subPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        final JLabel verticalMinLabel = new JLabel("Min:");
        subPanel.add(verticalMinLabel, BorderLayout.WEST);
        // 上限のラベルと幅を揃える
        verticalMinLabel.setPreferredSize(
                new Dimension(
                        verticalMaxLabel.getPreferredSize().width,
                        verticalMinLabel.getPreferredSize().height));
        verticalMinLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        this.verticalAxisMinTextField = new JTextField();
        subPanel.add(this.verticalAxisMinTextField, BorderLayout.CENTER);
        this.verticalAxisMinTextField.setHorizontalAlignment(SwingConstants.RIGHT);

        // 水平軸のコントロールセットの初期化
        final JPanel horizontalPanel = new JPanel();
        this.add(horizontalPanel);
        horizontalPanel.setOpaque(false);
        horizontalPanel.setLayout(new BoxLayout(horizontalPanel, BoxLayout.Y_AXIS));
        horizontalPanel.setBorder(BorderFactory.createTitledBorder("Horizontal Axis"));
        horizontalPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        // 上限のコントロールセット
        subPanel = new JPanel(new BorderLayout());
        horizontalPanel.add(subPanel);
        subPanel.setOpaque(false);
        subPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        final JLabel horizontalMaxLabel = new JLabel("Max:");
        subPanel.add(horizontalMaxLabel, BorderLayout.WEST);
        horizontalMaxLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        this.horizontalAxisMaxTextField = new JTextField();
        subPanel.add(this.horizontalAxisMaxTextField, BorderLayout.CENTER);
        this.horizontalAxisMaxTextField.setHorizontalAlignment(SwingConstants.RIGHT);

        // 下限のコントロールセット
        subPanel = new JPanel(new BorderLayout());
        horizontalPanel.add(subPanel);
        subPanel.setOpaque(false);
        subPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        final JLabel horizontalMinLabel = new JLabel("Min:");
        subPanel.add(horizontalMinLabel, BorderLayout.WEST);
        // 上限のラベルの幅と垂直軸の下限のラベルの高さに揃える
        horizontalMinLabel.setPreferredSize(
                new Dimension(horizontalMaxLabel.getPreferredSize().width, verticalMinLabel.getPreferredSize().height)
                );
        horizontalMinLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        this.horizontalAxisMinTextField = new JTextField();
        subPanel.add(this.horizontalAxisMinTextField, BorderLayout.CENTER);
        this.horizontalAxisMinTextField.setHorizontalAlignment(SwingConstants.RIGHT);

        // コントロールの制約の設定
        layout.putConstraint(SpringLayout.NORTH, upperPanel, 0, SpringLayout.NORTH, this);
        layout.putConstraint(SpringLayout.WEST, upperPanel, 0, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.EAST, upperPanel, 0, SpringLayout.EAST, this);

        // Each group's top edge is chained to the bottom of the group above, so the stack reads
        // upper panel, vertical axis, horizontal axis, with no gaps. Nothing ties this panel's
        // bottom edge to a child, so its size is computed by hand below.
        layout.putConstraint(SpringLayout.NORTH, verticalPanel, 0, SpringLayout.SOUTH, upperPanel);
        layout.putConstraint(SpringLayout.WEST, verticalPanel, 0, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.EAST, verticalPanel, 0, SpringLayout.EAST, this);

        layout.putConstraint(SpringLayout.NORTH, horizontalPanel, 0, SpringLayout.SOUTH, verticalPanel);
        layout.putConstraint(SpringLayout.WEST, horizontalPanel, 0, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.EAST, horizontalPanel, 0, SpringLayout.EAST, this);

        // 各サイズの決定
        final Dimension verticalControlSize = verticalPanel.getPreferredSize();
        final Dimension horizontalControlSize = horizontalPanel.getPreferredSize();

        // Width is the widest group and height is the sum of all three; for example, widths 120,
        // 150 and 140 with heights 30, 60 and 60 give 150 by 150 before insets.
        int width = 0;
        int height = 0;
        for (final Dimension size : new Dimension[] { upperPanel.getPreferredSize(), verticalControlSize, horizontalControlSize }) {
            if (width < size.width) {
                width = size.width;
            }
            height += size.height;
        }
        // Insets come from any border set on this panel, and they are added on every side so the
        // stacked content is not clipped.
        final Insets insets = this.getInsets();
        final Dimension size = new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
        // Minimum and preferred size are both set so a surrounding layout does not squeeze the
        // stack below the computed height.
        this.setMinimumSize(size);
        this.setPreferredSize(size);

        // As a focus cycle root, Tab and Shift+Tab wrap among this panel's fields instead of
        // leaving it.
        this.setFocusCycleRoot(true);

        // Runs last, once all four fields exist, because registration also fills the fields from
        // the models.
        this.registerListeners();
    }

    /**
     * Pressing Enter applies a field through its action listener, and leaving the field applies it
     * through the matching focus listener, so a value typed and then tabbed away from still
     * reaches the model.
     */
    private void registerListeners() {
        // 水平軸の範囲のコントロールのイベントをセット
        this.horizontalAxisMinTextField.addActionListener(e -> this.applyHorizontalMin());
        this.horizontalAxisMinTextField.addFocusListener(new HorizontalMinFocusListener(this));

        this.horizontalAxisMaxTextField.addActionListener(e -> this.applyHorizontalMax());
        this.horizontalAxisMaxTextField.addFocusListener(new HorizontalMaxFocusListener(this));

        // 垂直軸の範囲のコントロールのイベントをセット
        this.verticalAxisMinTextField.addActionListener(e -> this.applyVerticalMin());
        this.verticalAxisMinTextField.addFocusListener(new VerticalMinFocusListener(this));

        this.verticalAxisMaxTextField.addActionListener(e -> this.applyVerticalMax());
        this.verticalAxisMaxTextField.addFocusListener(new VerticalMaxFocusListener(this));

        // コントロールの値を最新のビューモデルから更新
        this.refreshHorizontalFields();
        this.refreshVerticalFields();

        // 垂直軸のモデルが変更されたらコントロールを最新にする
        this.plotPanel.addPropertyChangeListener(
                "verticalAxisModel",
                e -> {
                    // This panel subscribes only to the vertical model's property, so this
                    // listener never rewrites the horizontal fields.
                    AbstractPlotPanel.logger.finest("verticalAxisModel changed.");
                    this.refreshVerticalFields();
                });
        // One shared instance is enough: it keeps no per-field state and selects the text of
        // whichever field raised the event.
        final FocusListener selectAllListener = new SelectAllOnFocusListener(this);
        this.horizontalAxisMaxTextField.addFocusListener(selectAllListener);
        this.horizontalAxisMinTextField.addFocusListener(selectAllListener);

        this.verticalAxisMaxTextField.addFocusListener(selectAllListener);
        this.verticalAxisMinTextField.addFocusListener(selectAllListener);
    }

    /**
     * All four apply methods have one shape. A fresh edit binding parses the field's text into a
     * range built from the current scope, that range becomes the axis model's scope, and the plot
     * is redrawn. Parsing comes first because it reads the current scope and may set the model's
     * min or max flag. Text that does not parse yields the current scope, so the model keeps its
     * range.
     */
    final void applyHorizontalMin() {
        final HorizontalMinEditBinding binding = new HorizontalMinEditBinding(this);
        this.plotPanel.getHorizontalAxisModel().setScope(binding.parseMinValue(this.horizontalAxisMinTextField.getText()));
        this.plotPanel.updatePlotPanel();
    }

    final void applyHorizontalMax() {
        final HorizontalMaxEditBinding binding = new HorizontalMaxEditBinding(this);
        this.plotPanel.getHorizontalAxisModel().setScope(binding.parseMaxValue(this.horizontalAxisMaxTextField.getText()));
        this.plotPanel.updatePlotPanel();
    }

    final void applyVerticalMin() {
        final VerticalMinEditBinding binding = new VerticalMinEditBinding(this);
        this.plotPanel.getVerticalAxisModel().setScope(binding.parseMinValue(this.verticalAxisMinTextField.getText()));
        this.plotPanel.updatePlotPanel();
    }

    final void applyVerticalMax() {
        final VerticalMaxEditBinding binding = new VerticalMaxEditBinding(this);
        this.plotPanel.getVerticalAxisModel().setScope(binding.parseMaxValue(this.verticalAxisMaxTextField.getText()));
        this.plotPanel.updatePlotPanel();
    }

    /**
     * Both ends are formatted from one scope read, so the shown min and max come from the same
     * range. A bound whose model flag is set and equals the scope end is shown as the word min or
     * max.
     */
    final void refreshHorizontalFields() {
        final HorizontalMinBinding minBinding = new HorizontalMinBinding(this);
        final HorizontalMaxBinding maxBinding = new HorizontalMaxBinding(this);
        final Range<Float> scope = this.plotPanel.getHorizontalAxisModel().getScope();
        this.horizontalAxisMinTextField.setText(minBinding.formatMinValue(scope));
        this.horizontalAxisMaxTextField.setText(maxBinding.formatMaxValue(scope));
    }

    final void refreshVerticalFields() {
        final VerticalMinBinding minBinding = new VerticalMinBinding(this);
        final VerticalMaxBinding maxBinding = new VerticalMaxBinding(this);
        final Range<Float> scope = this.plotPanel.getVerticalAxisModel().getScope();
        this.verticalAxisMinTextField.setText(minBinding.formatMinValue(scope));
        this.verticalAxisMaxTextField.setText(maxBinding.formatMaxValue(scope));
    }
}
