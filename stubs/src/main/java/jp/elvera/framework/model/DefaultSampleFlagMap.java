// Stand-in for the host program: the flags of a series by name.
package jp.elvera.framework.model;

import java.util.LinkedHashMap;

public class DefaultSampleFlagMap extends LinkedHashMap<String, ISampleFlag> implements ISampleFlagMap {
	private static final long serialVersionUID = 1L;
}
