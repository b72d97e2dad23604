package ilab.util;

import java.util.Hashtable;

/**
 * Debug output, switched on and off in general and for each tag. A tag that was never switched
 * follows the general switch.
 */
public class Debug
{
  static boolean all;
  static Hashtable tags = new Hashtable();

  public static void debug(boolean on)
  { all = on;
  }

  public static void debug(String tag, boolean on)
  { tags.put(tag, Boolean.valueOf(on));
  }

  public static boolean debug(String tag)
  { Boolean on = (Boolean)tags.get(tag);
    return on == null ? all : on.booleanValue();
  }

  public static void print(String tag, String s)
  { if (debug(tag))
    { System.out.println(tag + ": " + s);
    }
  }
}
