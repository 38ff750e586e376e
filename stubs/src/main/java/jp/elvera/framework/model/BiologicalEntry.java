// Stand-in for the host program: an entry with coordinates, name, score and strand.
package jp.elvera.framework.model;

import java.util.Objects;

public class BiologicalEntry extends DefaultMeasurement implements IBiologicalEntry {
	private final String chrom;
	private final int start;
	private final int end;
	private final String name;
	private final float score;
	private final IChrom.Strand strand;
	private final int[][] blocks;

	public BiologicalEntry(String id, String chrom, int start, int end, String name, float score, IChrom.Strand strand, int[][] blocks) {
		super(id);
		this.chrom = chrom;
		this.start = start;
		this.end = end;
		this.name = name;
		this.score = score;
		this.strand = strand;
		this.blocks = blocks;
	}

	@Override
	public String getChrom() {
		return chrom;
	}

	@Override
	public int getStart() {
		return start;
	}

	@Override
	public int getEnd() {
		return end;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public float getScore() {
		return score;
	}

	@Override
	public IChrom.Strand getStrand() {
		return strand;
	}

	@Override
	public int[][] getBlocks() {
		return blocks;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o) && Objects.equals(chrom, ((BiologicalEntry) o).chrom) && start == ((BiologicalEntry) o).start && end == ((BiologicalEntry) o).end;
	}

	@Override
	public int hashCode() {
		return Objects.hash(getID(), chrom, start, end);
	}

	@Override
	public String toString() {
		return chrom + ":" + start + "-" + end + "(" + strand + "):" + name;
	}
}
