/*
 * Looks up translations of interface strings for the current language and formats prices with a
 * configurable currency pattern. language() fills the shared translation table from a ".uni" file
 * opened through stream(). str() maps English source text to its translation and remembers the
 * pair, so a translated string can be mapped back to its source. Currency patterns come from
 * currency.conf, which currency() loads once. price() puts the whole and two-digit fractional
 * parts into the first "n" and "x" of a pattern.
 */
package ilab.util;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

import wl.Settings;

public class Lang
{
  /**
   * When true, price() divides amounts by Settings.baseRate and uses baseCurrency instead of
   * currency.
   */
  public static boolean base = false;

  /**
   * Maps source text to its translation in the current language; it stays empty while English is
   * active.
   */
  static Hashtable hash = new Hashtable();
  /**
   * Maps each translation back to its source text, so str() on an already translated string looks
   * up the source again.
   */
  static Hashtable orig = new Hashtable();
  static Hashtable curr;

  static String lang = "English";
  static String clang = "US";
  static String currency = "$n.x";
  static String baseCurrency = "$n.x";
  static int browserType = SysInfo.browserType();
  static int browser = SysInfo.browser();

  static boolean broken = false;
  static URL baseURL;
  static String uniBase;

  static Settings config;

  static void log(String str)
  { Debug.print("Lang", str);
  }

  /**
   * Replaces only the first occurrence and returns str unchanged when seq1 is absent.
   */
  static String replace(String str, String seq1, String seq2)
  {
    int index = str.indexOf(seq1);
    if (index < 0)
    { return str;
    }
    return str.substring(0, index) + seq2 + str.substring(index + seq1.length());
  }

  public static void base(Settings config, URL url, String uniBase)
  { Lang.baseURL = url;
    Lang.uniBase = uniBase;
    Lang.config = config;
  }

  /**
   * For English the table is cleared and no file is loaded, so str() then returns its input
   * unchanged.
   */
  public static void language(String _lang)
  { lang = _lang;
    hash.clear();
    String fileName = lang.toLowerCase() + ".uni";
    if (fileName.equals("english.uni"))
    { return;
    }
    load(fileName);
  }

  public static String language()
  { return lang;
  }

  static boolean broken()
  { return broken;
  }
  
  /**
   * After two header lines, reads records of three lines each: the key, the escaped value and one
   * line that is ignored.
   */
  public static void load(String filename)
  { try
    { DataInputStream is = new DataInputStream(stream(filename));
      String line;
      is.readLine();
      is.readLine();
      String value;
      while ((line = is.readLine()) != null)
      { value = decode(is.readLine());
        hash.put(line, value);
        is.readLine();
      }
      is.close();
    } catch(IOException e)
    { System.out.println("FAILED: " + e);
    }
  }

  // Replaces \\uXXXX escapes by the characters they stand for
  public static String decode(String str)
  { char[] code = str.toCharArray();
    // The result is written over the same array; x never passes i, so no unread character is
    // overwritten.
    int i = 0;
    int x = 0;
    while (i < code.length)
    { if (code[i] == '\\' && code[i + 1] == 'u')
      { i = i + 2;
        int u = 0;
        int j = 0;
        do
        { char c = code[i + j];
          int v = 0;
          // A character that is not a hex digit counts as zero.
          if (c >= '0' && c <= '9')
          { v = c - '0';
          } else if (c >= 'a' && c <= 'f')
          { v = c - 'a' + 10;
          } else if (c >= 'A' && c <= 'F')
          { v = c - 'A' + 10;
          }
          u = (u << 4) | v;
        } while (++j < 4);
        i = i + 3;
        code[x] = (char)u;
      } else
      { code[x] = code[i];
      }
      i++;
      x++;
    }
    return new String(code, 0, x);
  }

  public static void loadCurrency(String filename)
  { try
    { // Each line holds key=value. Keys are trimmed and lowercased, and lines without '=' are
      // ignored.
      URL url = new URL(Settings.currencyBase, filename);
      DataInputStream is = new DataInputStream(url.openStream());
      String line;
      while ((line = is.readLine()) != null)
      { line = decode(line);
        int pos = line.indexOf("=");
        if (pos >= 0)
        { String key = line.substring(0, pos).trim().toLowerCase();
          String val = line.substring(pos + 1).trim();
          // curr is created by currency() before this method runs.
          curr.put(key, val);
        }
      }
      is.close();
    } catch(IOException e)
    { System.out.println("Loading currency: " + e);
    }
  }

  public static String str(String src)
  { return str(src, false);
  }

  public static String str(String src, boolean bBase)
  {
    if (src == null)
    { return null;
    }

    // Example: after str("Open") returns a translation T, str(T) finds "Open" here and looks it up
    // again in the current table.
    if (orig.get(src) != null)
    { src = (String)orig.get(src);
    }
    String result;
    boolean hasDots = false;
    // A trailing "..." is stripped for the lookup and put back afterwards, so "Open..." uses the
    // entry for "Open".
    if (src.endsWith("..."))
    { result = find(src.substring(0, src.length() - 3));
      hasDots = true;
    } else
    { result = find(src);
    }

    if (result == null)
    {
      // Misses are logged only while a translation table is loaded.
      if (!hash.isEmpty())
      { log(src);
      }
      return src;
    }
    if (hasDots)
    { result += "...";
    }
    orig.put(result, src);
    return result;
  }

  /**
   * Rounds to whole cents and then splits them; 3.05 gives 305 cents, which becomes "3" and "05".
   */
  protected static String[] priceParts(double price)
  { price = price * 100;
    long cents = Math.round(price);
    long whole = cents / 100L;
    String fraction = "" + (cents - whole * 100L);
    while (fraction.length() < 2)
    { fraction = "0" + fraction;
    }
    return new String[] {"" + whole, fraction};
  }


  public static String price(double price, String curr)
  { String[] parts = priceParts(price);
    // Example: 12.5 with "$n.x" gives "$12.50".
    return replace(replace(curr, "n", parts[0]), "x", parts[1]);
  }

  public static String price(double price)
  { if (base)
    { return price(price / Settings.baseRate, baseCurrency);
    } else
    { return price(price, currency);
    }
  }

  static String find(String src)
  { return (String)hash.get(src);
  }

  /**
   * With no base URL, the name is a local file path; otherwise it resolves against baseURL, going
   * through the uniBase directory when one is set.
   */
  public static InputStream stream(String filename) throws IOException
  {
    if (baseURL == null)
    { return new FileInputStream(filename);
    }

    URL base = baseURL;
    if (uniBase != null)
    { base = new URL(baseURL, uniBase);
    }
    URL url = new URL(base, filename);
    return url.openStream();
  }

  public static void currency(String cc)
  { clang = cc;
    if (cc == null)
    { cc = "US";
    }

    // currency.conf is fetched only on the first call; later calls reuse the table.
    if (curr == null)
    { curr = new Hashtable();
      loadCurrency("currency.conf");
    }

    // Keys are stored in lowercase, so "US" looks up "us"; an unknown code falls back to "$n.x".
    currency = (String)curr.get(cc.toLowerCase());
    if (currency == null)
    { currency = "$n.x";
    }

    // baseCurrency changes only when Settings.baseCurrency names a pattern that exists in the
    // table.
    if (Settings.baseCurrency != null)
    { String base = (String)curr.get(Settings.baseCurrency.toLowerCase());
      if (base != null)
      { baseCurrency = base;
      }
    }
  }
}
