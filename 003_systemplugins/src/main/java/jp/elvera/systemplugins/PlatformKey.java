/*
 * Wraps a platform so that it shows as the platform's name in text and counts as equal to another
 * key holding an equal platform. The owner frame is stored but takes no part in equality or
 * hashing.
 */
package jp.elvera.systemplugins;

import jp.elvera.framework.model.IPlatform;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Platform の情報を表すクラス
 *
 */
class PlatformKey {

	/** Platform オブジェクト */
	private final IPlatform platform;

	final MatchSamplesFrame owner;

	/**
	 * コンストラクタ
	 *
	 * @param owner
	 */
	PlatformKey(MatchSamplesFrame owner, IPlatform selected) {
		this.owner = owner;
		this.platform = selected;
	}

	/**
	 * Platform オブジェクトを返す
	 *
	 * @return Platform オブジェクト
	 */
	IPlatform getPlatform() {
		return platform;
	}

	/**
	 * 文字列化する
	 */
	@Override
	public String toString() {
		return platform.getName();
	}

	@Override
	public int hashCode() {
		// Hashes only the platform, matching equals; 17 and 37 are the builder's seed and
		// multiplier.
		return new HashCodeBuilder(17, 37).append(getPlatform()).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}

		// getClass rather than instanceof, so an instance of a subclass never equals a plain
		// PlatformKey.
		if (getClass() != obj.getClass()) {
			return false;
		}
		PlatformKey other = (PlatformKey) obj;

		return new EqualsBuilder().append(this.getPlatform(), other.getPlatform()).isEquals();
	}
}
