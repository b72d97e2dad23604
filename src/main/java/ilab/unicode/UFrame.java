package ilab.unicode;

import java.awt.Frame;
import java.awt.Image;

/**
 * A frame that keeps a background image; null means none.
 */
public class UFrame extends Frame
{
  protected Image background;

  public UFrame(String title)
  { super(title);
  }

  public void background(Image image)
  { background = image;
  }
}
