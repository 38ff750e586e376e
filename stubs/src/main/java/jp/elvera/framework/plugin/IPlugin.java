// Stand-in for the host program: a plug-in.
package jp.elvera.framework.plugin;

import java.awt.Component;

import javax.swing.Icon;

import jp.elvera.framework.preference.IPreference;

public interface IPlugin {
	String getID();

	String getLabel();

	Icon getLabelIcon();

	IPreference getPreference();

	String getDescription();

	String getTutorialUrl();

	Component getComponent();

	void dispose();
}
