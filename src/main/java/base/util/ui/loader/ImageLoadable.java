/*
 * Gives every implementing activity and fragment one shared PauseOnScrollListener constant.
 */
package base.util.ui.loader;

import base.util.ui.loader.source.PauseOnScrollListener;

public interface ImageLoadable
{

	public static final PauseOnScrollListener defaultOptions = new PauseOnScrollListener(null,
			true, true);

}
