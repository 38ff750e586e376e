/*
 * Wraps a platform for a combo box. toString shows the platform's name. Equality and hashing
 * depend only on the wrapped platform, so items for the same platform match whichever frame
 * created them.
 */
package jp.elvera.systemplugins;

import java.util.Objects;

import jp.elvera.framework.model.IPlatform;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * <p>
 * コンボボックスに表示する項目のクラス。<br>
 * getPlatform().toString()が呼ばれる場合を想定し、getPlatform().getName()でプラットフォームに付けられている名前
 * を返す。null以外である保証をしないため、引数platformがnullの場合、toString()メソッドは必ず{@code NullPointerException}を投げる。<br>
 * </p>
 *
 */
class PlatformItem {

	private final IPlatform platform;


	/**
	 * platform をもとに、コンボボックスに表示する項目を生成する。
	 *
	 * @param owner オーナー
	 * @param platform プラットフォーム
	 */

	PlatformItem(MatchSamplesFrame owner, IPlatform platform) {
		Objects.requireNonNull(owner);
		this.platform = platform;
	}

	IPlatform getPlatform() {
		return this.platform;
	}

	@Override
	public String toString() {
		return getPlatform().getName();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(getPlatform())
				.toHashCode();
	}

	@Override
	public boolean equals(final Object obj) {


		if (this == obj){
			return true;
		}

		if (obj == null){
			return false;
		}

		// Exact class comparison means a subclass instance is never equal to a PlatformItem.
		if (getClass() != obj.getClass()){
			return false;
		}

		final PlatformItem other = (PlatformItem) obj;

		// EqualsBuilder compares the platforms with equals and treats two null platforms as equal.
		return new EqualsBuilder()
				.append(getPlatform(), other.getPlatform())
				.isEquals();
	}
}
