package ilab.util;

import java.awt.Color;
import java.util.Hashtable;

/**
 * The named colours of the shop window.
 */
public class Colors
{
  static Hashtable colors = new Hashtable();

  static
  { colors.put("order.text", Color.black);
  }

  public static Color color(String name)
  { return (Color)colors.get(name);
  }
}
