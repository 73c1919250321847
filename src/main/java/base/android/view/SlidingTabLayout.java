package base.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or Fragment call
 * {@link #setViewPager(ViewPager)} providing it the ViewPager this layout is being used for.
 * <p>
 * The colors can be customized in two ways. The first and simplest is to provide an array of colors
 * via {@link #setSelectedIndicatorColors(int...)}. The
 * alternative is via the {@link base.android.view.SlidingTabLayout.TabColorizer} interface which provides you
 * complete control over which color is used for any individual position.
 * <p>
 * The views used as tabs can be customized by calling {@link #setTabViewIds(int, int)},
 * providing the ID of a layout to inflate and ID of the TextView contained within.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Allows complete control over the colors drawn in the tab layout. Set with
     * {@link #setCustomTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer {

        /**
         * @return return the color of the indicator used when {@code position} is selected.
         */
        int getIndicatorColor(int position);

    }

    /**
     * Keeps the scroll state so that onPageSelected moves the indicator only when the pager is
     * idle. All events are forwarded to the client listener.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        private int scrollState;

        @Override
        public void onPageScrollStateChanged(int i) {
            this.scrollState = i;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(i);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabCount = tabStrip.getChildCount();
            // Returns before forwarding, so the client listener does not receive these calls.
            if ((tabCount == 0) || (position < 0) || (position >= tabCount)) {
                // If we don't have tabs, just return
                return;
            }

            // Update the lines position to take into account the scroll offset
            tabStrip.setScrollPosition(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // The scroll follows the drag by a fraction of the current tab's width. For example,
            // an offset of 0.5 on a 200 px tab gives 100 px.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled already positions the indicator. Moving it
            // here as well would make it jump.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                // Update the indicator if we're not currently scrolling
                tabStrip.setScrollPosition(position, 0f);
                scrollToTab(position, 0);
            }
            int size = tabStrip.getChildCount();
            // Resets every tab so that only the selected page's tab is marked.
            for (int i = 0; i < size; i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    /**
     * Matches the clicked view by identity among the strip's children. Exceptions from the title
     * lookup are caught after the page has already been switched.
     */
    private class TabClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    try {
                        String chosen=getContext().getString(R.string.customize_user);
                        if (!chosen.equals(viewPager.getAdapter().getPageTitle(i))) {
                            chosen=getContext().getString(R.string.system_apps);
                            chosen.equals(viewPager.getAdapter().getPageTitle(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Sets whether the tabs share the available width evenly.
     *
     * @param distributeEvenly the new flag value
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        // Applies only to tabs built afterwards by populateTabs.
        this.distributeEvenly = distributeEvenly;
    }

    private static final int TITLE_OFFSET_DIPS = 24;

    private final SlidingTabStrip tabStrip;

    private int tabViewLayoutId;
    private int tabViewTextViewId;

    private int tabPadding;

    private boolean distributeEvenly;

    private ViewPager viewPager;
    private SparseArray<String> tabContentDescriptions = new SparseArray<String>();
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Instantiates a new sliding tab layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new sliding tab layout.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // 24 dp converted to pixels. For example, a density of 2.0 gives 48 px.
        tabPadding = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Requires a pager with an adapter. With a custom layout, tabViewTextViewId must exist in it,
     * or setting the text colour fails.
     */
    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final OnClickListener tabClickListener = new TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            // Inflate the title from the layout XML
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip,
                        false);
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
                // Setup the style.
                tabTitleView.setTextColor(ThemeResources.getInstance().getColorStateList(
                        R.color.tab_text_selector));
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (distributeEvenly) {
                // This cast requires LinearLayout.LayoutParams. The default tab view sets them.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView
                        .getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            tabTitleView.setSingleLine();
            tabView.setOnClickListener(tabClickListener);
            String desc = tabContentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            tabStrip.addView(tabView);
            // The initial selected state mirrors the pager's current page.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    /**
     * Scrolls so the target tab sits tabPadding from the left edge. The first tab at rest stays
     * flush at 0. For example, a tab left of 300 with a padding of 48 gives scrollX 252.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= tabPadding;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Create the default view to be used for tabs. This is called if a custom tab view is not set via
     * {@link #setTabViewIds(int, int)}.
     *
     * @param context the context
     * @return the text view
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        textView.setAllCaps(true);

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    /**
     * Set the layout id to be inflated as the tab view. The view's text label should be identified by
     * the {@code textViewResId}.
     *
     * @param layoutResId  - Resource id of the layout to be inflated
     * @param textViewResId - The id of the tab's text view
     */
    public void setTabViewIds(int layoutResId, int textViewResId) {
        // Takes effect on the next populateTabs call, so it should be set before setViewPager.
        this.tabViewLayoutId = layoutResId;
        this.tabViewTextViewId = textViewResId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so theme events are not delivered to a detached view.
        // The matching unregister happens in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the tabs with the current theme colors.
     */
    public void onEventMainThread(ThemeChangedEvent event) {
        // Rebuilds every tab, and populateTabs dereferences viewPager, so tabs are rebuilt only
        // when a pager is set.
        if (tabStrip != null) {
            tabStrip.removeAllViews();

            int[] color = new int[1];
            color[0] = ThemeResources.getInstance().getColor(R.color.slide_indicator_color);
            setSelectedIndicatorColors(color);

            if (viewPager != null) {
                populateTabs();
            }
        }
    }

    /**
     * Set the {@link base.android.view.SlidingTabLayout.TabColorizer} to use.
     * <p>
     * Alternatively you can use {@link #setSelectedIndicatorColors(int...)}.
     *
     * @param tabColorizer the tab colorizer
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Sets the on page change listener.
     *
     * @param listener the new on page change listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Pass the client listener here rather than to the pager, because setViewPager replaces
        // the pager's listener with its own forwarding one.
        this.pageChangeListener = listener;
    }

    /**
     * Sets the selected indicator colors.
     *
     * @param colors the new selected indicator colors
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Sets the view pager.
     *
     * @param viewPager the new view pager
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed even when the pager is null, so passing null leaves an empty strip.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new PageChangeListener());
            populateTabs();
        }
    }

}
