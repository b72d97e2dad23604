/*
 * A plain AWT button made with its label text.
 */
package ilab.unicode;

import java.awt.Button;

public class UButton extends Button
{
  public UButton(String label)
  { super(label);
  }
}
