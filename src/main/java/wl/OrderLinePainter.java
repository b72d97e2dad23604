package wl;

import ilab.awt.CommandHandler;
import ilab.awt.ListLine;
import ilab.awt.TabsPainter;
import ilab.awt.util;
import ilab.util.Colors;
import ilab.util.Lang;
import ilab.util.etc;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;

public class OrderLinePainter extends TabsPainter
{
  CommandHandler handler;
  int plusCommand;
  int minusCommand;

  public OrderLinePainter(CommandHandler handler, int plus, int minus)
  { super("10 100 R37");
    this.handler = handler;
    plusCommand = plus;
    minusCommand = minus;
  }

  public String subline(ListLine ll, int col)
  { OrderLine order = (OrderLine)ll.o;
    switch (col)
    { case 0: return etc.str(order.getQty());
      case 1: return order.getTitle();
      case 2: return Lang.price(order.getPrice());
    }
    return null;
  }

  public int paint(Graphics g, ListLine ll, int x, int y, int w, int h)
  { OrderLine order = (OrderLine)ll.o;
    // Lines where isReadOnly() is false get minus and plus icons, each h wide, which shifts the
    // columns right by 2h.
    if (order != null && !order.isReadOnly())
    { util.minus(g, x, y, h);
      x += h;
      w -= h;
      util.plus(g, x, y, h);
      x += h;
      w -= h;
    }
    super.paint(g, ll, x, y, w, h);
    // The line height is fixed at 16, and the hit test in mouse assumes it.
    return 16;
  }

  public Color color(ListLine line, int col)
  { return Colors.color("order.text");
  }

  public boolean mouse(Event evt, ListLine ll, int x, int y)
  { OrderLine order = (OrderLine)ll.o;
    if (order == null || order.isReadOnly())
    { return false;
    }
    // x below 18 hits the minus icon and runs minusCommand. x from 18 to 33 hits plus and runs
    // plusCommand.
    switch ((x - 2) / 16)
    { case 0:
        handler.command(order, minusCommand, null);
        return true;
      case 1:
        handler.command(order, plusCommand, null);
        return true;
    }
    return false;
  }
}
