// Stand-in: bridges an old support-library class that material-dialogs 0.8.6.2 names onto androidx/framework (the support AARs clash with androidx res).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatCheckBox extends androidx.appcompat.widget.AppCompatCheckBox {
    public AppCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
