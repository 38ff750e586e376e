// Stand-in for the host program: a genome annotation table.
package jp.elvera.framework.model;

public interface IBiologicalTable extends IGenomeTable {
}
