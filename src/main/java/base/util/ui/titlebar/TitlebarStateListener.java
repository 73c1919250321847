/*
 * Single-method listener interface that receives a titlebar state as an int.
 */
package base.util.ui.titlebar;

public interface TitlebarStateListener {
	void onTitlebarStateChanged(int newState);
}
