/*
 * Sends each parsed edit of a cutoff-1 field to the owner panel's shared cutoff1 parameter.
 */
package jp.elvera.systemplugins.regionscorefilter;

class Cutoff1DocumentListener extends CutoffDocumentListener {
    final RegionFilterPanel owner;

    Cutoff1DocumentListener(RegionFilterPanel owner) {
        this.owner = owner;
    }

    @Override
    void setValue(float value) {
        owner.parameter.setCutoff1(value);
    }
}
