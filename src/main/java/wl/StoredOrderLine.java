package wl;

/**
 * A line of an order read back from the server; it can't be changed.
 */
public class StoredOrderLine extends OrderLine
{
  public StoredOrderLine(String id, String title, float price, int qty)
  { super(id, title, price, qty);
  }

  public boolean isReadOnly()
  { return true;
  }
}
