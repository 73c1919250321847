/*
 * Mutable holder of two public int fields.
 */
package base.util.ui.listview;

public class IntPair
{
	public int first;
	public int second;

	public IntPair(int first, int second)
	{
		super();
		this.first = first;
		this.second = second;
	}
}
