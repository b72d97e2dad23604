package ilab.unicode;

import java.io.UnsupportedEncodingException;

/**
 * Converts between Unicode text and KOI8-R bytes held one byte a char, as they are read and written
 * by DataInputStream.readLine and String.getBytes(int, int, byte[], int).
 */
public class Unicode
{
  static String convert(String s, String from, String to)
  { if (s == null)
    { return null;
    }
    try
    { return new String(s.getBytes(from), to);
    } catch(UnsupportedEncodingException e)
    { return s;
    }
  }

  public static String koi8(String s)
  { return convert(s, "KOI8-R", "ISO-8859-1");
  }

  public static String koi2uni(String s)
  { return convert(s, "ISO-8859-1", "KOI8-R");
  }
}
