// Stand-in for the host program: a genome annotation table.
package jp.elvera.framework.model;

public class DefaultBiologicalTable extends DefaultGenomeTable implements IBiologicalTable {
	public DefaultBiologicalTable(String name) {
		super(name);
	}
}
