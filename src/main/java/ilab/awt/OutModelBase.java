/*
 * Default tree model: init binds a host component and root node, expands the root and adds an
 * editor to the host. paint walks expanded nodes depth first, drawing each node, gray connector
 * lines and plus or minus signs, stamping each node with the pass counter and storing the total
 * size for fullSize. find and getNode hit-test the rectangles and sign boxes those passes leave on
 * each node, so they depend on a prior paint.
 */
package ilab.awt;

import ilab.unicode.UEditor;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class OutModelBase implements OutModel
{
	Component host;
	OutNode root;
	public Image back;
	public Color foreColor = Color.black;
	public Color backColor = Color.lightGray;
	public Color selBackColor = new Color(0x000080);
	public Color selForeColor = Color.white;
	boolean showRoot = true;
	boolean dashed;
	int look = WIN95;
	public static final int SIMPLE = 0;
	public static final int WIN95 = 1;
	public static final int MOTIF = 2;
	public static final int JLF = 3;

	public UEditor ed;

	/**
	 * Incremented on each paint and copied into every node drawn, so a node whose id differs was
	 * not drawn in the latest pass.
	 */
	public int id;

	Image ioff;
	Graphics goff;
	Dimension sz;

	/**
	 * Size of the last painted tree; fullSize falls back to 200x100 until the first paint.
	 */
	Dimension full;

	static final int xshift = 8;

	/**
	 * Collapsed nodes count only their own height; expanded ones add each child's subtree.
	 */
	public int height(OutNode n)
	{
		int h = n.getHeight();

		if(!n.expanded())
			return h;

		for(int i=0; i<n.count(); i++)
		{
			h += height(n.child(i));
		}

		return h;
	}

	/**
	 * Recreates the buffer on first use or when the host size changes, so a stable size reuses it.
	 */
	void offscreen()
	{
		boolean create = false;

		if(goff == null) create = true;
		else
		{
			Dimension s = host.size();
			if(sz.width != s.width ||
					sz.height != s.height)
			{
				create = true;
			}
		}

		if(!create) return;

		sz = host.size();
		ioff = host.createImage(sz.width, sz.height);
		goff = ioff.getGraphics();
	}


	/**
	 * Only horizontal or vertical lines are dashed, with endpoints put in increasing order;
	 * diagonals stay solid.
	 */
	void drawLine(Graphics g, int x1, int y1, int x2, int y2)
	{
		if(!isDashed())
		{
			g.drawLine(x1, y1, x2, y2);
			return;
		}

		if(x1 == x2)
		{
			if(y2 > y1)
				drawDashedVerticalLine(g, x1, y1, y2);
			else
				drawDashedVerticalLine(g, x1, y2, y1);
			return;
		}

		if(y1 == y2)
		{
			if(x2 > x1)
				drawDashedHorizontalLine(g, y1, x1, x2);
			else
				drawDashedHorizontalLine(g, y1, x2, x1);
			return;
		}

		g.drawLine(x1, y1, x2, y2);
	}

	public void setDashed(boolean flag)
	{
		dashed = flag;
	}

	public void paint(Graphics g, int x, int y, int h, int w)
	{
		id++;
		offscreen();
		g.setColor(Color.black);
		// The position and size arguments are not used; drawing always starts at the root at (0,
		// 0).
		full = paint(g, root, 0, 0);
	}

	public UEditor ed()
	{
		return ed;
	}

	public OutNode node(int x, int y)
	{
		return getNode(x, y);
	}


	public int id()
	{
		return id;
	}

	public Dimension paint(Graphics g, OutNode n, int x, int y)
	{
		int xx = x, yy = y, w = 0;

		Dimension sz = n.paint(g, this, xx, yy,
							   host.size().width - xx);

		xx += n.textShift;
		yy += sz.height;
		if(w < sz.width) w = sz.width;

		// Connectors run at half the sign width, x+4 for the 8-pixel sign.
		int wmark = signSize() / 2;
		int oldy = yy;

		int prevySign = 0;
		int prevhSign = 0;
		boolean prevSign = false;
		boolean prevOpen = false;

        OutNode oldc = null;

		int signsize = signSize();

		n.id = id;

		// Collapsed nodes return their own row height and draw no children.
		if(!n.expanded()) return new Dimension(w, n.rect.height);

		for(int i=0; i<n.size(); i++)
		{
			OutNode c = n.child(i);
			Dimension dc = paint(g, c, xx, yy);
			int h = dc.height;

			g.setColor(Color.gray);
			// Vertical connector from the end of the previous one down to the middle of this
			// child's row.
			drawLine(g, x+wmark, oldy,x+wmark,yy+c.rect.height/2);
			oldy=yy+c.rect.height/2;

			yy += h;
			g.setColor(Color.gray);
			drawLine(g, x+wmark,oldy, xx-2, oldy);

			// the sign of the previous child is drawn once its row is known
			if( i>0 && prevSign )
			{
				drawSign(g, x-2, prevySign, signsize, prevhSign, !prevOpen);
                oldc.sign = new Rectangle(x,prevySign,prevhSign,prevhSign);
			}
			// Remembers this child's row top and height so its sign is drawn on the next pass of
			// the loop or after it.
			prevySign = yy-h;
			prevhSign = c.rect.height;
            oldc = c;
			// Only non-leaf children with at least one child get a sign.
			prevSign = (!c.leaf()) && (c.size() > 0);
			prevOpen = c.expanded();

			if(w < dc.width) w = dc.width;
		}

		if(!n.leaf())
		{
			g.setColor(Color.gray);

			if( prevSign )
			{
				drawSign(g, x-2, prevySign, signsize, prevhSign, !prevOpen);
                oldc.sign = new Rectangle(x,prevySign,prevhSign,prevhSign);
			}
		}

		// Height spans from the node's top to below its last drawn child.
		return new Dimension(w, yy-y);
	}

	void drawDashedVerticalLine(Graphics g, int x, int y1, int y2)
	{
		// Starts at an even coordinate and plots every second pixel, so y1 = 3 gives points at 4,
		// 6, 8 and so on.
		for(int i = y1 + y1 % 2;i <= y2; i += 2)
			g.drawLine(x, i, x, i);
	}

	public int getLeafLabelShift()
	{
		return 4;
	}

	public boolean isDashed()
	{
		return dashed;
	}

	public OutNode getNode(int x, int y)
	{
		return find(root, x, y);
	}

	public Dimension fullSize(Graphics g)
	{
		if(full == null)
			return new Dimension(200, 100);

		return full;
	}

	public Image image(String input)
	{
		return Icons.image(input);
	}

	public Image getOpenedImage(OutNode n)
	{
		return image("folder.open");
	}
	public Image getClosedImage(OutNode n)
	{
		return image("folder.close");
	}
	public Color selForeColor()
	{
		return selForeColor;
	}

	/**
	 * The sign box is signSize wide, centered in a row of height h and shifted 2 pixels right. The
	 * mark is inset by 2. For example, h=16 puts the box 4 pixels down with a 4-pixel minus. A
	 * true plus adds the vertical bar, making a plus.
	 */
	void drawSign(Graphics g, int x, int y,
						 int w, int h, boolean plus)
	{
		int signsize = signSize();
		x += 2;
		y += (h - signsize) / 2;
		g.setColor(Color.white);
		g.fillRect(x, y, signsize, signsize);
		g.setColor(Color.gray);
		g.drawRect(x, y, signsize, signsize);
		x += 2;
		y += 2;
		signsize -= 4;
		g.setColor(Color.black);
		g.drawLine(x, y + signsize / 2, x + signsize, y + signsize / 2);
		if(plus)
			g.drawLine(x + signsize / 2, y, x + signsize / 2, y + signsize);
	}

	void drawDashedHorizontalLine(Graphics g, int y, int x1, int x2)
	{
		for(int i = x1 + x1 % 2;i <= x2; i += 2)
			g.drawLine(i, y, i, y);
	}

	public String tooltip(int x, int y)
	{
		OutNode n = getNode(x, y);
		if(n == null) return null;
		return n.tooltip(x, y);
	}

	public Color selBackColor()
	{
		return selBackColor;
	}

	public int signSize()
	{
		return 8;
	}

	public Image getLeafImage(OutNode n)
	{
		return image("leaf.none");
	}

	public Component host()
	{
		return host;
	}

	/**
	 * Uses n.sign from an earlier paint and tests only x, at the box's y+1.
	 */
	public boolean isSign(OutNode n, int x)
	{
		if(n.leaf()) return false;
		return n.sign.inside(x, n.sign.y+1);
	}

	public void root(boolean show)
	{
		showRoot = show;
	}

	/**
	 * Host must be a Container; the root is expanded so the first paint shows its children.
	 */
	public void init(Component host, OutNode root)
	{
		this.host = host;
		this.root = root;
		root.expand();

		ed = new UEditor(host);
		((Container)host).setLayout(new DummyLayout());
		((Container)host).add(ed);
		((Container)host).add("South", new Button("Hello"));
	}


	/**
	 * Depth first, first match wins, and collapsed subtrees are skipped; row bounds are strict, so
	 * with rect.y 20 and height 16 only y 21 to 35 match.
	 */
	public OutNode find(OutNode n, int x, int y)
	{
		Rectangle r = n.rect;
		if((r.y < y && y < r.y + r.height) ||
				n.sign.inside(x, y))
		{
			return n;
		}

		if(!n.expanded()) return null;

		for(int i=0; i<n.count(); i++)
		{
			OutNode res = find(n.child(i), x, y);
			if(res != null) return res;
		}

		return null;
	}

	public Color foreColor()
	{
		return foreColor;
	}
}
