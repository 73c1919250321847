/*
 * Receives a shown or hidden flag, a progress value and header height.
 */
package app.scroll;

public interface ScrollListener {

    void onScrollChanged(boolean isShown, float progress, int headerHeight);

}
