/*
 * Backs an expandable list with an ordered group list plus a table from group key to list
 * position, which must stay in step with it. Children are added by group key, and the group is
 * created on first use. Removing a group's last child drops the group and shifts later positions
 * down.
 */
package base.util.ui.listview;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import core.util.LogUtils;

public abstract class KeyedExpandableAdapter extends BaseExpandableListAdapter
{
	protected final static String TAG = KeyedExpandableAdapter.class.getSimpleName();
	private List<ExpandableGroup> groups = new ArrayList<ExpandableGroup>();
	private Hashtable<String, Integer> groupIndex = new Hashtable<String, Integer>();

	public void addChild(ExpandableGroup group, KeyedChild child)
	{
		// If the key is known, the child goes into the stored group at that position; the passed
		// group object is ignored.
		Integer groupPos = groupIndex.get(group.getKey());
		if (groupPos == null)
		{
			// no such group, add group first
			groupPos = addGroup(group);
		}

		if (groupPos != -1)
		{
			getGroup(groupPos).addChild(child);
			notifyDataSetChanged();
		}
	}

	public int addGroup(ExpandableGroup group)
	{
		groups.add(group);
		// indexOf uses equals, so the stored value is the first equal element's position, for
		// example 2 after adding C to [A, B]. A repeated key overwrites the earlier entry while
		// the older group stays listed.
		groupIndex.put(group.getKey(), groups.indexOf(group));

		notifyDataSetChanged();

		return groups.indexOf(group);
	}

	public void clear2()
	{
		groups.clear();
		groupIndex.clear();

		notifyDataSetChanged();
	}

	@Override
	public KeyedChild getChild(int groupPosition, int childPosition)
	{
		// Only upper bounds are checked: positions past the end return null, while negative ones
		// throw.
		if (groupPosition < groups.size())
		{
			if (childPosition < groups.get(groupPosition).getChildCount())
			{ return getGroup(groupPosition).getChild2(childPosition); }
		}
		return null;
	}

	// sum of children over all groups
	public int getTotalChildCount()
	{
		int sum = 0;

		for (int i = 0; i < getGroupCount(); i++)
		{
			sum += getChildrenCount(i);
		}

		return sum;
	}

	@Override
	public ExpandableGroup getGroup(int groupPosition)
	{
		if (groupPosition < groups.size())
		{ return groups.get(groupPosition); }
		return null;
	}

	public List<ExpandableGroup> getGroups()
	{
		return groups;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return getGroup(groupPosition).getChildCount();
	}

	@Override
	public int getGroupCount()
	{
		return groups.size();
	}

	public Hashtable<String, Integer> getGroupIndex()
	{
		return groupIndex;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	public void removeChild(int groupPos, int childPos)
	{
		try
		{
			ExpandableGroup group = getGroup(groupPos);
			group.removeChild(childPos);
			notifyDataSetChanged();
			if (group.getChildCount() == 0)
			{
				// remove group in case of the group got no child
				removeGroup(groupPos);
			}

		}
		catch (Exception e)
		{
			LogUtils.error(TAG, e);
		}
	}

	public void removeChildNoNotify(int groupPos, int childPos)
	{
		try
		{
			ExpandableGroup group = getGroup(groupPos);
			group.removeChild(childPos);
			// No notify here, so observers hear of the change only when the group empties and
			// removeGroup notifies.
			if (group.getChildCount() == 0)
				removeGroup(groupPos);
		}
		catch (Exception e)
		{
			LogUtils.error(TAG, e);
		}
	}

	public void removeGroup(int groupPos)
	{
		ExpandableGroup group = groups.remove(groupPos);
		groupIndex.remove(group.getKey());
		// Later groups move down one, so their entries are rewritten. Removing 0 from [A, B, C]
		// maps B to 0 and C to 1.
		for (int i = groupPos; i < groups.size(); i++)
		{
			groupIndex.put(groups.get(i).getKey(), i);
		}

		notifyDataSetChanged();
	}

	public void setData(List<ExpandableGroup> groups, Hashtable<String, Integer> groupIndex)
	{
		// Both references are stored as given and nothing is notified; the caller must pass a
		// table that matches the list.
		setGroups(groups);
		setGroupIndex(groupIndex);
	}

	public void setGroup(ExpandableGroup group, int pos)
	{
		groups.set(pos, group);
		// Only the new group's key is written; any entry under the replaced group's key is left as
		// it was.
		groupIndex.put(group.getKey(), groups.indexOf(group));
	}

	public void setGroups(List<ExpandableGroup> groups)
	{
		this.groups = groups;
	}

	public void setGroupIndex(Hashtable<String, Integer> groupIndex)
	{
		this.groupIndex = groupIndex;
	}

	public void forEachChildReverse(ChildVisitor visitor)
	{
		try
		{
			int groupCount = getGroupCount();
			// Going backward lets a visitor remove the current child or group without shifting
			// positions still to come. A thrown error ends the walk and is printed.
			for (int i = groupCount - 1; i >= 0; i--)
			{
				ExpandableGroup group = getGroup(i);
				int childCount = group.getChildCount();
				for (int j = childCount - 1; j >= 0; j--)
					visitor.onChildVisit(i, j);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}
}
