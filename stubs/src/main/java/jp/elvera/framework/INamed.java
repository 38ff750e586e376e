// Stand-in for the host program: an item with a name.
package jp.elvera.framework;

public interface INamed {
	String getName();
}
