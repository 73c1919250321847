/*
 * Applies the custom multlang_text attribute as the view's text during construction. This runs
 * after the superclass has handled its own attributes, so a value here replaces any android:text.
 * A resource reference is applied by id; otherwise the literal string is used.
 */
package base.multlang;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jaldatra.toolkits.feature_clean.R;

/**
 * 从 multlang_text 属性读取文本：优先按资源 id 设置，否则按字符串设置.
 */
public class MultLangTextView extends AppCompatTextView
{

	public MultLangTextView(Context context, AttributeSet paramAttributeSet)
	{
		super(context, paramAttributeSet);
		initFromAttributes(context, paramAttributeSet);
	}

	private void initFromAttributes(Context context, AttributeSet paramAttributeSet)
	{
		TypedArray a = context.obtainStyledAttributes(paramAttributeSet, R.styleable.multlang);

		// -1 is returned when the attribute is absent or is a literal string rather than a
		// reference. In that case an empty or missing string leaves the text from the superclass
		// untouched.
		final int textId = a.getResourceId(R.styleable.multlang_text, -1);

		if (textId == -1)
		{
			final String text = a.getString(R.styleable.multlang_text);
			if (!TextUtils.isEmpty(text))
			{
				super.setText(text);
			}
		}
		else
		{
			super.setText(textId);
		}

		a.recycle();
	}

	public MultLangTextView(Context context, AttributeSet paramAttributeSet, int paramInt)
	{
		super(context, paramAttributeSet, paramInt);
		initFromAttributes(context, paramAttributeSet);
	}

}
