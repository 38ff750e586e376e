// Stand-in for the host program: the flags of a series by name.
package jp.elvera.framework.model;

import java.util.Map;

public interface ISampleFlagMap extends Map<String, ISampleFlag> {
}
