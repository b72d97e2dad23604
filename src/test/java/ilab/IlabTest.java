/*
 * Tests four ilab utilities. LineReader must skip an HTTP header and comment lines and decode
 * KOI8-R text. MenuFrame must route a menu action to its handler with its id. OutModelBase must
 * map pixel positions to outline rows and their signs. Lang must translate strings and format
 * prices from language tables fetched from the shop server. The Lang test changes static state, so
 * it restores English and US currency in a finally block.
 */
package ilab;

import static org.junit.Assert.*;

import ilab.awt.CommandHandler;
import ilab.awt.MenuFrame;
import ilab.awt.OutModelBase;
import ilab.awt.OutNode;
import ilab.util.Lang;
import ilab.util.LineReader;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import org.junit.Test;

import wl.Settings;
import wl.StandIn;

public class IlabTest
{
  @Test
  public void lineReaderSkipsHeaderCommentsAndConvertsKoi8() throws Exception
  { byte[] koi8 = "Имя=Анна\n".getBytes("KOI8-R");
    // The stream starts with an HTTP status line, headers, a blank line, a comment and another
    // blank line, and only then data; the asserts below show that none of those lines are
    // returned.
    byte[] head = "HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\n\r\n# note\n\nA = 1\n".getBytes();
    byte[] all = new byte[head.length + koi8.length];
    System.arraycopy(head, 0, all, 0, head.length);
    System.arraycopy(koi8, 0, all, head.length, koi8.length);
    LineReader reader = new LineReader(new ByteArrayInputStream(all));
    // test() accepts this stream, but per the last two asserts it rejects one that starts with an
    // HTML tag and one that is empty.
    assertTrue(reader.test());
    assertEquals("A = 1", reader.line());
    // The KOI8-R bytes come back equal to the original Java string, so the reader decodes them as
    // KOI8-R.
    assertEquals("Имя=Анна", reader.line());
    assertNull(reader.line());
    assertFalse(new LineReader(new ByteArrayInputStream("<HTML><HEAD>\n".getBytes())).test());
    assertFalse(new LineReader(new ByteArrayInputStream(new byte[0])).test());
  }

  @Test
  public void menuItemReachesItsHandlerWithItsId()
  { final int[] got = new int[1];
    MenuFrame frame = new MenuFrame("test");
    frame.menu(new CommandHandler()
    { public void command(Object target, int id, String s)
      { got[0] = id;
      }
    }, 7, "File", "Open");
    MenuItem item = frame.menu("File").getItem(0);
    // The expected 7 is the id given to menu() along with the handler.
    item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "Open"));
    assertEquals(7, got[0]);
    frame.dispose();
  }

  @Test
  public void outlineFindsNodesAndSigns()
  { OutNode root = new OutNode("root", null, false), group = new OutNode("group", null, false), empty = new OutNode("empty", null, false);
    group.add(new OutNode("leaf", null, true));
    root.add(group);
    root.add(empty);
    Panel host = new Panel();
    Frame frame = new Frame();
    frame.add(host);
    frame.addNotify();
    host.setSize(200, 100);
    OutModelBase model = new OutModelBase();
    model.init(host, root);
    model.paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics(), 0, 0, 100, 200);

    // The y values 9, 27 and 45 step by 18, one per visible row; leaf is not counted while group
    // is collapsed.
    assertSame(root, model.getNode(50, 9));
    assertSame(group, model.getNode(50, 27));
    assertSame(empty, model.getNode(50, 45));
    // x 4 falls on group's sign and x 40 does not; empty has no children, so it has no sign at x
    // 4.
    assertTrue(model.isSign(group, 4));
    assertFalse(model.isSign(group, 40));
    assertFalse(model.isSign(empty, 4));

    group.expand();
    model.paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics(), 0, 0, 100, 200);
    // Once group is expanded and repainted, the leaf takes the third row and empty moves down one
    // row, to y 63.
    assertTrue(model.getNode(50, 45).leaf());
    assertSame(empty, model.getNode(50, 63));
    frame.dispose();
  }

  @Test
  public void langTranslatesAndPricesFromTheShippedTables() throws Exception
  { Settings.setShopBase(StandIn.stub(new Applet(), "ShopBase", StandIn.BASE));
    Lang.base(null, Settings.shopBase, "../langs/");
    Lang.language("Russian");
    Lang.currency("RU");
    try
    { assertEquals("Готово", Lang.str("Ready"));
      assertEquals("Загрузка...", Lang.str("Loading..."));
      // A string that is already translated comes back unchanged.
      assertEquals("Загрузка...", Lang.str("Загрузка..."));
      assertEquals("Untranslated", Lang.str("Untranslated"));
      // With RU currency, the decimal separator is a comma, there is no digit grouping, and the
      // amount is followed by the suffix; 1234.5 gives "1234,50".
      assertEquals("1234,50 руб.", Lang.price(1234.5));
      assertEquals("3,07 руб.", Lang.price(3.07));
    } finally
    { Lang.language("English");
      Lang.currency("US");
    }
  }
}
