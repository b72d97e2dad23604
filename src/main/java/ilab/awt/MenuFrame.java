/*
 * Frame with a menu bar whose menus are made on demand, cached by title and filled with TMenuItem
 * entries that call a CommandHandler; closing the window only hides it.
 */
package ilab.awt;

import ilab.unicode.UFrame;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.util.Hashtable;

public class MenuFrame extends UFrame
{
	MenuBar bar;
	Hashtable menus;

	public static final int LAST = 0;
	public static final int FIRST = 1;
	public static final int PRELAST = 2;

	public void paint(Graphics g)
	{}

	public MenuFrame(String title)
	{
		super(title);
		bar = new MenuBar();
		menus = new Hashtable();
		setLayout(new BorderLayout());
		setMenuBar(bar);
	}

	/**
	 * A new menu is cached even when addit is false, so later calls return it without adding it to
	 * the bar.
	 */
	public Menu menu(String title, boolean addit, int position)
	{
		Menu menu = (Menu)menus.get(title);

		if(menu == null)
		{
			menu = new Menu(title);
			menus.put(title, menu);

			if(addit)
			{
				Menu about = null;
				bar.add(menu);

				if(about != null)
					bar.add(about);
			}
		}

		return menu;
	}

	public Menu menu(String m, boolean addit)
	{
		return menu(m, addit, PRELAST);
	}

	public Menu menu(String m)
	{
		return menu(m, true);
	}

	public void menu(CommandHandler ch, int id, String m, String label)
	{
		menu(m).add(new TMenuItem(ch, id, label));
	}

	public void menu(String m, Menu submenu)
	{
		menu(m).add(submenu);
	}

	public void update(Graphics g)
	{
	}

	public boolean handleEvent(Event evt)
	{
		if(evt.id == Event.WINDOW_DESTROY)
		{
			hide();
			return true;
		}
		// Menu picks are sent to the item itself with the event argument as a string.
		if(evt.target instanceof TMenuItem)
		{
			TMenuItem i = (TMenuItem)evt.target;
			String s = evt.arg.toString();
			i.command(evt.target, s);
			return true;
		}
		return super.handleEvent(evt);
	}
}
