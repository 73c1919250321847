/*
 * Compound button that swaps between a progress-style button and a plain button, with a border
 * shown only in progress mode. After inflation the three children are looked up by id, and the
 * view starts in progress mode at 0 of 100. Text and click listeners go to both children, so
 * switching modes with showProgress keeps them. Every public method that touches a child relies on
 * onFinishInflate having run.
 */
package app.toolbox.full.boost.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jaldatra.toolkits.feature_clean.R;
import com.xiaochen.progressroundbutton.AnimDownloadProgressButton;

import core.util.ViewUtils;

public class ProgressButton extends RelativeLayout {
    public AnimDownloadProgressButton progressButton;
    public Button button;
    public View border;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout must hold children with ids progress, button and border; a missing one leaves a
     * null field, and the first call on it throws.
     */
    private void initViews(){
        progressButton = (AnimDownloadProgressButton) findViewById(R.id.progress);
        progressButton.setButtonRadius(ViewUtils.dpToPx(getContext(), 4));
        progressButton.setState(1);
        progressButton.setMaxProgress(100);
        progressButton.setProgress(0);

        button = (Button) findViewById(R.id.button);
        border = findViewById(R.id.border);

        showProgress(true);
    }

    public void setCurrentText(String text){
        progressButton.setCurrentText(text);
        button.setText(text);
    }

    public void setOnButtonClickListener(View.OnClickListener l){
        button.setOnClickListener(l);
        progressButton.setOnClickListener(l);
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // Enabled state is passed to the plain button only; the progress button is not changed
        // here.
        button.setEnabled(b);
    }

    public void setProgressColors(int progress, int bg){
        progressButton.setProgressBtnBackgroundColor(progress);
        progressButton.setProgressBtnBackgroundSecondColor(bg);
    }

    /**
     * Returns its argument unchanged, reporting the mode just applied.
     */
    public boolean showProgress(boolean show) {
        if(show){
            progressButton.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            border.setVisibility(View.VISIBLE);
        }else{
            progressButton.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            border.setVisibility(View.GONE);
        }
        return show;
    }

    /**
     * Set the border background
     */
    public void setBorderBackground(Drawable background) {
        applyBackground(border, background);
    }
    /**
     * setBackground exists from API 16 (Jelly Bean); earlier versions use setBackgroundDrawable.
     */
    public static void applyBackground(View v, Drawable background) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(background);
        } else {
            v.setBackground(background);
        }
    }

    public void setTextColor(int color) {
        progressButton.setTextColor(color);
    }

    public void setTextCoverColor(int color) {
        progressButton.setTextCoverColor(color);
    }

    /**
     * Set the button background
     */
    public void setButtonBackground(Drawable background) {
        applyBackground(button, background);
    }

    public void setButtonTextColor(int color) {
        button.setTextColor(color);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super so the inflated children can be found.
        initViews();
    }
}
