package ilab.awt;

import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

/**
 * Paints the columns of a list line at tab stops, such as "10 100 R37": a stop is measured from
 * the line's left edge, and one with an R from its right edge, where its text then ends.
 */
public class TabsPainter
{
	int[] stops;
	boolean[] right;

	public TabsPainter(String tabs)
	{
		StringTokenizer tok = new StringTokenizer(tabs);
		stops = new int[tok.countTokens()];
		right = new boolean[stops.length];
		for(int i=0; i<stops.length; i++)
		{
			String s = tok.nextToken();
			right[i] = s.startsWith("R");
			stops[i] = Integer.parseInt(right[i] ? s.substring(1) : s);
		}
	}

	/**
	 * The text of column col, or null for none.
	 */
	public String subline(ListLine ll, int col)
	{
		return null;
	}

	public Color color(ListLine ll, int col)
	{
		return Color.black;
	}

	/**
	 * Returns the height used.
	 */
	public int paint(Graphics g, ListLine ll, int x, int y, int w, int h)
	{
		FontMetrics fm = g.getFontMetrics();
		int base = y + (h + fm.getAscent() - fm.getDescent()) / 2;
		for(int i=0; i<stops.length; i++)
		{
			String s = subline(ll, i);
			if(s == null) continue;
			g.setColor(color(ll, i));
			int tx = right[i] ? x + w - stops[i] - fm.stringWidth(s) : x + stops[i];
			if(right[i]) g.clearRect(tx - 4, y, fm.stringWidth(s) + 4, h);
			g.drawString(s, tx, base);
		}
		return h;
	}

	/**
	 * A mouse event at x,y within the line; true when it was handled.
	 */
	public boolean mouse(Event evt, ListLine ll, int x, int y)
	{
		return false;
	}
}
