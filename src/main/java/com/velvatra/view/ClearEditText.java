/*
 * An EditText that shows a clear icon in its right compound-drawable slot and empties the field
 * when a tap ends over that icon. It registers itself as its own focus and text listener. Text
 * changes show the icon whenever there is text. Gaining focus shows it only if there is text, and
 * losing focus hides it.
 */
package com.velvatra.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jaldatra.toolkits.feature_clean.R;

public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        // Compound drawables come in the order left, top, right, bottom, so index 2 is a right
        // drawable set in XML. The resource icon is used only when there is none.
        this.clearIcon = getCompoundDrawables()[2];
        if (this.clearIcon == null) {
            this.clearIcon = getResources().getDrawable(R.drawable.icon_menu_search_input);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set to the
        // intrinsic size first or the icon would not appear.
        this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // A later call to setOnFocusChangeListener from outside replaces this listener and stops
        // the focus-based show and hide.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean z = true;
        if (hasFocus) {
            if (getText().length() <= 0) {
                z = false;
            }
            setClearIconVisible(z);
            return;
        }
        setClearIconVisible(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This shows the icon for any non-empty text even while the field is unfocused. For
        // example, setText("a") on an unfocused field shows it.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    protected void setClearIconVisible(boolean visible) {
        // Only the right slot changes. The left, top and bottom drawables are read back and kept
        // as they are.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], visible ? this.clearIcon : null, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action 1 is ACTION_UP. The hit test only runs while the icon is shown in the right slot.
        if (getCompoundDrawables()[2] != null && event.getAction() == 1) {
            // a tap inside the clear icon's area empties the field
            boolean touchable = event.getX() > ((float) getWidth() - ((float) getPaddingRight()) - ((float) this.clearIcon.getIntrinsicWidth())) && event.getX() < ((float) (getWidth() - getPaddingRight()));
            if (touchable) {
                setText("");
            }
        }
        // The event still goes to EditText, so cursor placement and focus work as usual after a
        // clear. For example, with width 400, right padding 10 and a 40px icon, a lift at x
        // between 350 and 390 clears the text.
        return super.onTouchEvent(event);
    }
}
