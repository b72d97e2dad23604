/*
 * Fetches stored orders through the shared script client and rebuilds them from the reply lines.
 * USERORDERS sends the user id as its one request line, and ALLORDERS sends none. Either call
 * returns null if the script call fails.
 */
package wl;

import java.util.StringTokenizer;
import java.util.Vector;

public class OrderReader
{
  public Order[] userOrders(String id)
  { CgiClient run = Settings.client();
    run.clear();
    run.add(id);
    if (!run.execute("USERORDERS"))
    { return null;
    }
    return readOrders(run);
  }

  public Order[] allOrders()
  { CgiClient run = Settings.client();
    run.clear();

    if (!run.execute("ALLORDERS"))
    { return null;
    }
    return readOrders(run);
  }

  private Order readOrder(CgiClient run)
  { Order order = new Order();
    if (!run.hasLines())
    { return null;
    }
    // Each record starts with a line that is skipped, then one line of '|'-separated name=value
    // pairs for the order's fields.
    run.nextLine();
    String line = run.nextLine();
    StringTokenizer tok = new StringTokenizer(line, "|");
    while (tok.hasMoreTokens())
    { order.fields.parseAssignment(tok.nextToken());
    }
    // Item lines have the form id|title|qty|price and run until a blank line or the end of the
    // reply.
    while (run.hasLines())
    { line = run.nextLine().trim();
      if (line.length() == 0)
      { break;
      }
      tok = new StringTokenizer(line, "|");
      String id = tok.nextToken();
      String title = tok.nextToken();
      String qtys = tok.nextToken();
      float price = new Float(tok.nextToken()).floatValue();
      int qty = Integer.parseInt(qtys);
      order.add( new StoredOrderLine(id, title, price, qty) );
    }
    return order;
  }

  private Order[] readOrders(CgiClient run)
  { Vector vector = new Vector();
    Order order;
    // readOrder returns null once the reply lines are used up, which ends the loop.
    while ((order = readOrder(run)) != null)
    { vector.addElement(order);
    }
    Order[] result = new Order[vector.size()];
    for (int i = 0; i < vector.size(); i++)
    { result[i] = (Order)vector.elementAt(i);
    }
    return result;
  }
}
