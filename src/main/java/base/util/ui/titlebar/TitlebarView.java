/*
 * RelativeLayout that caches its child views by id once inflation finishes and exposes setters for
 * the text, color and visibility of its back, title, ad, action and menu children.
 * setOnClickListener is redirected to those five children instead of the layout itself, which is
 * how BaseTitlebarFragmentActivity receives per-child clicks. Each setter dereferences a cached
 * field without a null check. The layout must therefore contain the matching ids, and setters can
 * only be used after onFinishInflate.
 */
package base.util.ui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

public class TitlebarView extends RelativeLayout {

    private RelativeLayout container;
    private ImageView backView;
    private TextView titleView;
    private IconicsTextView adView;
    private IconicsTextView actionView;
    private IconicsTextView menuView;

    public TitlebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * findViewById checks this view first, so when the titlebar itself has id container_rl, as
     * BaseTitlebarFragmentActivity's lookup expects, container is this view. The back icon falls
     * back to titlebar_back_iv for layouts that use the older id.
     */
    private void bindViews() {
        container = (RelativeLayout) findViewById(R.id.container_rl);
        backView = (ImageView) findViewById(R.id.back_iv);
        if(backView==null){
            backView = (ImageView) findViewById(R.id.titlebar_back_iv);
        }
        titleView = (TextView) findViewById(R.id.title_tv);
        adView = (IconicsTextView) findViewById(R.id.ad_iv);
        actionView = (IconicsTextView) findViewById(R.id.action_iv);
        menuView = (IconicsTextView) findViewById(R.id.menu_iv);
    }


    public TextView getTitleTextView() {
        return titleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    public void setActionText(String actionText) {
        actionView.setText(actionText);
    }

    public void setActionTextColor(int color) {
        actionView.setTextColor(color);
    }

    public void setActionVisible(boolean visible) {
        actionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAdText(String adText) {
        adView.setText(adText);
    }

    public void setAdTextColor(int color) {
        adView.setTextColor(color);
    }

    public void setAdVisible(boolean visible) {
        adView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackVisible(boolean visible) {
        backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the whole container; when container is this view, the entire titlebar disappears.
     */
    public void setContainerVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMenuText(String menuText) {
        menuView.setText(menuText);
    }

    public void setMenuTextColor(int color) {
        menuView.setTextColor(color);
    }

    public void setMenuVisible(boolean visible) {
        menuView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
        titleView.setOnClickListener(listener);
        adView.setOnClickListener(listener);
        actionView.setOnClickListener(listener);
        menuView.setOnClickListener(listener);
    }

    public IconicsTextView getMenu() {
        return menuView;
    }
}
