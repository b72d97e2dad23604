package ilab.awt;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A node of an outline tree: an icon and a label, with its children below it. Painting records
 * the node's row in rect; the model records its sign in sign.
 */
public class OutNode
{
	public Rectangle rect = new Rectangle();
	public Rectangle sign = new Rectangle();
	public int textShift = 16;
	public int id;
	public String label;
	public Object o;

	boolean leaf;
	boolean expanded;
	Vector children = new Vector();

	public OutNode(String label, Object o, boolean leaf)
	{
		this.label = label;
		this.o = o;
		this.leaf = leaf;
	}

	public void add(OutNode child)
	{
		children.addElement(child);
	}

	public int getHeight()
	{
		return 18;
	}

	public boolean expanded()
	{
		return expanded;
	}

	public void expand()
	{
		expanded = true;
	}

	public void collapse()
	{
		expanded = false;
	}

	public int count()
	{
		return children.size();
	}

	public int size()
	{
		return count();
	}

	public OutNode child(int i)
	{
		return (OutNode)children.elementAt(i);
	}

	public boolean leaf()
	{
		return leaf;
	}

	/**
	 * Paints the icon and the label at x,y and returns the size used.
	 */
	public Dimension paint(Graphics g, OutModel m, int x, int y, int w)
	{
		int h = getHeight();
		Image icon = leaf ? m.getLeafImage(this) : expanded ? m.getOpenedImage(this) : m.getClosedImage(this);
		if(icon != null) g.drawImage(icon, x, y + (h - 16) / 2, null);

		FontMetrics fm = g.getFontMetrics();
		int tx = x + 16 + m.getLeafLabelShift();
		int tw = fm.stringWidth(label) + 4;
		g.setColor(m.foreColor());
		g.drawString(label, tx, y + (h + fm.getAscent() - fm.getDescent()) / 2);

		rect = new Rectangle(x, y, w, h);
		return new Dimension(tx - x + tw, h);
	}

	public String tooltip(int x, int y)
	{
		return label;
	}
}
