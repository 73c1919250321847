/*
 * Mutable holder of three public int fields set by its constructor.
 */
package base.util.ui.listview;

public class IntTriple
{
	public int first;
	public int second;
	public int third;

	public IntTriple(int first, int second, int third)
	{
		super();
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
