package ilab.jfc;

import java.awt.Graphics;

/**
 * What is drawn over a DocumentPanel's document, while visible is true.
 */
public abstract class DocumentOverlay
{
  public boolean visible = true;

  /**
   * Draws the overlay.
   */
  public abstract void paint(Graphics g);

  /**
   * Brings the overlay up to date with what it shows.
   */
  public abstract void update();
}
