package wl;

import java.util.Vector;

/**
 * An order: its fields and its lines.
 */
public class Order
{
  public IndexedParams fields = new IndexedParams();
  public Vector lines = new Vector();

  public void add(OrderLine line)
  { lines.addElement(line);
  }
}
