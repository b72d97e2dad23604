package ilab.awt;

import java.awt.Graphics;
import java.awt.Panel;

public class XPanel extends Panel
{
	/**
	 * Fills the area from x1,y1 to x2,y2 with the background colour.
	 */
	public void clear(Graphics g, int x1, int y1, int x2, int y2)
	{
		g.setColor(getBackground());
		g.fillRect(x1, y1, x2 - x1, y2 - y1);
	}
}
