// Stand-in for the icon-font library's font type (relocated Android-Iconics core): a font asset whose glyphs are
// named PREFIX_ICON_X.
package core.view.icon;

import android.content.Context;
import android.graphics.Typeface;

public interface IconTypeface {
    Typeface getTypeface(Context context);

    String getPrefix();

    FontIcon getIcon(String name);
}
