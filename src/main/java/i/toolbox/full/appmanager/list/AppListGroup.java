/*
 * List-backed group for the app manager's expandable lists, holding KeyedChild items under a key.
 * The expanded state is stored in the checked field. The numbered variants getChild2 and
 * setExpanded2 delegate to getChild and setExpanded.
 */
package i.toolbox.full.appmanager.list;

import base.util.ui.listview.KeyedChild;
import base.util.ui.listview.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

public class AppListGroup implements ExpandableGroup {
	
	public String key;
	
	public List<KeyedChild> items;
	
	public boolean checked = false;
	
	public String title;
	
	/**
	 * Items start empty. The no-argument constructor below leaves key null.
	 */
	public AppListGroup(String key) {
        this.items = new ArrayList<KeyedChild>();
        this.key = key;
	}
	@Override
	public int getChildCount() {
		return items.size();
	}
	@Override
	public void addChild(KeyedChild item) {
		items.add(item);
	}
    @Override
    public void setExpanded(boolean flag) {
        checked = flag;
    }
	@Override
	public KeyedChild removeChild(int index) {
		try {
			// Any exception, such as an out-of-range index, returns null instead of propagating,
			// unlike getChild.
			return items.remove(index);
		}catch(Exception e){
			return null;
		}
	}

	public KeyedChild getChild(int index) {
		// Throws IndexOutOfBoundsException for a bad index.
		return items.get(index);
	}

	@Override
	public KeyedChild getChild2(int index) {
		return getChild(index);
	}

	public void setExpanded2(boolean flag) {
		setExpanded(flag);
	}
	@Override
	public String getKey() {
		return key;
	}

	public AppListGroup() {
		this.items = new ArrayList<KeyedChild>();
	}

	public void setHighlighted(boolean flag) {
	}
}
