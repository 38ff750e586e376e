/*
 * Root of the MSIGDB XML document, holding its version and the GENESET entries listed directly
 * beneath it.
 */
package jp.elvera.systemplugins.msigdb;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Model class for xml element MSigDb
 */
@Root(name = "MSIGDB")
public class MSigDb {

	@Attribute(name = "VERSION")
	private String version;

	@ElementList(entry = "GENESET", type = GeneSet.class, inline = true)
	private List<GeneSet> geneSets = new ArrayList<>();
	private boolean filtered = false;

	public MSigDb() {
	}

	public String getVersion() {
		return version;
	}

	public List<GeneSet> getGeneSets() {
		// The first call removes, in place, every set whose category is missing or unrecognized,
		// and the flag stops later calls from scanning again; callers receive the live list.
		if (!filtered) {
			geneSets.removeIf(g -> Objects.isNull(g.getCategory()));
			filtered = true;
		}
		return geneSets;
	}

	public List<String> getOrganisms() {
		return geneSets.stream().map(GeneSet::getOrganism).distinct().sorted().collect(Collectors.toList());
	}

}
