/*
 * Stores parameters in a Hashtable under upper-case keys. A repeated parameter keeps each value
 * under NAME[0], NAME[1] and so on, while the plain NAME key holds the latest one.
 */
package wl;

import ilab.util.etc;

import java.util.Hashtable;

public class IndexedParams extends Hashtable
{
  public void putIndexed(String param, int i, String value)
  { param = param.toUpperCase();
    put(param + "[" + i + "]", value);
  }

  public String getIndexed(String param, int i)
  { param = param.toUpperCase();
    String result = (String)get(param + "[" + i + "]");
    // Index 0 falls back to the plain key, so a value stored only through set() counts as the
    // first entry.
    if (i == 0 && result == null)
    { result = (String)get(param);
    }
    return result;
  }

  public int getInt(String param)
  { return Integer.parseInt(lookup(param));
  }

  public void setInt(String param, int val)
  { set(param, etc.str(val));
  }

  public void setFloat(String param, float val)
  { set(param, etc.str(val));
  }

  public float getFloat(String param)
  { return new Float(lookup(param)).floatValue();
  }

  /**
   * Example: "%color=red" stores red under both COLOR[0] and COLOR; a later "color=blue" adds
   * COLOR[1] = blue and sets COLOR to blue. The line must not be empty.
   */
  public boolean parseAssignment(String line)
  { if (line.charAt(0) == '%')
    { line = line.substring(1);
    }
    int pos = line.indexOf('=');
    if (pos < 0)
    { return false;
    }
    String param = line.substring(0, pos).trim();
    String value = line.substring(pos + 1).trim();
    String oldval = lookup(param);
    if (oldval != null)
    { int i = count(param);
      if (i == 0)
      { putIndexed(param, 0, oldval);
        i++;
      }
      putIndexed(param, i, value);
    } else
    { putIndexed(param, 0, value);
    }
    set(param, value);
    return true;
  }

  public String lookup(String param)
  { return (String)get(param.toUpperCase());
  }

  /**
   * A null value removes only the plain key and leaves the indexed entries.
   */
  public void set(String param, String value)
  { if (value == null)
    { remove(param.toUpperCase());
    } else
    { put(param.toUpperCase(), value);
    }
  }

  public int getInt(String param, int i)
  { return Integer.parseInt(getIndexed(param, i));
  }

  public void setInt(String param, int i, int value)
  { putIndexed(param, i, etc.str(value));
  }

  public float getFloat(String param, int i)
  { return new Float(getIndexed(param, i)).floatValue();
  }

  public void setFloat(String param, int i, float value)
  { putIndexed(param, i, etc.str(value));
  }

  /**
   * Counts consecutive indexes from 0, so a gap ends the count.
   */
  public int count(String param)
  { int i = 0;
    while (getIndexed(param, i) != null)
    { i++;
    }
    return i;
  }

  /**
   * Removes the entries that count() reaches, then the plain key.
   */
  public void removeIndexed(String param)
  { for (int i = 0, tot = count(param); i < tot; i++)
    { remove(param.toUpperCase() + "[" + i + "]");
    }
    remove(param.toUpperCase());
  }
}
