/*
 * Interface a tree view uses to paint its nodes, find the node at a point, and get per-state node
 * images, selection and text colours, the inline editor and the host component.
 */
package ilab.awt;

import ilab.unicode.UEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public interface OutModel
{
	public void paint(Graphics g, int x, int y, int h, int w);
	public UEditor ed();
	public OutNode node(int x, int y);
	public int id();
	public Image image(String name);

	public int getLeafLabelShift();
	public Dimension fullSize(Graphics g);
	public Image getOpenedImage(OutNode n);
	public Image getClosedImage(OutNode n);

	public Image getLeafImage(OutNode n);

	public Color selForeColor();
	public Color selBackColor();
	public Color foreColor();

	public Component host();
}
