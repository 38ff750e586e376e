// Stand-in for the host program: a region list.
package jp.elvera.framework.model;

public class RegionImpl extends DefaultGenomeTable implements IRegion {
	private final String id;
	private boolean valued;

	public RegionImpl() {
		this(null, null);
	}

	public RegionImpl(String id, String name) {
		super(name);
		this.id = id;
	}

	public String getID() {
		return id;
	}

	@Override
	public boolean hasValue() {
		return valued;
	}

	public void setValued(boolean valued) {
		this.valued = valued;
	}
}
