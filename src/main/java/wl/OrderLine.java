package wl;

/**
 * A line of an order: a product of the catalogue and the quantity of it that is ordered.
 */
public class OrderLine
{
  public String id;
  public String title;
  public float price;
  public int qty;

  public OrderLine(String id, String title, float price, int qty)
  { this.id = id;
    this.title = title;
    this.price = price;
    this.qty = qty;
  }

  public int getQty()
  { return qty;
  }

  public String getTitle()
  { return title;
  }

  public float getPrice()
  { return price;
  }

  /**
   * True for a line that can't be changed.
   */
  public boolean isReadOnly()
  { return false;
  }
}
