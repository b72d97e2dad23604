/*
 * Builds the shop window and keeps the customer's order in step with it. Catalogue entries from
 * Settings become tree nodes and are also the order's lines, and an OrderLine's qty is its ordered
 * count, so the tree icons, the page overlay and the order list all read the same objects. Tree
 * clicks, the order painter's PLUS and MINUS, and the menu's ADD all end in change or refresh, and
 * refresh redraws the total, the order list, the page and the tree. send posts the order through
 * the shop's CGI client, and the order menu fills the lower list with lines read back from the
 * server.
 */
package wu;

import ilab.awt.BagPanel;
import ilab.awt.CommandHandler;
import ilab.awt.ListLine;
import ilab.awt.MenuFrame;
import ilab.awt.OutModelBase;
import ilab.awt.OutNode;
import ilab.awt.TabsPainter;
import ilab.jfc.Document;
import ilab.jfc.DocumentOverlay;
import ilab.jfc.DocumentPanel;
import ilab.unicode.UButton;
import ilab.unicode.ULabel;
import ilab.unicode.UTextField;
import ilab.util.Lang;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.util.Hashtable;
import java.util.Vector;

import wl.CgiClient;
import wl.FormField;
import wl.LoginDialog;
import wl.Order;
import wl.OrderLine;
import wl.OrderLinePainter;
import wl.OrderReader;
import wl.Settings;

/**
 * The shop window's panel: the catalogue tree, the page of the product shown, the order with its
 * form, and the orders read back from the server.
 */
public class ShopPanel extends Panel implements CommandHandler
{
  /**
   * MINUS and PLUS come from the order line painter and the rest from menu items; ADD is also the
   * only action the page accepts.
   */
  static final int MINUS = 1, PLUS = 2, ADD = 3, MY_ORDERS = 4, ALL_ORDERS = 5;

  Settings settings;
  MenuFrame frame;
  LoginDialog login;

  OutNode root = new OutNode(Lang.str("Catalogue"), null, false);
  Model model = new Model();
  Tree tree = new Tree();
  /**
   * Catalogue products by id, filled once by catalogue(); while it is empty the catalogue counts
   * as not built yet.
   */
  Hashtable products = new Hashtable();
  /**
   * The product on the page, or null before one is chosen; Page and Overlay both read it.
   */
  OrderLine shown;
  DocumentPanel page = new DocumentPanel(new Overlay(), new Page());
  Order order = new Order();
  Lines orderList, ordersList;
  FormField[] form;
  UButton send = new UButton(Lang.str("Send order"));
  ULabel total = new ULabel(""), status = new ULabel("");

  public ShopPanel(Applet host, Settings settings, MenuFrame frame, LoginDialog login)
  { this.settings = settings;
    this.frame = frame;
    this.login = login;
    // The painter gets this panel as its command handler along with the PLUS and MINUS ids.
    orderList = new Lines(new OrderLinePainter(this, PLUS, MINUS));
    // Shares the order list's painter object, so read-back orders are painted with the same
    // columns.
    ordersList = new Lines(orderList.painter);

    Choice payment = new Choice();
    payment.addItem(Lang.str("Cash"));
    payment.addItem(Lang.str("Card"));
    form = new FormField[] { new FormField("NAME", new UTextField(), true, "Name"),
      new FormField("ADDRESS", new UTextField(), true, "Address"), new FormField("PAYMENT", payment, false, "Payment") };
    BagPanel fields = new BagPanel(true);
    // Each label cell has weight 0 and each component ends its row with weight 1, so only the
    // components widen with the panel.
    for (int i = 0; i < form.length; i++)
    { fields.add(new ULabel(Lang.str(form[i].label) + ":"), 1, 0.0);
      fields.add(form[i].component, BagPanel.LAST, 1.0);
    }
    // The total and the send button share a row, and the status takes a full row below them.
    fields.add(total, 1, 0.0);
    fields.add(send, BagPanel.LAST, 1.0);
    fields.add(status, BagPanel.LAST, 1.0);

    Panel center = new Panel(new BorderLayout());
    center.add("North", page);
    center.add("Center", orderList);
    center.add("South", fields);
    tree.setPreferredSize(new Dimension(200, 360));
    page.setPreferredSize(new Dimension(400, 100));
    orderList.setPreferredSize(new Dimension(400, 120));
    ordersList.setPreferredSize(new Dimension(600, 100));
    setLayout(new BorderLayout());
    add("West", tree);
    add("Center", center);
    add("South", ordersList);
    model.init(tree, root);

    frame.menu(this, ADD, Lang.str("Order"), Lang.str("Add to order"));
    frame.menu(this, MY_ORDERS, Lang.str("Order"), Lang.str("My orders"));
    frame.menu(this, ALL_ORDERS, Lang.str("Order"), Lang.str("All orders"));
    // Runs in the constructor, so building the panel can wait up to ten seconds for the catalogue.
    catalogue();
    refresh();
  }

  /**
   * Builds the tree from the catalogue, waiting while the shop's thread loads it.
   */
  void catalogue()
  { if (!products.isEmpty())
    { return;
    }
    // Waits up to 10000 ms; if the catalogue is still not loaded, items is null, the tree stays
    // empty and products stays empty, so the next call tries again.
    try
    { Vector items = settings.catalog(10000);
      // Products go into the last group title seen, and any before the first title go straight
      // under root; Books, M1, Music, M2 gives Books holding M1 and Music holding M2.
      OutNode group = root;
      for (int i = 0; items != null && i < items.size(); i++)
      { Object item = items.elementAt(i);
        if (item instanceof OrderLine)
        { group.add(new OutNode(((OrderLine)item).getTitle(), item, true));
          // The same OrderLine object sits in the tree, in products and, once ordered, in the
          // order, so a change to its qty shows in every view.
          products.put(((OrderLine)item).id, item);
        } else
        { root.add(group = new OutNode((String)item, null, false));
        }
      }
    } catch(InterruptedException e)
    { }
    // An interrupted wait is swallowed and the tree is repainted with whatever was built.
    tree.repaint();
  }

  /**
   * Shows product id; mode 1 also puts one of it in the order.
   */
  public void showProduct(String id, int mode)
  { catalogue();
    OrderLine product = (OrderLine)products.get(id);
    // An unknown id only sets the status; shown and the order stay as they were, and the frame is
    // not shown.
    if (product == null)
    { status.setText(Lang.str("Product not found") + ": " + id);
      return;
    }
    shown = product;
    // change already calls refresh, so exactly one of the two branches refreshes.
    if (mode == 1)
    { change(product, 1);
    } else
    { refresh();
    }
    frame.show();
  }

  /**
   * Changes the quantity of a product in the order; a line that comes to 0 leaves it.
   */
  void change(OrderLine product, int by)
  { if (product.qty == 0)
    { order.add(product);
    }
    // A line joins the order while its qty is still 0, so that check runs before by is added; PLUS
    // on qty 0 adds the line and makes it 1, and MINUS on qty 1 makes 0 and removes it.
    product.qty += by;
    if (product.qty == 0)
    { order.lines.removeElement(product);
    }
    refresh();
  }

  void refresh()
  { float sum = 0;
    // The total is the sum of qty times price over the order, so 2 at 3.5 plus 1 at 1.0 gives 8.0.
    for (int i = 0; i < order.lines.size(); i++)
    { OrderLine line = (OrderLine)order.lines.elementAt(i);
      sum += line.getQty() * line.getPrice();
    }
    total.setText(Lang.str("Total") + ": " + Lang.price(sum));
    orderList.show(order.lines);
    page.updateOverlay();
    page.repaint();
    tree.repaint();
  }

  /**
   * Empty when there is no login dialog or nobody has logged in.
   */
  String user()
  { return login == null || login.user == null ? "" : login.user;
  }

  /**
   * Sends the order with the form's fields; an empty required field is named and nothing is sent.
   */
  void send()
  { String fields = "USER=" + user();
    // Builds one line, USER=...|NAME=...|ADDRESS=...|PAYMENT=..., in form order; the first empty
    // required field stops the method before anything is sent.
    for (int i = 0; i < form.length; i++)
    { String value = form[i].getValue();
      if (form[i].required && (value == null || value.length() == 0))
      { status.setText(Lang.str("Please fill in") + ": " + Lang.str(form[i].label));
        return;
      }
      fields += "|" + form[i].name + "=" + value;
    }
    CgiClient run = Settings.client();
    run.add(fields);
    for (int i = 0; i < order.lines.size(); i++)
    { OrderLine line = (OrderLine)order.lines.elementAt(i);
      // Each order line follows the fields line as id|title|qty|price.
      run.add(line.id + "|" + line.getTitle() + "|" + line.getQty() + "|" + line.getPrice());
    }
    // On failure the server's error is shown and the order is kept for another try.
    if (!run.execute("ORDER"))
    { status.setText(run.getError());
      return;
    }
    // Quantities go back to 0 before the lines are dropped, because the same objects stay in the
    // catalogue and change() puts a line back in the order only when its qty is 0.
    for (int i = 0; i < order.lines.size(); i++)
    { ((OrderLine)order.lines.elementAt(i)).qty = 0;
    }
    order.lines.removeAllElements();
    status.setText(Lang.str("The order is sent"));
    refresh();
  }

  /**
   * Null means the orders could not be read; otherwise the lines of all orders are flattened into
   * one list, and the status counts orders, not lines.
   */
  void orders(Order[] orders)
  { if (orders == null)
    { status.setText(Lang.str("The orders could not be read"));
      return;
    }
    Vector lines = new Vector();
    for (int i = 0; i < orders.length; i++)
    { for (int j = 0; j < orders[i].lines.size(); j++)
      { lines.addElement(orders[i].lines.elementAt(j));
      }
    }
    ordersList.show(lines);
    status.setText(Lang.str("Orders") + ": " + orders.length);
  }

  /**
   * For MINUS and PLUS the target is the clicked line's OrderLine; ADD goes through the page,
   * which does nothing while no product is shown.
   */
  public void command(Object target, int id, String s)
  { switch (id)
    { case MINUS: change((OrderLine)target, -1); break;
      case PLUS: change((OrderLine)target, 1); break;
      case ADD: page.action(ADD, 0, 0); break;
      // Asks for the logged-in user's orders, with an empty name when nobody has logged in.
      case MY_ORDERS: orders(new OrderReader().userOrders(user())); break;
      case ALL_ORDERS: orders(new OrderReader().allOrders()); break;
    }
  }

  /**
   * Only the send button is handled here; other events return false so AWT passes them on.
   */
  public boolean action(Event e, Object arg)
  { if (e.target != send)
    { return false;
    }
    send();
    return true;
  }

  /**
   * Whether the node's product, or a product of its group, is in the order.
   */
  static boolean ordered(OutNode n)
  { if (n.leaf())
    { return ((OrderLine)n.o).getQty() > 0;
    }
    // A group counts as ordered when any product below it has qty above 0, searched depth first
    // and stopping at the first hit; leaves hold OrderLine objects, as catalogue() builds them.
    for (int i = 0; i < n.count(); i++)
    { if (ordered(n.child(i)))
      { return true;
      }
    }
    return false;
  }

  /**
   * Picks icon names for open groups, closed groups and products, choosing the marked name when
   * ordered() holds for the node.
   */
  class Model extends OutModelBase
  { public Image getOpenedImage(OutNode n)
    { return image(ordered(n) ? "group.open.marked" : "folder.open");
    }

    public Image getClosedImage(OutNode n)
    { return image(ordered(n) ? "group.close.marked" : "folder.close");
    }

    public Image getLeafImage(OutNode n)
    { return image(ordered(n) ? "item.ordered" : "leaf.none");
    }
  }

  /**
   * The catalogue: a click on a sign opens or closes a group, one on a product shows it.
   */
  class Tree extends Panel
  { public void paint(Graphics g)
    { model.paint(g, 0, 0, size().height, size().width);
    }

    /**
     * A hit on a node's sign opens or closes it, and a hit elsewhere on a product makes it the
     * shown product; any hit on a node refreshes and consumes the click, while empty space returns
     * false.
     */
    public boolean mouseDown(Event e, int x, int y)
    { OutNode n = model.node(x, y);
      if (n == null)
      { return false;
      }
      if (model.isSign(n, x))
      { if (n.expanded()) n.collapse(); else n.expand();
      } else if (n.leaf())
      { shown = (OrderLine)n.o;
      }
      refresh();
      return true;
    }
  }

  /**
   * A fixed 400 by 100 document whose paint ignores the area asked for and draws the whole page
   * each time.
   */
  class Page extends Document
  { Page()
    { super(400, 100);
    }

    public void paint(Graphics g, int x, int y, int w, int h)
    { g.setColor(Color.black);
      if (shown == null)
      { g.drawString(Lang.str("Choose a product in the catalogue"), 10, 20);
        return;
      }
      // The title is bold 16 at y 25 and the price plain 12 at y 50, so the overlay's line at y 75
      // falls below both.
      g.setFont(new Font("Dialog", Font.BOLD, 16));
      g.drawString(shown.getTitle(), 10, 25);
      g.setFont(new Font("Dialog", Font.PLAIN, 12));
      g.drawString(Lang.str("Price") + ": " + Lang.price(shown.getPrice()), 10, 50);
    }

    /**
     * ADD puts one of the product shown in the order.
     */
    public boolean action(int what, int x, int y)
    { if (!accepts(what))
      { return false;
      }
      // accepts has already checked that shown is not null, so change always gets a product here.
      change(shown, 1);
      return true;
    }

    public boolean accepts(int what)
    { return what == ADD && shown != null;
    }
  }

  /**
   * The quantity of the product shown that is in the order.
   */
  class Overlay extends DocumentOverlay
  { String text;

    public void paint(Graphics g)
    { if (visible && text != null)
      { g.setColor(Color.red);
        g.drawString(text, 10, 75);
      }
    }

    /**
     * Recomputes the text from shown; it is null when nothing is shown or none of it is ordered,
     * and paint then draws nothing.
     */
    public void update()
    { text = shown == null || shown.getQty() == 0 ? null : Lang.str("In the order") + ": " + shown.getQty();
    }
  }

  /**
   * A list of lines painted by its painter, which also takes their mouse clicks.
   */
  static class Lines extends Canvas
  { Vector lines = new Vector();
    TabsPainter painter;

    Lines(TabsPainter painter)
    { this.painter = painter;
    }

    /**
     * Replaces every line by wrapping each object in a new ListLine, then repaints.
     */
    void show(Vector objects)
    { lines.removeAllElements();
      for (int i = 0; i < objects.size(); i++)
      { lines.addElement(new ListLine(objects.elementAt(i)));
      }
      repaint();
    }

    /**
     * Lines stack downward, each starting where the painter's returned height ended the one
     * before.
     */
    public void paint(Graphics g)
    { for (int i = 0, y = 0; i < lines.size(); i++)
      { y += painter.paint(g, (ListLine)lines.elementAt(i), 0, y, size().width, 16);
      }
    }

    public boolean mouseDown(Event e, int x, int y)
    { int i = y / 16;
      return i < lines.size() && painter.mouse(e, (ListLine)lines.elementAt(i), x, y - i * 16);
    }
  }
}
