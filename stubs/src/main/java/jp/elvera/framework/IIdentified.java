// Stand-in for the host program: an item with an ID.
package jp.elvera.framework;

public interface IIdentified {
	String getID();
}
