/*
 * Runs a command on a server script by posting a text request over a URLConnection and collecting
 * the reply lines. The lines vector is shared. Callers clear() it and add() request lines;
 * execute() sends them after the protocol banner, version, database name and command. It then
 * empties the vector and fills it with the reply lines, which callers take with hasLines() and
 * nextLine(). A failed call returns false and leaves its message for getError().
 */
package wl;

import ilab.unicode.Unicode;
import ilab.util.Debug;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class CgiClient
{
  private static String PROTOCOL = "Acmesoft WebShop Protocol 1.0";
  private static String VERSION = "Acmesoft WebShop Version " + "3.00";
  URL url;
  String error;
  Vector lines;
  public void add(String line)
  { lines.addElement(line);
  }

  public boolean hasLines()
  { if (size() <= 0)
    { return false;
    }
    return true;
  }

  static void log(String str)
  { Debug.print("CGI", str);
  }

  static void trace(String tag, String str)
  { Debug.print(tag, str);
  }

  /**
   * Returns the first line after the blank line that ends the headers, or null at the end of the
   * stream.
   */
  String skipHeaders(DataInputStream is) throws IOException
  { String header = readLine(is);
    while (header != null && header.length() > 0)
    { header = readLine(is);
    }
    header = readLine(is);
    return header;
  }

  public int size()
  { return lines.size();
  }

  public boolean execute(String cmd)
  { return execute(cmd, true);
  }

  /**
   * With pending false, the reply body is left unread and the stream stays open for getInput() or
   * dump().
   */
  public boolean execute(String cmd, boolean pending)
  {
    log("Running script");
    // Any error from a previous call is cleared, so getError() returns null after a success.
    clearError();
    PrintStream ps = null;
    DataInputStream is = null;
    boolean result = false;
    try
    { log("Connecting: " + url);
      log("Database: " + Settings.database);
      URLConnection con = url.openConnection();
      con.setDoOutput(true);
      ps = new PrintStream(con.getOutputStream());
      ps.println(PROTOCOL);
      trace("CGI.out", "PROTOCOL: " + PROTOCOL);

      ps.println(VERSION);
      trace("CGI.out", "VERSION : " + VERSION);

      ps.println(Settings.database);
      trace("CGI.out", "DATABASE: " + Settings.database);

      ps.println(cmd);
      trace("CGI.out", "COMMAND : " + cmd);

      for (int i = 0; i < lines.size(); i++)
      { String line = (String)lines.elementAt(i);
        trace("CGI.out", "  " + line);
        // Each char of the converted line is written as its low eight bits, one byte per char.
        String out = Unicode.koi8(line);
        byte[] buf = new byte[out.length()];
        out.getBytes(0, out.length(), buf, 0);
        ps.write(buf);
        ps.println();
        trace("CGI.out", "  " + out);
      }
      // Marks the end of the request lines for the script.
      ps.println("<THAT'S EOF>");
      trace("CGI.out", "  " + "<THAT'S EOF>");
      ps.close();
      ps = null;
      // The request queue is emptied so the same vector can collect the reply lines.
      lines.removeAllElements();

      is = new DataInputStream(new BufferedInputStream(con.getInputStream()));
      this.input = is;
      String line = readLine(is);
      trace("CGI.in", "Protocol: " + line);
      // The reply may start with a raw HTTP status line; if so, the headers are skipped.
      if (line != null && line.startsWith("HTTP/1.1 200"))
      { line = skipHeaders(is);
      }

      // A reply that does not start with the banner means the script did not run; a reply with a
      // different banner means a different protocol version.
      if (line == null || !line.startsWith("Acmesoft"))
      { throw new IOException("Web Server couldn't execute: " + url.toString());
      }

      if (!line.startsWith(PROTOCOL))
      { throw new IOException("Wrong version of shop.cgi script: " + line);
      }
      String version = readLine(is);
      line = readLine(is); // error
      trace("CGI.in", "Version: " + version);
      trace("CGI.in", "Error: " + line);
      // The third reply line is a status; anything other than exactly "Ok" becomes the error
      // message.
      if (!"Ok".equals(line))
      { throw new IOException(line);
      }

      String lineRus;
      if (pending)
      { while ((line = readLine(is)) != null)
        { lineRus = Unicode.koi2uni(line);
          lines.addElement(lineRus);
          trace("CGI.in", "Line> " + lineRus);
        }
      }
      result = true;
    } catch(IOException e)
    { log("Exception: " + e);
      String msg = e.getMessage();
      // A missing or empty message is replaced by a generic one that names the URL.
      if (msg == null || msg.equals("<null>") || msg.length() == 0)
      { msg = "Web Server couldn't execute: " + url.toString();
      }
      setError(msg);
    } catch(Exception e)
    { setError(e.getMessage());
    }
    try { if (ps != null) ps.close(); } catch(Exception e) {}
    // A body left unread for dump or getInput stays open.
    try { if (is != null && (pending || !result)) is.close(); } catch(Exception e) {}
    log("Script finished");
    return result;
  }

  static boolean debugEnabled()
  { return Debug.debug("CGI");
  }

  /**
   * Takes lines from the front; callers check hasLines() first, since Vector.elementAt throws on
   * an empty vector.
   */
  public String nextLine()
  { String result = (String)lines.elementAt(0);
    lines.removeElementAt(0);
    return result;
  }

  public CgiClient(URL url)
  { this.url = url;
    lines = new Vector();
  }

  /**
   * Prints whatever is left unread on the reply stream, for use after execute(cmd, false).
   */
  public void dump()
  {
    try
    { System.out.println("Dumping...");
      String line;
      while ((line = input.readLine()) != null)
      { System.out.println("DUMP: " + line);
      }
      System.out.println("Dumped");
    } catch(IOException e)
    { System.out.println("Exc" + e);
    }
  }

  public void clear()
  { lines.removeAllElements();
  }

  protected void clearError()
  { setError(null);
  }

  protected void setError(String error)
  { this.error = error;
  }

  String readLine(DataInputStream is) throws IOException
  { return is.readLine();
  }

  DataInputStream input;

  public DataInputStream getInput()
  { return input;
  }

  public String getError()
  { return error;
  }
}
