package ilab.awt;

import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;

/**
 * Named images whose paths are resolved against the shop base. An image is loaded once, when it
 * is first asked for.
 */
public class Icons
{
	static Applet applet;
	static URL base;
	static Hashtable paths = new Hashtable();
	static Hashtable images = new Hashtable();

	public static void applet(Applet a, URL shopBase)
	{
		applet = a;
		base = shopBase;
	}

	public static void add(String name, String path)
	{
		paths.put(name, path);
	}

	/**
	 * Registers a path under its own name, and returns that name.
	 */
	public static String handle(String path)
	{
		add(path, path);
		return path;
	}

	/**
	 * Null for an unknown name, or for an image that cannot be loaded.
	 */
	public static Image image(String name)
	{
		Image image = (Image)images.get(name);
		String path = (String)paths.get(name);
		if(image != null || path == null) return image;

		try
		{
			image = Toolkit.getDefaultToolkit().getImage(new URL(base, path));
			MediaTracker tracker = new MediaTracker(applet);
			tracker.addImage(image, 0);
			tracker.waitForID(0);
			if(tracker.isErrorID(0)) return null;
		}
		catch(Exception e)
		{
			return null;
		}

		images.put(name, image);
		return image;
	}
}
