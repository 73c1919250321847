/*
 * Subclasses CheckBoxPreference with an XML inflation constructor and an onBindView override that
 * only delegates, so it binds and behaves like the platform checkbox.
 */
package base.util.ui.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

public class ColorfulCheckboxPreference extends CheckBoxPreference {

    public ColorfulCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
    }
}
