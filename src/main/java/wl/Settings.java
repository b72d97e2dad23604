package wl;

import ilab.util.LineReader;

import java.applet.Applet;
import java.awt.Color;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The shop's settings, read from its site, and the state that the shop's parts share.
 */
public class Settings
{
  public static URL shopBase;
  public static URL currencyBase; // where currency.conf is read
  public static Color background = Color.lightGray;
  public static boolean loginRequired;
  public static String database; // the database every CGI request names
  public static float baseRate = 1; // rate of the base currency
  public static String baseCurrency; // code of the base currency

  IndexedParams params = new IndexedParams();
  boolean read;
  Vector catalog;

  public static String copyright()
  { return "WebShop v3.41 (c) 1998 Northwind Soft";
  }

  /**
   * Takes the shop base from the applet's ShopBase parameter: "." for the document base, else an
   * absolute http URL.
   */
  public static void setShopBase(Applet applet) throws MalformedURLException
  { String base = applet.getParameter("ShopBase");
    if (base == null)
    { throw new Error("ShopBase parameter missed");
    }
    base = base.trim();
    if (base.equals("."))
    { base = applet.getDocumentBase().toString();
      if (base.endsWith(".html"))
      { base = base.substring(0, base.lastIndexOf('/'));
      }
    } else if (!base.toLowerCase().startsWith("http"))
    { throw new Error("ShopBase must be absolute URL");
    }
    shopBase = new URL(base.endsWith("/") ? base : base + "/");
    currencyBase = shopBase;
  }

  /**
   * Reads the settings NAME.conf at the shop base, one assignment a line. No exception leaves:
   * isRead() tells whether they were read.
   */
  public Settings(Applet applet, String name)
  { try
    { LineReader reader = new LineReader(new URL(shopBase, name + ".conf").openStream());
      read = reader.test();
      String line;
      while (read && (line = reader.line()) != null)
      { params.parseAssignment(line);
      }
      reader.close();
      loginRequired = value("LOGIN", "no").equalsIgnoreCase("yes");
      database = value("DATABASE", null);
      baseCurrency = value("BASECURRENCY", null);
      baseRate = Float.valueOf(value("BASERATE", "1")).floatValue();
    } catch(Exception e)
    { System.out.println("Settings: " + e);
      read = false;
    }
  }

  public boolean isRead()
  { return read;
  }

  /**
   * All values of an indexed setting.
   */
  public String[] values(String tag)
  { String[] values = new String[params.count(tag)];
    for (int i = 0; i < values.length; i++)
    { values[i] = params.getIndexed(tag, i);
    }
    return values;
  }

  public String value(String tag, String deflt)
  { String value = params.lookup(tag);
    return value == null ? deflt : value;
  }

  /**
   * A colour from its hex text, as "C0C0C0" or "#C0C0C0".
   */
  public static Color color(String text)
  { text = text.trim();
    return new Color(Integer.parseInt(text.startsWith("#") ? text.substring(1) : text, 16));
  }

  /**
   * A client for the shop's CGI script.
   */
  public static CgiClient client()
  { try
    { return new CgiClient(new URL(shopBase, "shop.cgi"));
    } catch(MalformedURLException e)
    { throw new Error("" + e);
    }
  }

  /**
   * Registers this client with the shop's server; false when it was not accepted.
   */
  public static boolean register()
  { return client().execute("REGISTER");
  }

  /**
   * Loads the catalogue: a line without '|' names a group, and the lines id|title|price after it
   * are its products.
   */
  public void loadCatalog() throws IOException
  { CgiClient run = client();
    if (!run.execute("CATALOG"))
    { throw new IOException(run.getError());
    }
    Vector lines = new Vector();
    while (run.hasLines())
    { String line = run.nextLine();
      StringTokenizer tok = new StringTokenizer(line, "|");
      if (tok.countTokens() < 3)
      { lines.addElement(line);
      } else
      { lines.addElement(new OrderLine(tok.nextToken(), tok.nextToken(), Float.valueOf(tok.nextToken()).floatValue(), 0));
      }
    }
    synchronized (this)
    { catalog = lines;
      notifyAll();
    }
  }

  /**
   * The catalogue as loadCatalog() loaded it: group titles, each followed by its products
   * (OrderLine). Waits up to ms milliseconds while it is loaded, and is null when it is not loaded
   * by then.
   */
  public synchronized Vector catalog(long ms) throws InterruptedException
  { if (catalog == null)
    { wait(ms);
    }
    return catalog;
  }
}
