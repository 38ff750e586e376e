/*
 * Holds the filter settings (region, comparison sign, two cutoffs, histogram scale) and announces
 * each change as a property change event carrying the old and new value. The panel's widgets write
 * into it, and the histogram controller and sign listener register for its events. It is the state
 * shared between the form and the filtering code.
 */
package jp.elvera.systemplugins.regionscorefilter;

import jp.elvera.framework.PropertyChangeObservable;
import jp.elvera.framework.filter.Sign;
import jp.elvera.framework.filter.histogram.Scale;
import jp.elvera.framework.model.IRegion;

class FilterParameter extends PropertyChangeObservable {
    static final String REGION_PROPERTY = "region";
    
    static final String SIGN_PROPERTY = "sign";
    
    /**
     * The cutoff property names are private, so outside code can observe cutoff changes only
     * through a listener for all properties.
     */
    private static final String CUTOFF1_PROPERTY = "cutoff1";
    
    private static final String CUTOFF2_PROPERTY = "cutoff2";
    
    static final String SCALE_PROPERTY = "scale";
    
    private IRegion region;
    private Sign sign;
    private float cutoff1;
    private float cutoff2;    
    private Scale scale;

    private FilterParameter(IRegion region, Sign sign, float cutoff1,
        float cutoff2, Scale scale) {
        this.region = region;
        this.sign = sign;
        this.cutoff1 = cutoff1;
        this.cutoff2 = cutoff2;
        this.scale = scale;
    }

    /**
     * Defaults: no region, GREATER, cutoff1 1.0, cutoff2 10.0 and a linear scale. The panel fields
     * therefore start with the text "1.0" and "10.0".
     */
    public FilterParameter() {
        this(null, Sign.GREATER, 1.0f, 10.0f, Scale.LINEAR);
    }

    public IRegion getRegion() {
        return this.region;
    }

    public void setRegion(IRegion region) {
        IRegion oldRegion = this.region;
        this.region = region;
        firePropertyChange(REGION_PROPERTY, oldRegion, region);
    }

    public Sign getSign() {
        return this.sign;
    }

    public void setSign(Sign sign) {
        Sign oldSign = this.sign;
        this.sign = sign;
        firePropertyChange(SIGN_PROPERTY, oldSign, sign);
    }

    public float getCutoff1() {
        return this.cutoff1;
    }

    /**
     * No validation: a NaN from an unparsable field is stored and broadcast like any other value.
     */
    public void setCutoff1(float cutoff1) {
        float oldCutoff1 = this.cutoff1;
        this.cutoff1 = cutoff1;
        firePropertyChange(CUTOFF1_PROPERTY, oldCutoff1, cutoff1);
    }

    public float getCutoff2() {
        return this.cutoff2;
    }

    public void setCutoff2(float cutoff2) {
        float oldCutoff2 = this.cutoff2;
        this.cutoff2 = cutoff2;
        firePropertyChange(CUTOFF2_PROPERTY, oldCutoff2, cutoff2);
    }

    public Scale getScale() {
        return this.scale;
    }

    public void setScale(Scale scale) {
        Scale oldScale = this.scale;
        this.scale = scale;
        firePropertyChange(SCALE_PROPERTY, oldScale, scale);
    }
    
    /**
     * Unlike setRegion, this fires no event, so listeners are not told the region is gone.
     */
    public void clearRegion() {
        this.region = null;
    }

}
