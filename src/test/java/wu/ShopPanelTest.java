/*
 * Drives ShopPanel the way a user does. The @Before method loads settings and the catalog, sets
 * English and US currency, logs in as boris and places the panel in a MenuFrame. The tests show
 * products, click plus and minus in the order list, send orders, scroll the page and open groups
 * in the tree. The helper ordered() reads a product's quantity from the panel's order. The @After
 * method disposes the frame.
 */
package wu;

import static org.junit.Assert.*;

import ilab.awt.MenuFrame;
import ilab.awt.OutNode;
import ilab.util.Lang;

import java.applet.Applet;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import wl.LoginDialog;
import wl.OrderLine;
import wl.OrderReader;
import wl.Settings;
import wl.StandIn;
import wl.StoredOrderLine;

public class ShopPanelTest
{
  /**
   * JUnit creates a new instance for each test, so each test gets its own frame.
   */
  MenuFrame frame = new MenuFrame("test");
  ShopPanel shop;

  /**
   * The shop window as ShopButton opens it, with a user logged in.
   */
  @Before
  public void open() throws Exception
  { Applet applet = StandIn.stub(new Applet(), "ShopBase", StandIn.BASE);
    Settings.setShopBase(applet);
    Settings settings = new Settings(applet, "WebShop");
    settings.loadCatalog();
    Lang.base(settings, Settings.shopBase, "../langs/");
    Lang.language("English");
    Lang.currency("US");
    LoginDialog login = new LoginDialog(settings, null, true);
    // Login succeeds only if "boris=hello" is a line of the server's users file.
    assertTrue(login.login("boris", "hello"));
    shop = new ShopPanel(applet, settings, frame, login);
    frame.add("Center", shop);
    frame.pack();
  }

  @After
  public void close()
  { frame.dispose();
  }

  /**
   * The quantity of product id in the shop's order, 0 when it has none.
   */
  public static int ordered(ShopPanel shop, String id)
  { for (int i = 0; i < shop.order.lines.size(); i++)
    { OrderLine line = (OrderLine)shop.order.lines.elementAt(i);
      // The first line with a matching id decides the result.
      if (line.id.equals(id)) return line.getQty();
    }
    return 0;
  }

  @Test
  public void plusAndMinusChangeTheQuantity()
  { shop.showProduct("M2", 1);
    assertEquals(1, ordered(shop, "M2"));
    // x 20 hits the plus sign and raises the quantity to 2; the total of 19.98 is 2 × 9.99.
    assertTrue(shop.orderList.mouseDown(null, 20, 5));
    assertEquals(2, ordered(shop, "M2"));
    assertEquals("Total: $19.98", shop.total.getText());
    // Each click at x 5 lowers the quantity by one, so two clicks take it from 2 to 0 and remove
    // the line.
    shop.orderList.mouseDown(null, 5, 5);
    shop.orderList.mouseDown(null, 5, 5);
    assertEquals(0, shop.order.lines.size());
    // With no lines left, the click finds nothing and returns false.
    assertFalse(shop.orderList.mouseDown(null, 5, 5));
    // ADD adds the product that was shown last, M2, again.
    shop.command(null, ShopPanel.ADD, null);
    assertEquals(1, ordered(shop, "M2"));
  }

  @Test
  public void anOrderIsSentAndReadBack()
  { shop.showProduct("B2", 1);
    shop.showProduct("B2", 1);
    // form[1] is the address field, as the "Please fill in: Address" test shows.
    shop.form[0].setValue("Boris B.");
    shop.form[1].setValue("2 Side St");
    shop.send();
    assertEquals("The order is sent", shop.status.getText());
    assertEquals(0, shop.order.lines.size());
    shop.command(null, ShopPanel.MY_ORDERS, null);
    // Orders stay on the server between tests, so the newest product line, the last one in the
    // list, is the one from this order.
    StoredOrderLine line = (StoredOrderLine)((ilab.awt.ListLine)shop.ordersList.lines.lastElement()).o;
    assertEquals("Structure and Interpretation of Computer Programs", line.getTitle());
    assertEquals(2, line.getQty());
    // Stored lines are read-only, so a click on the minus position does nothing.
    assertFalse(shop.ordersList.mouseDown(null, 5, 5));
  }

  @Test
  public void anEmptyRequiredFieldRefusesTheOrder()
  { int before = new OrderReader().allOrders().length;
    shop.showProduct("B1", 1);
    shop.form[0].setValue("Boris B.");
    shop.send();
    assertEquals("Please fill in: Address", shop.status.getText());
    assertEquals(1, ordered(shop, "B1"));
    assertEquals(before, new OrderReader().allOrders().length);
  }

  @Test
  public void thePageScrollsBeforeItsFirstPaint()
  { shop.page.scrollTo(0, 40);
    assertEquals(40, shop.page.getScrollY());
  }

  @Test
  public void aSignOpensAndClosesItsGroup()
  { shop.tree.paint(new BufferedImage(200, 360, BufferedImage.TYPE_INT_RGB).getGraphics());
    OutNode books = shop.root.child(0);
    assertFalse(books.expanded());
    shop.tree.mouseDown(null, books.sign.x + 2, books.sign.y + 2);
    assertTrue(books.expanded());
    shop.tree.paint(new BufferedImage(200, 360, BufferedImage.TYPE_INT_RGB).getGraphics());
    // x 100 is past the sign, so this click selects the row; child 1 of Books is B2.
    shop.tree.mouseDown(null, 100, books.child(1).rect.y + 5);
    assertEquals("B2", shop.shown.id);
    shop.tree.mouseDown(null, books.sign.x + 2, books.sign.y + 2);
    assertFalse(books.expanded());
  }
}
