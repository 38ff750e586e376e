package jp.elvera.systemplugins;

import javax.swing.ImageIcon;

/**
 * simple {@link ImageIcon} loader.
 * 
 */
public class IconLoader {

	/**
	 * icon.
	 */
	private static final ImageIcon icon;

	static {
		// Loaded once when the class is initialised and shared by every plugin here. The path is
		// resolved from the class loader's root.
		icon = new ImageIcon(IconLoader.class.getClassLoader().getResource("icons/Icon_System_16.png"));
	}

	/**
	 * returns the icon.
	 * 
	 * @return {@link ImageIcon}
	 */
	public static ImageIcon getIcon() {
		return icon;
	}
}
