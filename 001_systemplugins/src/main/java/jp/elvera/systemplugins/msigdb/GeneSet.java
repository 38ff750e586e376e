/*
 * Represents one gene set read from XML attributes and exposes them through getters that turn
 * missing values into null. The category code maps to the Category enum, and the subcategory drops
 * an empty or quoted NONE value. Members come from a comma-separated attribute that is split on
 * first request and then cached. compareKeys orders sets by category, then subcategory, then
 * standard name, and compareTo casts its argument to GeneSet and delegates there.
 */
package jp.elvera.systemplugins.msigdb;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.simpleframework.xml.Attribute;

/**
 * Model class for xml element GeneSet
 */
public class GeneSet implements Comparable {
	private static final String NONE_MARKER = "\"NONE\"";

	@Attribute(name = "STANDARD_NAME")
	private String standardName;

	@Attribute(name = "ORGANISM")
	private String organism;

	@Attribute(name = "CHIP")
	private String chip;

	@Attribute(name = "CATEGORY_CODE")
	private String categoryCode;

	@Attribute(name = "SUB_CATEGORY_CODE")
	private String subCategoryCode;

	@Attribute(name = "DESCRIPTION_BRIEF")
	private String descriptionBrief;

	@Attribute(name = "MEMBERS_SYMBOLIZED")
	private String membersSymbolized;

	/**
	 * Not mapped from XML: the three-argument constructor sets it, or getMembers builds it later
	 * from membersSymbolized.
	 */
	private Set<String> members;

	public GeneSet() {
	}

	public GeneSet(String standardName, String descriptionBrief, Set<String> members) {
		this.standardName = standardName;
		this.descriptionBrief = descriptionBrief;
		this.members = members;
	}

	public String getStandardName() {
		return standardName;
	}

	public String getOrganism() {
		return organism;
	}

	public Category getCategory() {
		if (Objects.isNull(categoryCode)) {
			return null;
		}

		// An unknown code gives null just like a missing one, because valueOf throws for any name
		// that is not a Category constant.
		try {
			return Category.valueOf(categoryCode);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public String getSubCategory() {
		return (StringUtils.isEmpty(subCategoryCode) || NONE_MARKER.equals(subCategoryCode)) ? null : subCategoryCode;
	}

	public String getChip() {
		return chip;
	}

	public String getDescription() {
		return descriptionBrief;
	}

	public Set<String> getMembers() {
		if (Objects.isNull(members)) {
			// Duplicate symbols collapse into one, so "A,B,A" gives {A, B}.
			members = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(membersSymbolized.split(","))));
		}
		return members;
	}

	public int compareKeys(final GeneSet o) {
		Validate.notNull(o, "o is null");

		// Both compare helpers rank null below any value, so sets without a category or
		// subcategory sort first; categories follow their enum declaration order.
		int compared = ObjectUtils.compare(getCategory(), o.getCategory());
		if (compared != 0) {
			return compared;
		}
		compared = StringUtils.compare(getSubCategory(), o.getSubCategory());
		if (compared != 0) {
			return compared;
		}
		return StringUtils.compare(getStandardName(), o.getStandardName());
	}

	@Override
	public int compareTo(final Object o) {
		return compareKeys((GeneSet) o);
	}

}
