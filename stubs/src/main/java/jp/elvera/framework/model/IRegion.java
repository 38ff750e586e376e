// Stand-in for the host program: a region list: entries per chromosome, valued when scores are set.
package jp.elvera.framework.model;

public interface IRegion extends IGenomeTable {
	boolean hasValue();

	void setName(String name);
}
