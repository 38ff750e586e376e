// Stand-in for the host program: the genome annotation tables and the selected one.
package jp.elvera.framework.model;

public interface IBiologicalTableManager {
	IBiologicalTable getSelectedElement();
}
