/*
 * Group contract: a keyed container of keyed children, addressed by position, with an expanded
 * flag.
 */
package base.util.ui.listview;

public interface ExpandableGroup
{
	void addChild(KeyedChild child);

	int getChildCount();

	KeyedChild getChild2(int childPos);

	String getKey();

	void setExpanded(boolean expanded);

	KeyedChild removeChild(int childPos);
}
