/*
 * Collects all lines of a stream in order, dropping those whose first character is '#'. Lines are
 * kept untrimmed, so a '#' line with leading spaces is kept, and so are blank lines.
 */
package wl;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class LineList
{
  Vector lines = new Vector();

  public String lineAt(int i)
  { return (String)lines.elementAt(i);
  }

  public void add(String line)
  { lines.addElement(line);
  }

  public int size()
  { return lines.size();
  }

  public LineList(InputStream is) throws IOException
  {
    DataInputStream dis = new DataInputStream(is);
    String line;
    while ((line = dis.readLine()) != null)
    { if (!line.startsWith("#"))
      { add(line);
      }
    }
  }
}
