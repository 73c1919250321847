/*
 * An edit field that shows a clear icon as its right compound drawable only while it has focus and
 * holds text, and empties the text when a touch ends over that icon. The view is its own focus
 * listener and text watcher; both paths decide visibility and call setClearIconVisible, which
 * swaps only the right drawable.
 */
package i.toolbox.full;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.jaldatra.toolkits.feature_clean.R;

public class CommonClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher 
{
	private Drawable clearIcon;

	public CommonClearEditText(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.editTextStyle);
	}
	public CommonClearEditText(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initClearIcon();
	}


	/**
	 * clearIcon的初始化
	 * */
	private void initClearIcon()
	{
		// Index 2 is the right drawable: one set in XML is kept, otherwise a packaged icon is
		// used; bounds are set because setCompoundDrawables draws with the drawable's own bounds.
		clearIcon = getCompoundDrawables()[2];
		if(clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.common_icon_menu_search_input);
		}
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

		setClearIconVisible(false);

		// onFocusChangeListener
		setOnFocusChangeListener(this);
		// TextWatcher
		addTextChangedListener(this);
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Testing the current right drawable means taps only clear while the icon is showing.
		if(getCompoundDrawables()[2] != null) {
			if(event.getAction() == MotionEvent.ACTION_UP) {
				// Only x is tested: with width 400, right padding 10 and a 40 px icon, a release
				// strictly between 350 and 390 clears, at any height.
				boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())) &&  (event.getX() < (getWidth() - getPaddingRight()));
				if(isInnerWidth) {
					// 点击清空
					setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置清除图标的显示与隐藏
	 *
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
}
