// Stand-in for the host program: a preference set.
package jp.elvera.framework.preference;

public interface IPreference {
}
