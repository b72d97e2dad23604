package wl;

import java.util.Vector;

/**
 * An order: its fields and its lines.
 */
public class o
{
  public IndexedParams Ń = new IndexedParams();
  public Vector lines = new Vector();

  public void ĉ(x line)
  { lines.addElement(line);
  }
}
