package ilab.jfc;

import java.awt.Graphics;

/**
 * What is drawn over a DocumentPanel's document, while ō is true.
 */
public abstract class q
{
  public boolean ō = true;

  /**
   * Draws the overlay.
   */
  public abstract void ď(Graphics g);

  /**
   * Brings the overlay up to date with what it shows.
   */
  public abstract void Ė();
}
