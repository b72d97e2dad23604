package ilab.awt;

/**
 * One line of a list, holding the object it shows.
 */
public class ListLine
{
	public Object o;

	public ListLine(Object o)
	{
		this.o = o;
	}
}
