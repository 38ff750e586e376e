package jp.elvera.systemplugins;

import java.util.Objects;

/**
 * A choice of the score combo box: its name, shown in the box, and the kind of score.
 * Items with the same name and type are equal, so a re-created item keeps the earlier choice.
 */
class ScoreItem {

	private final String name;

	private final ScoreType type;

	ScoreItem(String name, ScoreType type) {
		this.name = name;
		this.type = type;
	}

	String getName() {
		return name;
	}

	ScoreType getType() {
		return type;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ScoreItem)) {
			return false;
		}
		ScoreItem other = (ScoreItem) obj;
		return Objects.equals(name, other.name) && type == other.type;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, type);
	}

	@Override
	public String toString() {
		return name;
	}
}
