/*
 * Runs the shop's entry panel, either as its own applet or created by a Buy applet that then
 * serves as host. init calls initShop to read settings, languages and colours, then builds a panel
 * with an optional language choice, login fields, a disabled enter button and a status line. start
 * launches run on a new thread, which registers, loads the catalog and enables the button.
 * Pressing the button, after an optional login, opens a centred MenuFrame holding a ShopPanel;
 * openShop reuses that frame to show one product.
 */
import ilab.awt.BagPanel;
import ilab.awt.BorderedPanel;
import ilab.awt.CommandHandler;
import ilab.awt.Icons;
import ilab.awt.MenuFrame;
import ilab.awt.XPanel;
import ilab.unicode.UButton;
import ilab.unicode.ULabel;
import ilab.unicode.UTextField;
import ilab.util.Debug;
import ilab.util.Lang;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Toolkit;

import wl.CgiClient;
import wl.LoginDialog;
import wl.Settings;
import wl.ShopEntry;

import wu.ShopPanel;

public class ShopButton extends Applet implements Runnable, CommandHandler, ShopEntry
{
	UTextField statusField;
	UButton    enterButton;
	Choice languageChoice;

	BorderedPanel borderedPanel;
	Settings settings;
	String language;
	String title;
	Color background;
	UTextField userField, passwordField;
	static final String PRICE = "Цена";

	String[] languages = { "English" };

	/**
	 * Source of parameters and base URL: this applet when run standalone, the creating Buy applet
	 * otherwise.
	 */
	Applet hostApplet;

	Thread thread;
	ThreadGroup threadGroup;
	boolean done;
	boolean stopped;

	MenuFrame frame;
	ShopPanel shopPanel;
	LoginDialog loginDialog;

   public void stop()
   {
		stopped = done = true;
   }

	public void addIcons()
	{
		Icons.add("group.open.marked", "../wsicons/bOpenTree.gif");
		Icons.add("group.close.marked", "../wsicons/bClosedTree.gif");
		Icons.add("item.ordered", "../wsicons/bmark.gif");
		Icons.add("folder.open", "../wsicons/TreeOpen.gif");
		Icons.add("folder.close", "../wsicons/TreeClosed.gif");
		Icons.add("leaf.none", "../wsicons/nomark.gif");
		Icons.add("speaker", "../wsicons/speaker.gif");
	}


	public ShopButton(Applet h)
	{
		System.out.println( Settings.copyright() );

		if(h == null) h = this;
		hostApplet = h;

		statusField = new UTextField();
		userField = new UTextField();
		passwordField = new UTextField();
		enterButton = new UButton("");
		languageChoice = new Choice();
		statusField.setEditable(false);
		passwordField.setEchoCharacter('*');

		// Switches general debug output off, then turns the three CGI channels on.
		Debug.debug(false);
		Debug.debug("CGI.out", true);
		Debug.debug("CGI.in", true);
		Debug.debug("CGI", true);
	}

	public ShopButton()
	{
		this(null);
	}

	void info(String s)
	{
		statusField.setForeground(Color.blue);
		statusField.setText(Lang.str(s));
	}

	/**
	 * Passes false so repeated calls keep the current frame and only change the product shown.
	 */
	public void openShop(String id, int mode)
	{
		openFrame(false);
		if(shopPanel != null) shopPanel.showProduct(id, mode);
	}

	public void  openFrame(boolean create)
	{
		try
		{
			info("Preparing...");
			// A single configured language wins; with several, the user's current choice is used.
			String language = this.language;
			if( language==null ) language = languageChoice.getSelectedItem();
			Lang.language(language);
			Lang.currency(param("CURRENCY", "US"));
			info("Preparing...");

			if(frame != null && create)
			{
				frame.hide();
				frame.dispose();
			}

			// With create true any old frame is disposed and a fresh one built; with false a frame
			// is built only when none exists yet.
			if(frame == null || create)
			{
				frame = new MenuFrame("WebShop v3.41 (c) 1998 Northwind Soft");
				frame.background(Icons.image("main.back"));
				shopPanel = new ShopPanel(hostApplet, settings, frame, loginDialog);

				frame.setTitle(param("SHOPTITLE", "WebShop v3.41 (c) 1998 Northwind Soft"));
				frame.setLayout(new BorderLayout());
				frame.add("Center", shopPanel);
				frame.pack();
				Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension fd = frame.size();

				// Centres the frame, so a 1024x768 screen and a 600x400 frame give (212, 184).
				int shiftx = (dim.width - fd.width) / 2;
				int shifty = (dim.height - fd.height) / 2;

				frame.move(shiftx, shifty);
				frame.show();
			}

			info("Ready");
		}
		catch(Throwable t)
		{
			System.out.println("EXCEPTION: " + t);
			t.printStackTrace();
		}
	}

	public void command(Object target, int id, String s)
	{
	}

	/**
	 * Returns whether the settings were read; any throwable is shown in red and yields false,
	 * which run later reports.
	 */
	public boolean initShop()
	{
		try
		{
			// This runs with the host applet before Settings.shopBase is read by Icons and Lang
			// below.
			Settings.setShopBase(hostApplet);
			Icons.applet(hostApplet, Settings.shopBase);

			settings = new Settings(hostApplet, "WebShop");
			Lang.base(settings, Settings.shopBase, "../langs/");

			addIcons();

			String bkg = param("BACKGROUND", null);
			title = param("TEXT", "Northwind Soft WebShop v3.41");
			background = (bkg==null) ? Settings.background :
				Settings.color(bkg);
			// A LANGUAGE parameter on the host overrides the settings list, and an empty list
			// forces English; two listed languages and no parameter keep both, so init shows a
			// choice.
			String lang = hostApplet.getParameter("LANGUAGE");
			languages = settings.values("LANGUAGE");
			if(languages.length == 0) lang = "English";
			if(lang != null)
			{
				languages = new String[1];
				languages[0] = lang;
			}

			return settings.isRead();
		}
		catch(Throwable t)
		{
			error("" + t);
			return false;
		}
	}

	public void start()
	{
		// Each call starts a new thread running run.
		thread = new Thread(this);
		thread.start();
	}

	void unregister()
	{
		CgiClient reg = Settings.client();
		reg.execute("UNREGISTER");
		System.out.println("Unregister: " + reg.getError());
	}

	public void destroy()
	{
		unregister();
	}

	/**
	 * Host parameter first, then the settings value, then deflt; before initShop creates settings
	 * only deflt applies.
	 */
	String param(String tag, String deflt)
	{
		String ret = hostApplet.getParameter(tag);
		if(ret == null)
		{
			ret = (settings == null) ? deflt : settings.value(tag, deflt);
		}
		return ret;
	}

    /**
     * Any UButton press lands here; when login is required the dialog is created once and reused
     * for later checks.
     */
    public boolean action(Event e, Object a)
	{
		if(!(e.target instanceof UButton))
			return super.action(e, a);

		if(Settings.loginRequired)
		{
			if(loginDialog == null)
			{
				loginDialog = new LoginDialog(settings, null, true);
				loginDialog.background(Icons.image("background"));
			}

			String user = userField.getText().trim();
			String pass = passwordField.getText().trim();
			boolean ok = loginDialog.login(user, pass);
			if(!ok)
			{
				error("Sorry, wrong password");
				return true;
			}
		}

		// Builds a new frame on every press, disposing the previous one.
		done = true;
		openFrame(true);

		return true;
	}

	/**
	 * Last error text, shown in the browser status bar by run when settings could not be read.
	 */
	String lastMessage;

	public void error(String s)
	{
		statusField.setForeground(Color.red);
		statusField.setText(Lang.str(s));
		lastMessage = s;
	}

	public void run()
	{
		if(settings == null || !settings.isRead())
		{
			showStatus(lastMessage);
			return;
		}

		try
		{
			// If registration fails the enter button stays disabled and no message is set.
			if(!Settings.register()) return;

			info("Loading...");
			settings.loadCatalog();

			info("Ready");

			enterButton.enable();
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			error(t.getMessage());
		}
	}

	public void init()
	{
		if(hostApplet == null) hostApplet = this;
		// Lets Buy applets on the page find and reuse this instance.
		Buy.shopButton = this;
		initShop();

		BagPanel panel = new BagPanel(true);
		// With one language it is fixed and no choice is shown.
		if(languages.length > 1)
		{
			panel.add(languageChoice, BagPanel.LAST, 1, 1.0, 0.0);
			for(int i=0; i<languages.length; i++)
			{
				languageChoice.addItem(languages[i]);
			}
		}
		else language = languages[0];

		if(Settings.loginRequired)
		{
			ULabel userLabel = new ULabel("User:");
			ULabel passwordLabel = new ULabel("Password:");
			panel.add(userLabel, 1, 0.0);
			panel.add(userField, BagPanel.LAST,  1.0);
			panel.add(passwordLabel, 1, 0.0);
			panel.add(passwordField, BagPanel.LAST,  1.0);
			enterButton.setLabel("Login");
		}

		panel.add(enterButton, BagPanel.LAST, 1, 1.0, 0.0);
		panel.add(new XPanel(), BagPanel.LAST, 1, 1.0, 1.0);

		panel.add(statusField, BagPanel.LAST,  1.0);

		borderedPanel = new BorderedPanel(panel, "Loading...");
		borderedPanel.setBackground(Settings.background);
		setLayout(new BorderLayout());
		add("Center", borderedPanel);
		// Stays disabled until run has loaded the catalog.
		enterButton.disable();

		borderedPanel.setBackground(background);
		borderedPanel.showTitle(title);
		enterButton.setLabel(param("BUTTONTEXT", "Enter Shop"));
    }


	public boolean handleEvent(Event evt)
	{
		return super.handleEvent(evt);
	}
}
