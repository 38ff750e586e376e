/*
 * Wraps a component in the framework's vertical disclosure pane with a raised header. The header
 * keeps its preferred height, while the pane and its body may stretch to any size.
 */
package jp.elvera.systemplugins;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.border.SoftBevelBorder;

import jp.elvera.framework.ui.VerticalDisclosurePane;

/**
 * 折り畳み可能なパネル。
 */
class CollapsibleSectionPane extends VerticalDisclosurePane {
	/**
	 * サンプル選択ダイアログ
	 */
	final SampleSelectionDialog owner;

	/**
	 * コンストラクタ。
	 *
	 * @param owner サンプル選択ダイアログ
	 * @param title タイトル
	 * @param panel パネル
	 */
	CollapsibleSectionPane(SampleSelectionDialog owner, String title, JComponent panel) {
		super(title, panel, false);
		this.owner = Objects.requireNonNull(owner);

		// コンポーネントの大きさ設定
		setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		headerPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
		// Capping the header at its preferred height sends any extra space in a box-style layout
		// to the body and not the header.
		headerPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, headerPanel.getPreferredSize().height));
		mainPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));

		mainPanel.setBackground(Color.WHITE);
		// The body is non-opaque, so the white background set above is not painted, while the pane
		// itself paints its own background.
		mainPanel.setOpaque(false);
		setOpaque(true);
	}
}
