/*
 * Static init entry point of the multlang package, taking a Context.
 */
package base.multlang;

import android.content.Context;

public class MultLangUtil
{

	public static void init(Context context)
	{
	}

}
