package ilab.util;

/**
 * What runs the applet, read from the system properties that an applet may read.
 */
public class SysInfo
{
  public static final int UNKNOWN = 0;
  public static final int NETSCAPE = 1;
  public static final int MICROSOFT = 2;

  static String property(String name)
  { try
    { String value = System.getProperty(name);
      return value == null ? "" : value.toLowerCase();
    } catch(SecurityException e)
    { return "";
    }
  }

  /**
   * 1 when a browser or an applet viewer runs the applet, 0 for a plain program.
   */
  public static int browserType()
  { return property("browser").length() > 0 ? 1 : 0;
  }

  public static int browser()
  { String vendor = property("java.vendor");
    if (vendor.indexOf("netscape") >= 0)
    { return NETSCAPE;
    }
    if (vendor.indexOf("microsoft") >= 0)
    { return MICROSOFT;
    }
    return UNKNOWN;
  }
}
