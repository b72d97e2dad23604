/*
 * A plain AWT text field that starts empty, at its default size.
 */
package ilab.unicode;

import java.awt.TextField;

public class UTextField extends TextField
{
  public UTextField()
  { super();
  }
}
