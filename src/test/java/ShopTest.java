/*
 * Runs the shop's applets end to end. ShopButton loads on its own thread and then opens the shop
 * window only after a good login, and without a ShopBase parameter it shows the error instead. Buy
 * opens the shop at a product and adds one of it on each click.
 */
import static org.junit.Assert.*;

import java.awt.Event;

import org.junit.Test;

import wl.StandIn;
import wu.ShopPanelTest;

public class ShopTest
{
  @Test
  public void shopButtonLoadsThenLogsIn() throws Exception
  { ShopButton shop = StandIn.stub(new ShopButton(), "ShopBase", StandIn.BASE, "CURRENCY", "US");
    shop.init();
    assertFalse(shop.enterButton.isEnabled());
    assertEquals(2, shop.languageChoice.getItemCount());
    shop.start();
    // Joining the loading thread makes the status and button checks run only after loading ends.
    shop.thread.join();
    assertEquals("Ready", shop.statusField.getText());
    assertTrue(shop.enterButton.isEnabled());

    Event press = new Event(shop.enterButton, Event.ACTION_EVENT, null);
    shop.userField.setText("anna");
    shop.passwordField.setText("guess");
    // A wrong password shows the status message and opens no frame.
    shop.action(press, null);
    assertEquals("Sorry, wrong password", shop.statusField.getText());
    assertNull(shop.frame);

    shop.passwordField.setText("secret");
    shop.action(press, null);
    assertTrue(shop.frame.isShowing());
    assertEquals("Demo Shop", shop.frame.getTitle());
    assertSame(shop.shopPanel, shop.frame.getComponent(0));
    shop.frame.dispose();
  }

  @Test
  public void shopButtonWithoutShopBaseShowsWhy() throws Exception
  { ShopButton shop = StandIn.stub(new ShopButton(), "CURRENCY", "US");
    shop.init();
    shop.start();
    shop.thread.join();
    // The status shows the text of the Error thrown for a missing ShopBase parameter.
    assertEquals("java.lang.Error: ShopBase parameter missed", shop.statusField.getText());
    assertFalse(shop.enterButton.isEnabled());
  }

  @Test
  public void buyOpensTheShopAtItsProduct()
  { Buy.shopButton = null;
    Buy buy = StandIn.stub(new Buy(), "ShopBase", StandIn.BASE, "ID", "M1", "TEXT", "Buy");
    buy.init();
    Event click = new Event(buy.button, Event.ACTION_EVENT, null);
    buy.action(click, null);
    ShopButton shop = Buy.shopButton;
    assertEquals(1, ShopPanelTest.ordered(shop.shopPanel, "M1"));
    assertTrue(shop.frame.isShowing());
    assertEquals("Buy", buy.button.getLabel());
    buy.action(click, null);
    // The second click reuses the same ShopButton and adds another M1.
    assertSame(shop, Buy.shopButton);
    assertEquals(2, ShopPanelTest.ordered(shop.shopPanel, "M1"));
    shop.frame.dispose();
  }
}
