/*
 * Single-method callback interface, onTitlebarReady, taking no arguments and returning nothing.
 */
package base.util.ui.titlebar;

public interface TitlebarCallback {
    void onTitlebarReady();
}
