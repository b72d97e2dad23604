package ilab.awt;

import java.awt.MenuItem;

/**
 * A menu item that hands its command to a handler, with the id it was made with.
 */
public class TMenuItem extends MenuItem
{
	CommandHandler handler;
	int id;

	public TMenuItem(CommandHandler handler, int id, String label)
	{
		super(label);
		this.handler = handler;
		this.id = id;
	}

	public void command(Object target, String s)
	{
		handler.command(target, id, s);
	}
}
