/*
 * Shows a Buy button, or a clickable image when IMAGE loads, that opens a product in the shop.
 * init reads TEXT, ID and IMAGE and points Icons at the shop base. A click calls load, which finds
 * or builds one ShopButton, shared through a static field, and asks it for the product.
 */
import ilab.awt.Icons;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

public class Buy extends Applet
{
	String shopId;
	String imageName;
	Image image;
	String text;
	Button button;

	/**
	 * Shared by every Buy applet in the JVM; ShopButton.init also sets it, so later clicks reuse
	 * one shop.
	 */
	public static ShopButton shopButton;

	public void paint(Graphics g)
	{
		if(image == null) return;
		g.drawImage(image, 0, 0, this);
	}

	public void load()
	{
		button.setLabel("Load...");
		button.enable(false);

		AppletContext cxt = getAppletContext();

		if(cxt == null) return;

		// Lookup order is the cached instance, then a ShopButton applet on the same page, then a
		// new one built below.
		if(shopButton == null)
		{
			Enumeration e = cxt.getApplets();

			while( e.hasMoreElements() )
			{
				Applet a = (Applet)e.nextElement();

				if(a instanceof ShopButton)
					shopButton = (ShopButton)a;
			}
		}

		if(shopButton == null)
		{
			try
			{
				// Hosted by this applet, so its parameters come from this Buy tag first; on
				// failure the field is cleared so the next click retries.
				shopButton = new ShopButton(this);
				shopButton.init();
				shopButton.start();
				shopButton.openFrame(false);
			}
			catch(Throwable t)
			{
				t.printStackTrace();
				System.out.println("SHOP IS NOT LOADED!");
				shopButton = null;
			}
		}

		if(shopButton != null)
		{
			shopButton.openShop(shopId, 1);
		}

		button.setLabel(text);
		button.enable(true);
	}

	String getParam(String tag, String defValue)
	{
		String s = getParameter(tag);
		if(s == null) s = defValue;
		return s;
	}

	public boolean action(Event e, Object arg)
	{
		if(e.target == button)
			load();

		return true;
	}

	public boolean mouseDown(Event e, int x, int y)
	{
		if(image == null)
			return super.mouseDown(e, x, y);

		load();
		return true;
	}

	// "." means the document base; otherwise an absolute http URL is required
	URL getShopBase() throws IOException
	{
		String param = getParameter("ShopBase");
		if(param == null)
			throw new Error("ShopBase parameter missed");

		param = param.trim();
		String lower = param.toLowerCase();
		URL shopBase;

		if(param.equals("."))
		{
			String s = getDocumentBase().toString();

			// For example .../shop becomes .../shop/, while .../shop/ is returned unchanged.
			if(!s.endsWith(".html"))
				if(!s.endsWith("/")) s += "/";
			else
				return new URL(s);

			shopBase = new URL(s);
		}
		else
		{
			if(!lower.startsWith("http"))
				throw new Error("ShopBase must be absolute URL");

			param = param.endsWith("/") ? param : param + '/';
			shopBase = new URL(param);
		}

		return shopBase;
	}

	public void init()
	{
		try
		{
			setLayout(new BorderLayout());

			text = getParam("TEXT", "Buy");
			button = new Button(text);
			shopId = getParam("ID", "None");
			imageName = getParam("IMAGE", null);

			// Icons needs the base before the IMAGE name is resolved below.
			Icons.applet(this, getShopBase());

			if(imageName != null)
			{
				image = Icons.image(Icons.handle(imageName));

				if(image == null)
				{
					button.setLabel("Image not found");
				}
			}

			// A loaded image is painted and clicked in place of the button, so the button is not
			// added.
			if(image != null) return;

			add("Center", button);
		}
		catch(Throwable t)
		{
			System.out.println("Buy Button: " + t);
		}
	}

}
