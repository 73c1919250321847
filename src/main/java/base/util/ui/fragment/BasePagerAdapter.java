/*
 * Abstract FragmentPagerAdapter that keeps its FragmentManager and ViewPager so a page's fragment
 * can be found by position. It rebuilds the tag FragmentPagerAdapter gives the fragments it adds.
 */
package base.util.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public abstract class BasePagerAdapter extends FragmentPagerAdapter
{

	private FragmentManager fm;
	private ViewPager pager;

	public BasePagerAdapter(FragmentManager fm, ViewPager pager)
	{
		super(fm);
		setFM(fm);
		setPager(pager);
	}

	private static String makeFragmentName(int viewId, int index)
	{
		// With pager id 7 and index 2 this yields "android:switcher:7:2". It only matches when
		// getItemId returns the position, as it does by default.
		return "android:switcher:" + viewId + ":" + index;
	}

	public Fragment findFragmentByIndex(int index)
	{
		return getFM().findFragmentByTag(makeFragmentName(getPager().getId(), index));
	}

	public FragmentManager getFM()
	{
		return fm;
	}

	public ViewPager getPager()
	{
		return pager;
	}

	public void setFM(FragmentManager fm)
	{
		this.fm = fm;
	}

	public void setPager(ViewPager pager)
	{
		this.pager = pager;
	}
}
