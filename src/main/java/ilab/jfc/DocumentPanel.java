package ilab.jfc;

import ilab.awt.XPanel;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.TextField;

/**
 * Panel that paints a document into an offscreen buffer. Scrolling is done by translating the
 * buffer's graphics, so the document always draws in its own coordinates.
 */
public class DocumentPanel extends XPanel
{
  int viewWidth, viewHeight;

  DocumentOverlay overlay;
  int bufferWidth = -1, bufferHeight = -1;

  // Recreates the offscreen buffer whenever the requested size changes
  void ensureBuffer(Graphics g, int ww, int wh)
  { if (bufferWidth != ww || bufferHeight != wh)
    {
      buffer = createImage(ww, wh);
      bufferGraphics = buffer.getGraphics();
      bufferWidth = ww;
      bufferHeight = wh;
      prevScrollX = 0;
      prevScrollY = 0;
      // A fresh graphics starts at the origin, so the current scroll offset is applied once here.
      // Without it the new buffer would draw unscrolled.
      bufferGraphics.translate(-scrollX, -scrollY);
      bufferGraphics.setFont(g.getFont());
    }
  }

  private int scrollX, scrollY;
  private int prevScrollX, prevScrollY;

  public int getScrollX()
  { return scrollX;
  }

  public void scrollTo(int x, int y)
  { prevScrollX = scrollX;
    prevScrollY = scrollY;
    scrollX = x;
    scrollY = y;
    // This first undoes the old offset and then applies the new one. For example, going from
    // (0,40) to (0,100) gives a net translate of (0,-60). Before the first paint there is no
    // buffer yet, and ensureBuffer applies the offset when it makes one.
    if (bufferGraphics != null)
    { bufferGraphics.translate(prevScrollX, prevScrollY);
      bufferGraphics.translate(-scrollX, -scrollY);
    }
    repaint();
  }

  public void paint(Graphics g)
  { ensureBuffer(g, viewWidth, viewHeight);
    // The graphics is translated, so the visible area is cleared in document coordinates.
    clear(bufferGraphics, scrollX, scrollY, scrollX + size().width, scrollY + size().height);
    document.paint(bufferGraphics, scrollX, scrollY, viewWidth, viewHeight);
    g.drawImage(buffer, 0, 0, this);
    overlay.paint(g);
  }

  public void updateOverlay()
  { overlay.update();
  }

  /**
   * Unlike scrollTo, this leaves the buffer translation alone and does not repaint.
   */
  public void setScrollX(int x)
  { scrollX = x;
  }

  public int getScrollY()
  { return scrollY;
  }

  public void setScrollY(int y)
  { scrollY = y;
  }

  public boolean action(int what, int x, int y)
  { return document.action(what, x, y);
  }

  public boolean accepts(int what)
  { return document.accepts(what);
  }

  public void setOverlayVisible(boolean bool)
  { overlay.visible = bool;
  }

  /**
   * Overriding update skips AWT's default background clear before paint.
   */
  public void update(Graphics g)
  { paint(g);
    overlay.paint(g);
  }

  TextField textField = new TextField();
  Image buffer;
  Graphics bufferGraphics;

  Document document;

  public DocumentPanel(DocumentOverlay over, Document doc)
  { overlay = over;
    document = doc;
    document.attach(this);
  }

  Color[] colors = { Color.red, Color.green, Color.white, Color.yellow };

  int index;

  public boolean keyDown(Event e, int what)
  {
    return super.keyDown(e, what);
  }
}
