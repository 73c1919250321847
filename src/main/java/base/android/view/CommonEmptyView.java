/*
 * A vertical LinearLayout with centred gravity that shows one message, reusing a child TextView
 * with id text1 if it has one, or else creating one on the first setContent call.
 */
package base.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "nothing here" view of a list: a centred message (setContent).
 */
public class CommonEmptyView extends LinearLayout {
    private TextView textView;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setContent(CharSequence text) {
        // The lookup repeats on each call until a view is cached, so a text1 child added after
        // construction is still found.
        if (textView == null) {
            textView = findViewById(android.R.id.text1);
        }
        // With no text1 child, a centred wrap-content TextView is appended once, and later calls
        // reuse it through the cached field.
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        textView.setText(text);
    }
}
