package com.talralor.util;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Gives the application's texts and images. The application names its bundle once at start;
 * every later lookup goes through the shared instance.
 */
public class ResourceManager {

	private static ResourceManager _instance = new ResourceManager();
	private ResourceBundle bundle;

	private ResourceManager() {
	}

	/**
	 * @return the shared instance
	 */
	public static ResourceManager sharedInstance() {
		return _instance;
	}

	/**
	 * @param bundleName the base name of the resource bundle, for example
	 *            "com.talralor.ir.resources.IRCodeDoctor"
	 */
	public void setBundleName(String bundleName) {
		this.bundle = ResourceBundle.getBundle(bundleName);
	}

	/**
	 * @param key the key of the text
	 * @return the text of the bundle for that key
	 */
	public String getString(String key) {
		return bundle.getString(key);
	}

	/**
	 * @param key the key of a MessageFormat pattern
	 * @param arguments the values put in the pattern
	 * @return the formatted text
	 */
	public String getMessage(String key, Object... arguments) {
		return MessageFormat.format(getString(key), arguments);
	}

	/**
	 * @param path the path of the image on the class path
	 * @param descriptionKey the key of the image's accessible description
	 * @return the icon, or null if there is no image at that path
	 */
	public ImageIcon createImageIcon(String path, String descriptionKey) {
		URL url = ResourceManager.class.getClassLoader().getResource(path);
		if (url == null) {
			return null;
		}
		return new ImageIcon(url, getString(descriptionKey));
	}

}
