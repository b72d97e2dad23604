/*
 * A plain AWT label made with its label text.
 */
package ilab.unicode;

import java.awt.Label;

public class ULabel extends Label
{
  public ULabel(String label)
  { super(label);
  }
}
