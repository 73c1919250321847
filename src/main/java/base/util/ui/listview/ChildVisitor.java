/*
 * Callback that receives a group and child position during the adapter's reverse traversal.
 */
package base.util.ui.listview;

public interface ChildVisitor
{
	public void onChildVisit(int groupPos, int childPos);
}
