package wl;

/**
 * A line of an order read back from the server; it can't be changed.
 */
public class r extends x
{
  public r(String id, String title, float price, int qty)
  { super(id, title, price, qty);
  }

  public boolean ŕ()
  { return true;
  }
}
