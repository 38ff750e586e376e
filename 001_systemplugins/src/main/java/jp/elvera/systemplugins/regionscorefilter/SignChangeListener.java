/*
 * Keeps the condition card in step with the parameter's sign. On a sign event it shows the
 * two-field range card for IN_RANGE and OUT_OF_RANGE, and the single-field card for every other
 * sign.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.awt.CardLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SignChangeListener implements PropertyChangeListener {
    final RegionFilterPanel owner;

    SignChangeListener(RegionFilterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // A null parameter or sign leaves the current card shown.
        if (this.owner.parameter == null || this.owner.parameter.getSign() == null) return;

        CardLayout cl = (CardLayout)this.owner.conditionPanel.getLayout();

        switch (this.owner.parameter.getSign()) {
        case IN_RANGE, OUT_OF_RANGE:
            cl.show(this.owner.conditionPanel, RegionFilterPanel.RANGE_CARD);
            break;
        default:
            cl.show(this.owner.conditionPanel, RegionFilterPanel.NORMAL_CARD);
        }
    }
}
