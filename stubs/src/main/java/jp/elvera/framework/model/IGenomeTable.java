// Stand-in for the host program: a named set of entries per chromosome (a track).
package jp.elvera.framework.model;

import jp.elvera.framework.INamed;

public interface IGenomeTable extends INamed {
	IBiologicalEntry[] getEntries();

	IBiologicalEntry[] getEntries(String chrom);

	String[] getChroms();
}
