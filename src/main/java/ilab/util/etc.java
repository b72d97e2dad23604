/*
 * Turns int and float values into their decimal text with String.valueOf.
 */
package ilab.util;

public class etc
{
  public static String str(int i)
  { return String.valueOf(i);
  }

  public static String str(float f)
  { return String.valueOf(f);
  }
}
