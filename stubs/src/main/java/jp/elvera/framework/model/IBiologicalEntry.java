// Stand-in for the host program: an entry with genomic coordinates.
package jp.elvera.framework.model;

import jp.elvera.framework.INamed;

public interface IBiologicalEntry extends IMeasurement, INamed {
	String getChrom();

	int getStart();

	int getEnd();

	/** NaN when the entry has no score. */
	float getScore();

	/** May be null. */
	IChrom.Strand getStrand();

	int[][] getBlocks();
}
