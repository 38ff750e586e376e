/*
 * Copies the min text field's current text into the parameter's lower cutoff when the field gets
 * an ancestor.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;

import jp.elvera.framework.event.AncestorAdapter;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * このクラスは、下限入力フィールドが初期化された際、選択条件の下限値に更新するリスナです。
 */
class MinFieldInitializer extends AncestorAdapter {

	/**
	 * リスナを実装しているコンポーネントです。
	 */
	final RegionFilterPanel owner;

	/**
	 * @param owner
	 */
	MinFieldInitializer (final RegionFilterPanel owner) {
		this.owner = Objects.requireNonNull(owner);
	}

	/* (非 Javadoc)
	 * @see jp.elvera.framework.event.AncestorAdapter#ancestorAdded(javax.swing.event.AncestorEvent)
	 */
	@Override
	public void ancestorAdded(AncestorEvent evt) {
		final JTextField field = (JTextField)evt.getSource();
		try {
			// NumberUtils.toFloat gives 0 for blank or unparsable text, so an empty field sets the
			// cutoff to 0 here, whereas MinFieldListener sets NaN.
			this.owner.parameter.setCutoff1(NumberUtils.toFloat(field.getText()));
		} catch (NumberFormatException ex) {
			this.owner.parameter.setCutoff1(Float.NaN);
		}
	}

}
