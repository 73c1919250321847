/*
 * Static theming hook that both base activities call from onCreate.
 */
package base.util.ui.activity;

import android.app.Activity;

public class ActivityThemer
{
	public static void applyTheme(Activity activity)
	{
	}
}
