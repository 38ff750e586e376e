package jp.elvera.systemplugins.regionscorefilter;

import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;

import jp.elvera.framework.event.AncestorAdapter;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Re-applies this field's text to cutoff1 each time the field or its ancestor is shown.
 */
class Cutoff1AncestorListener extends AncestorAdapter {
    final RegionFilterPanel owner;

    Cutoff1AncestorListener(RegionFilterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        JTextField field = (JTextField)event.getSource();
        try {
            // NumberUtils.toFloat returns 0.0f for empty or unparsable text.
            this.owner.parameter.setCutoff1(NumberUtils.toFloat(field.getText()));
        } catch (NumberFormatException e) {
            this.owner.parameter.setCutoff1(Float.NaN);
        }
    }
}
