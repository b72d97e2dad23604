/*
 * Reads lines from a text stream for parsing. If the stream starts with an HTTP status line, that
 * line and the headers are dropped. Lines starting with '#' are skipped, and each line is
 * converted with Unicode.koi2uni. test() peeks at the first line to reject HTML and holds it, so
 * that line() still returns it.
 */
package ilab.util;

import ilab.unicode.Unicode;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LineReader 
{
  String buff;
  DataInputStream is;
  String lineText;
  int no;
  /**
   * When true, line() also passes over empty lines; skip(boolean) changes it.
   */
  boolean skipping = true;
  boolean first = true;
  boolean onheader = true;

  public LineReader(DataInputStream is)
  { this.is = is;
  }

  public LineReader(InputStream is)
  { this.is = new DataInputStream(is);
  }

  /**
   * The first line is kept in buff, so the next read returns it. Returns false for an empty stream,
   * HTML markers or a read failure.
   */
  public boolean test()
  { try
    { buff = getline();
      if (buff == null)
      { return false;
      }
      String line = buff.toUpperCase();
      if (line.indexOf("<HTML>") >= 0)
      { return false;
      }

      if (line.indexOf("<HEAD>") >= 0)
      { return false;
      }

      if (line.indexOf("<TITLE>") >= 0)
      { return false;
      }

      return true;
    } catch(IOException e)
    { lineText = null;
      return false;
    }
  }

  public void close()
  { try
    { is.close();
    } catch(IOException e)
    {
    }
  }

  /**
   * Lines are trimmed before this check, so '#' lines with leading spaces are skipped too, and
   * whitespace-only lines count as empty.
   */
  public String line()
  { do
    { if (readline() == null)
      { break;
      }
    } while (skipping && lineText.length() == 0 || lineText.length() > 0 && lineText.charAt(0)=='#');
    lineText = Unicode.koi2uni(lineText);
    return lineText;
  }

  String getline() throws IOException
  { String result = is.readLine();
    log(result);
    // Only the very first read can be a status line; onheader is cleared after it.
    if (onheader && result != null && result.startsWith("HTTP/1.1 200"))
    { result = header();
    }
    onheader = false;
    return result;
  }

  static void log(String str)
  { Debug.print("LineReader", str);
  }

  /**
   * Reads up to the blank line that ends the headers, then returns the line after it, which is the
   * first body line.
   */
  String header() throws IOException
  { String result = is.readLine();
    log("Skipping header");
    while (result != null && result.length() > 0)
    { log("HEAD> " + result);
      result = is.readLine();
    }
    result = is.readLine();
    return result;
  }

  public int lineno()
  { return no;
  }

  /**
   * Moves on to the next non-empty line even when skipping is off.
   */
  public void skip()
  { do
    { if (line() == null)
      { break;
      }
    } while (lineText.length() == 0);
  }

  public void skip(boolean bSkip)
  { skipping = bSkip;
  }

  private String readline()
  { if (buff != null)
    { lineText = buff;
      buff = null;
      return lineText;
    }
    try
    { if ((lineText = getline()) == null)
      { return null;
      }
    } catch(IOException e)
    { lineText = null;
      return null;
    }
    lineText = lineText.trim();

    if (first)
    { first = false;
    }

    // no counts only the lines read from the stream.
    no++;
    return lineText;
  }

  public String current()
  { return lineText;
  }
}
