/*
 * Abstract titlebar fragment activity whose onCreate only delegates to
 * BaseTitlebarFragmentActivity and adds no permission handling.
 */
package i.toolbox.full.permission;

import android.os.Bundle;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

public abstract class PerimissionBaseTitlebarFragmentActivity extends BaseTitlebarFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
