/*
 * Tests the wl classes: parameter parsing, line lists, form fields, the order-line painter,
 * CgiClient and OrderReader. Tests that need the shop server call shop() first. shop() points
 * Settings at the server that StandIn starts once and reads the WebShop settings. The server keeps
 * the orders it is sent in memory for as long as it runs, so orders stored by one test are still
 * there in later ones.
 */
package wl;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import ilab.awt.ListLine;
import ilab.unicode.UTextField;
import ilab.util.Lang;

import java.applet.Applet;
import java.awt.Choice;
import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;

public class WlTest
{
  @Test
  public void indexedParamsReadAssignments()
  { IndexedParams p = new IndexedParams();
    // As the asserts show, keys match without regard to case or a leading "%", and spaces around
    // "=" are trimmed. lookup gives the last value; getIndexed keeps the values in the order they
    // were read.
    assertTrue(p.parseAssignment("name = one"));
    assertTrue(p.parseAssignment("%Name=two"));
    assertFalse(p.parseAssignment("no assignment"));
    assertEquals("two", p.lookup("NAME"));
    assertEquals("one", p.getIndexed("name", 0));
    assertEquals("two", p.getIndexed("name", 1));
    assertEquals(2, p.count("name"));
  }

  @Test
  public void lineListDropsComments() throws Exception
  { LineList list = new LineList(new ByteArrayInputStream("# c\na\n\nb\n".getBytes()));
    // "# c" is dropped but the blank line is kept, which leaves "a", "", "b".
    assertEquals(3, list.size());
    assertEquals("", list.lineAt(1));
  }

  @Test
  public void formFieldReadsTextAndChoice()
  { FormField text = new FormField("NAME", new UTextField(), true, "Name");
    text.setValue(" Anna ");
    // getValue trims the text.
    assertEquals("Anna", text.getValue());
    Choice choice = new Choice();
    choice.addItem("Cash");
    choice.addItem("Card");
    FormField pay = new FormField("PAY", choice, false, "Payment");
    // On a Choice, setValue selects the item with that label.
    pay.setValue("Card");
    assertEquals("Card", pay.getValue());
  }

  @Test
  public void orderLinePainterColumnsAndSigns() throws Exception
  { shop();
    Lang.language("English");
    Lang.currency("US");
    final int[] got = new int[1];
    // The clicks below at x 5 and x 20 produce ids 1 and 2, the two numbers passed here.
    OrderLinePainter painter = new OrderLinePainter((target, id, s) -> got[0] = id, 2, 1);
    ListLine line = new ListLine(new OrderLine("M1", "Clavier", 12.5f, 3));
    assertEquals("3", painter.subline(line, 0));
    assertEquals("Clavier", painter.subline(line, 1));
    // The price column uses the US currency format set above.
    assertEquals("$12.50", painter.subline(line, 2));
    new OrderLinePainter(null, 4, 3);
    // mouse returns true when the click lands on a sign and the handler is called.
    assertTrue(painter.mouse(null, line, 5, 5));
    assertEquals(1, got[0]);
    assertTrue(painter.mouse(null, line, 20, 5));
    assertEquals(2, got[0]);
  }

  static void shop() throws Exception
  { Settings.setShopBase(StandIn.stub(new Applet(), "ShopBase", StandIn.BASE));
    assertTrue(new Settings(null, "WebShop").isRead());
  }

  @Test
  public void cgiClientReadsAnswersAndErrors() throws Exception
  { shop();
    CgiClient run = Settings.client();
    // The server answers CATALOG with the catalog file's lines, without blank and "#" lines; a
    // group name comes first, then product lines of the form id|title|price.
    assertTrue(run.execute("CATALOG"));
    assertEquals("Books", run.nextLine());
    assertEquals("B1|The Art of Computer Programming|189.95", run.nextLine());
    assertTrue(run.hasLines());
    // The server puts an error text in place of "Ok". execute then returns false and getError
    // returns that text.
    assertFalse(run.execute("NOSUCH"));
    assertEquals("Unknown command: NOSUCH", run.getError());
    // Lines queued with add are sent after the command; LOGIN compares them with the users file as
    // user=password.
    run.add("anna");
    run.add("wrong");
    assertFalse(run.execute("LOGIN"));
    assertEquals("Wrong user or password", run.getError());
  }

  @Test
  public void cgiClientRefusesOtherProtocols() throws Exception
  { HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    other.createContext("/", ex ->
    { byte[] reply = ex.getRequestURI().getPath().equals("/old") ? "Acmesoft WebShop Protocol 0.9\nV\nOk\n".getBytes() : "<html>\n".getBytes();
      ex.sendResponseHeaders(200, reply.length);
      ex.getResponseBody().write(reply);
      ex.close();
    });
    other.start();
    try
    { String base = "http://127.0.0.1:" + other.getAddress().getPort();
      CgiClient run = new CgiClient(new URL(base + "/old"));
      assertFalse(run.execute("CATALOG"));
      assertEquals("Wrong version of shop.cgi script: Acmesoft WebShop Protocol 0.9", run.getError());
      run = new CgiClient(new URL(base + "/page"));
      assertFalse(run.execute("CATALOG"));
      // A reply that is not in the protocol is reported with the URL that was called.
      assertEquals("Web Server couldn't execute: " + base + "/page", run.getError());
    } finally
    { other.stop(0);
    }
  }

  @Test
  public void userOrdersReadsBackAStoredOrder() throws Exception
  { shop();
    CgiClient run = Settings.client();
    // The first line holds the order's fields, separated by "|"; each product line is
    // id|title|qty|price.
    run.add("USER=carol|NAME=Carol Ames|ADDRESS=1 Main St");
    run.add("M1|The Well-Tempered Clavier|2|12.5");
    run.add("M3|Времена года|1|7.5");
    assertTrue(run.execute("ORDER"));
    // The second ORDER fails with "Empty order", which the server gives when it receives fewer
    // than two lines, so the first execute has used up the queued lines.
    assertFalse(run.execute("ORDER"));
    assertEquals("Empty order", run.getError());

    // USERORDERS returns only stored orders whose first line contains USER=carol.
    Order[] orders = new OrderReader().userOrders("carol");
    assertEquals(1, orders.length);
    assertEquals("Carol Ames", orders[0].fields.lookup("NAME"));
    assertEquals(2, orders[0].lines.size());
    StoredOrderLine line = (StoredOrderLine)orders[0].lines.elementAt(1);
    assertEquals("Времена года", line.getTitle());
    assertEquals(1, line.getQty());
    assertEquals(7.5f, line.getPrice(), 0);
    // Lines read back from a stored order are read-only.
    assertTrue(line.isReadOnly());
  }
}
