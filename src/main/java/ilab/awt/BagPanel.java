package ilab.awt;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel laid out in rows of cells; a component added with LAST ends its row.
 */
public class BagPanel extends Panel
{
	public static final int LAST = GridBagConstraints.REMAINDER;

	GridBagLayout bag = new GridBagLayout();
	int gap;

	/**
	 * With spaced true, the cells keep a gap of two pixels around their components.
	 */
	public BagPanel(boolean spaced)
	{
		setLayout(bag);
		gap = spaced ? 2 : 0;
	}

	public void add(Component c, int cells, int rows, double wx, double wy)
	{
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridwidth = cells;
		gc.gridheight = rows;
		gc.weightx = wx;
		gc.weighty = wy;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(gap, gap, gap, gap);
		bag.setConstraints(c, gc);
		add(c);
	}

	public void add(Component c, int cells, double wx)
	{
		add(c, cells, 1, wx, 0.0);
	}
}
