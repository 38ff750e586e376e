package jp.elvera.systemplugins.regionscorefilter;

import java.util.Objects;

/**
 * 上限値入力フィールドのリスナです。
 */
class MaxFieldListener extends FloatTextDocumentListener {

	/**
	 * 実装しているコンポーネントです。
	 */
	final RegionFilterPanel owner;

	/**
	 * @param owner
	 */
	MaxFieldListener (final RegionFilterPanel owner) {
		super(owner);
		this.owner = Objects.requireNonNull(owner);
	}

	/* (非 Javadoc)
	 * @see jp.elvera.systemplugins.regionscorefilter.FloatTextDocumentListener#setValue(float)
	 */
	@Override
	void setValue (float value) {
		// Called on every edit of the maximum field with the whole text parsed, so partial input
		// such as "-" sets NaN.
		this.owner.parameter.setCutoff2(value);
	}

}
