/*
 * Takes a command with its target object, numeric id and text.
 */
package ilab.awt;

public interface CommandHandler
{
	public void command(Object target, int id, String s);
}
