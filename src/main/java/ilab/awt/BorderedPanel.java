/*
 * Draws a gray frame around one centred component, with a title on the frame's top edge. The
 * insets keep the component clear of the frame, and showTitle repaints so a new title shows at
 * once.
 */
package ilab.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * Frames one component, with a title on the frame's top line.
 */
public class BorderedPanel extends Panel
{
	String title;

	public BorderedPanel(Component c, String title)
	{
		this.title = title;
		setLayout(new BorderLayout());
		add("Center", c);
	}

	public void showTitle(String s)
	{
		title = s;
		repaint();
	}

	public Insets getInsets()
	{
		// The 20 pixels at the top leave room for the title band that paint draws over the frame
		// line.
		return new Insets(20, 10, 10, 10);
	}

	public void paint(Graphics g)
	{
		Dimension d = size();
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.gray);
		g.drawRect(4, 10, d.width - 9, d.height - 15);
		if(title == null) return;

		g.setColor(getBackground());
		g.fillRect(10, 0, fm.stringWidth(title) + 8, 20);
		g.setColor(Color.black);
		g.drawString(title, 14, 10 + fm.getAscent() / 2);
	}
}
