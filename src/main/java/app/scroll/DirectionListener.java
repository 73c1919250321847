/*
 * Callback that receives a scroll direction and the current scroll offset.
 */
package app.scroll;

public interface DirectionListener {
    void onDirectionChanged(boolean scroll, int scrollY);
}
