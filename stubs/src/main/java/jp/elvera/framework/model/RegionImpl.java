// Stand-in for the host program: a region list.
package jp.elvera.framework.model;

public class RegionImpl extends DefaultGenomeTable implements IRegion {
	private boolean valued;

	public RegionImpl() {
		this(null, null);
	}

	public RegionImpl(String id, String name) {
		super(name);
	}

	@Override
	public boolean hasValue() {
		return valued;
	}

	public void setValued(boolean valued) {
		this.valued = valued;
	}
}
