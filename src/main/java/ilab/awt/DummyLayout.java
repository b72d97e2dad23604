package ilab.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Leaves the components where they are, at the size they have.
 */
public class DummyLayout implements LayoutManager
{
	public void addLayoutComponent(String name, Component c)
	{
	}

	public void removeLayoutComponent(Component c)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return parent.getSize();
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return parent.getSize();
	}

	public void layoutContainer(Container parent)
	{
	}
}
