// Stand-in for the host program: a named table of entries per chromosome.
package jp.elvera.framework.model;

import java.util.Arrays;

public class DefaultGenomeTable implements IGenomeTable {
	private String name;
	private IBiologicalEntry[] entries = new IBiologicalEntry[0];

	public DefaultGenomeTable(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEntries(IBiologicalEntry[] entries) {
		this.entries = entries.clone();
	}

	@Override
	public IBiologicalEntry[] getEntries() {
		return entries.clone();
	}

	@Override
	public IBiologicalEntry[] getEntries(String chrom) {
		return Arrays.stream(entries).filter(e -> chrom.equals(e.getChrom())).toArray(IBiologicalEntry[]::new);
	}

	@Override
	public String[] getChroms() {
		return Arrays.stream(entries).map(IBiologicalEntry::getChrom).distinct().toArray(String[]::new);
	}

	@Override
	public String toString() {
		return name;
	}
}
