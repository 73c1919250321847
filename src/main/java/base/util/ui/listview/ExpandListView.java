/*
 * Floating-group expandable list that wraps every adapter it is given in
 * WrapperExpandableListAdapter. setAdapter also keeps each group's expanded flag in step with the
 * list through expand and collapse listeners. The static helpers work on any ExpandableListView:
 * one blocks group toggling, the other mirrors expansion state.
 */
package base.util.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;

public class ExpandListView extends FloatingGroupExpandableListView
{

	public ExpandListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ExpandListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public static void applyGroupClickLock(ExpandableListView listView, final boolean expandable)
	{
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				// Returning true consumes the click, so with expandable false, tapping a group
				// neither expands nor collapses it.
				return !expandable;
			}
		});
	}

	/**
	 * Every group the adapter returns must implement ExpandableGroup, or the casts in these
	 * listeners throw ClassCastException.
	 */
	public static void bindExpandListeners(ExpandableListView listView, final ExpandableListAdapter adapter)
	{
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
			@Override
			public void onGroupExpand(int groupPosition)
			{
				((ExpandableGroup) adapter.getGroup(groupPosition)).setExpanded(true);
			}
		});

		listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
		{
			@Override
			public void onGroupCollapse(int groupPosition)
			{
				((ExpandableGroup) adapter.getGroup(groupPosition)).setExpanded(false);
			}
		});
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter)
	{
		super.setAdapter(new WrapperExpandableListAdapter(adapter));
		// Listeners use the unwrapped adapter, so group positions index its own groups directly.
		bindExpandListeners(this, adapter);
	}

	/**
	 * Same wrapping as setAdapter, but without the expansion listeners, so group expanded flags
	 * are not updated.
	 */
	public void setAdapter2(ExpandableListAdapter adapter)
	{
		super.setAdapter(new WrapperExpandableListAdapter(adapter));
	}

	public void setExpandable(boolean expandable)
	{
		// Installs a new group click listener, replacing any one set earlier.
		applyGroupClickLock(this, expandable);
	}
}
