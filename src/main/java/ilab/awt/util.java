package ilab.awt;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Minus and plus signs, each h by h pixels with its top left corner at x,y.
 */
public class util
{
	public static void minus(Graphics g, int x, int y, int h)
	{
		g.setColor(Color.gray);
		g.drawRect(x + 2, y + 2, h - 5, h - 5);
		g.setColor(Color.black);
		g.drawLine(x + 4, y + h / 2, x + h - 5, y + h / 2);
	}

	public static void plus(Graphics g, int x, int y, int h)
	{
		minus(g, x, y, h);
		g.drawLine(x + h / 2, y + 4, x + h / 2, y + h - 5);
	}
}
