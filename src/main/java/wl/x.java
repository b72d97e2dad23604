package wl;

/**
 * A line of an order: a product of the catalogue and the quantity of it that is ordered.
 */
public class x
{
  public String id;
  public String title;
  public float price;
  public int qty;

  public x(String id, String title, float price, int qty)
  { this.id = id;
    this.title = title;
    this.price = price;
    this.qty = qty;
  }

  public int Œ()
  { return qty;
  }

  public String Ś()
  { return title;
  }

  public float ŗ()
  { return price;
  }

  /**
   * True for a line that can't be changed.
   */
  public boolean ŕ()
  { return false;
  }
}
