package ilab.jfc;

import java.awt.Graphics;

/**
 * The document a DocumentPanel shows, width by height pixels.
 */
public abstract class Document
{
  protected DocumentPanel panel;
  int width, height;

  public Document(int width, int height)
  { this.width = width;
    this.height = height;
  }

  /**
   * Takes the panel, which then buffers the document's size.
   */
  public void attach(DocumentPanel p)
  { panel = p;
    p.viewWidth = width;
    p.viewHeight = height;
  }

  /**
   * Paints the part x,y,w,h of the document.
   */
  public abstract void paint(Graphics g, int x, int y, int w, int h);

  /**
   * Performs action what at x,y; true when it was done.
   */
  public boolean action(int what, int x, int y)
  { return false;
  }

  /**
   * Whether the document takes action what.
   */
  public boolean accepts(int what)
  { return false;
  }
}
