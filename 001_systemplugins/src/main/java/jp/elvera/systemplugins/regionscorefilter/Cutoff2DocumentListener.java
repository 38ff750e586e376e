/*
 * Sends each parsed edit of the cutoff-2 field to the owner panel's shared cutoff2 parameter,
 * which fires its change event.
 */
package jp.elvera.systemplugins.regionscorefilter;

class Cutoff2DocumentListener extends CutoffDocumentListener {
    final RegionFilterPanel owner;

    Cutoff2DocumentListener(RegionFilterPanel owner) {
        this.owner = owner;
    }

    @Override
    void setValue(float value) {
        this.owner.parameter.setCutoff2(value);
    }
}
