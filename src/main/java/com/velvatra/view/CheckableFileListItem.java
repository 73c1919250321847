/*
 * Builds a file-list row by inflating the item_filelist layout and appending a checkbox inside its
 * item_ll container, then hands every Checkable call to that checkbox. The row's checked state is
 * therefore the checkbox's own state, and a parent can check or toggle the row through the
 * Checkable interface.
 */
package com.velvatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaldatra.toolkits.feature_clean.R;

public class CheckableFileListItem extends RelativeLayout implements Checkable {
    private CheckBox checkBox;

    public CheckableFileListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        this.checkBox = new CheckBox(getContext());
        this.checkBox.setButtonDrawable(R.drawable.base_checkbox_selector);
        // -2 is WRAP_CONTENT, and rules 11 and 15 are ALIGN_PARENT_RIGHT and CENTER_VERTICAL.
        LayoutParams checkboxLP = new LayoutParams(-2, -2);
        checkboxLP.addRule(11);
        checkboxLP.addRule(15);
        this.checkBox.setChecked(false);
        // The checkbox takes neither clicks nor focus, so a tap goes to the row rather than
        // flipping the box on its own.
        this.checkBox.setClickable(false);
        this.checkBox.setFocusable(false);
        this.checkBox.setLayoutParams(checkboxLP);
        // Inflating with a null root gives the view no layout params, which is why they are set by
        // hand below.
        View infoView = RelativeLayout.inflate(getContext(), R.layout.item_filelist, null);
        LinearLayout itemLL = (LinearLayout) infoView.findViewById(R.id.item_ll);
        LayoutParams itemLLLP = new LayoutParams(-1, -2);
        // Rule 0 is LEFT_OF with anchor id 10, and rule 9 is ALIGN_PARENT_LEFT. -1 makes the row
        // fill the parent's width.
        itemLLLP.addRule(0, 10);
        itemLLLP.addRule(9);
        infoView.setLayoutParams(itemLLLP);
        itemLL.addView(this.checkBox);
        addView(infoView);
    }

    @Override
    public boolean isChecked() {
        return this.checkBox.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checkBox.setChecked(checked);
    }

    @Override
    public void toggle() {
        this.checkBox.toggle();
    }
}
