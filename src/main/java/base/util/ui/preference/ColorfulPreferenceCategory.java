/*
 * Replaces the platform preference-category header with a themed label. onCreateView takes the
 * view the superclass builds, falling back to a new TextView if that throws, for example when the
 * cast fails. It then applies theme colors for background and text, a 36dp height, 16dp left
 * padding and 13sp vertically centered text.
 */
package base.util.ui.preference;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.ViewUtils;

import core.theme.res.ThemeResources;

public class ColorfulPreferenceCategory extends PreferenceCategory {

    /**
     * Reassigned on every onCreateView, so it only refers to the most recently created header
     * view.
     */
    private TextView textView;

    public ColorfulPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorfulPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected View onCreateView(ViewGroup parent) {
        textView = null;
        // The superclass view is kept when it is a TextView, so its layout parameters and id
        // survive; any other view type ends in the fallback.
        try {
            textView = (TextView) super.onCreateView(parent);
        } catch (Exception e) {
            textView = new TextView(parent.getContext());
        }
        // Styling failures are printed rather than thrown, so the header is still returned,
        // possibly only partly styled.
        try {
            textView.setBackgroundColor(ThemeResources.getInstance().getColor(R.color.common_statusbar_bg));
            textView.setHeight(ViewUtils.dpToPx(getContext(), 36.0F));
            textView.setPadding(ViewUtils.dpToPx(getContext(), 16.0F), 0, 0, 0);
            textView.setTextColor(ThemeResources.getInstance().getColor(R.color.common_statusbar_text_color));
            textView.setTypeface(Typeface.DEFAULT);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return textView;
    }


}
