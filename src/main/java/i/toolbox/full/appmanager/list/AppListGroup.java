package i.toolbox.full.appmanager.list;

import base.util.ui.listview.KeyedChild;
import base.util.ui.listview.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * setExpanded stores into the checked flag, so expanding and checking share one state.
 */
public class AppListGroup implements ExpandableGroup {
	
	public String key;
	
	public List<KeyedChild> children;
	
	public boolean checked = false;
	
	public String title;
	
	/**
	 * Children start empty. The no-argument constructor below leaves key null.
	 */
	public AppListGroup(String key) {
        this.children = new ArrayList<KeyedChild>();
        this.key = key;
	}
	@Override
	public int getChildCount() {
		return children.size();
	}
	@Override
	public void addChild(KeyedChild item) {
		children.add(item);
	}
    @Override
    public void setExpanded(boolean flag) {
        checked = flag;
    }
	@Override
	public KeyedChild removeChild(int index) {
		// An out-of-range index returns null here, while getChild still throws.
		try {
			return children.remove(index);
		}catch(Exception e){
			return null;
		}
	}

	@Override
	public KeyedChild getChild(int index) {
		return children.get(index);
	}
	@Override
	public String getKey() {
		return key;
	}

	public AppListGroup() {
		this.children = new ArrayList<KeyedChild>();
	}

	public void setHighlighted(boolean flag) {
	}
}
