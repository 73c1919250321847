/*
 * Lets a listener claim drag gestures on this layout while its children still receive the touches
 * the listener does not claim. onInterceptTouchEvent asks the listener on each down and move
 * whether to take over, passing the distance from the down point. Once it does, events come to
 * onTouchEvent, which gives the listener a down, move and up sequence and sends children one
 * cancel. When the listener lets go, onTouchEvent replays the saved down to children before
 * resuming normal delivery. Children are fed by hand through dispatchToChildren, which hit-tests
 * from the topmost child and shifts coordinates into that child's frame. With no listener set, the
 * layout behaves as a plain RelativeLayout.
 */
package base.android.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class TouchInterceptionRelativeLayout extends RelativeLayout {

    /**
     * Origin for the translation passed to the listener; it is reset to the current point when a
     * drag starts mid-gesture, so deltas begin at 0.
     */
    private PointF downPoint;
    /**
     * Copy of the last down event, used as the template for replayed and synthesized downs.
     */
    private MotionEvent downEvent;
    /**
     * True once children have been sent a cancel or an end event for this stretch of the gesture,
     * so they do not get it twice.
     */
    private boolean cancelSent;
    /**
     * True while children still need the saved down replayed before further events.
     */
    private boolean downPending;
    private boolean dragging;
    /**
     * True once the listener has received a down for the current drag.
     */
    private boolean childDownSent;

    private ScrollInterceptionListener interceptionListener;

    /**
     * subEvs are delivered before ev, so a replayed down reaches the child ahead of the move or up
     * it belongs to.
     */
    private void dispatchToChildren(MotionEvent ev, MotionEvent... subEvs) {
        if (ev == null) {
            return;
        }

        int n = getChildCount();
        // Children are tried from last to first, topmost first, and the loop stops at the first
        // one that handles the event.
        for (int i = n - 1; i >= 0; i--) {
            View v = getChildAt(i);
            if (v == null) {
                continue;
            }

            Rect r = new Rect();
            v.getHitRect(r);
            MotionEvent e = MotionEvent.obtainNoHistory(ev);
            // Hit-testing uses this layout's coordinates, and only afterwards is the copy shifted:
            // a child at left 40, top 100 touched at (60,130) receives (20,30).
            if (r.contains((int) e.getX(), (int) e.getY())) {
                boolean handled = false;

                float lOffset = -v.getLeft();
                float tOffset = -v.getTop();
                if (subEvs != null) {
                    for (MotionEvent se : subEvs) {
                        if (se != null) {
                            MotionEvent se2 = MotionEvent.obtainNoHistory(se);
                            se2.offsetLocation(lOffset, tOffset);
                            handled |= v.dispatchTouchEvent(se2);
                            se2.recycle();
                        }
                    }
                }
                e.offsetLocation(lOffset, tOffset);
                try {
                    handled |= v.dispatchTouchEvent(e);
                } catch (Exception ignore) {
                    handled = true;
                } finally {
                    e.recycle();
                }

                if (handled) {
                    break;
                }
            } else {
                e.recycle();
            }
        }
    }

    private MotionEvent obtainWithAction(MotionEvent base, int action) {
        MotionEvent copy = MotionEvent.obtainNoHistory(base);
        copy.setAction(action);
        return copy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (interceptionListener == null) {
            return false;
        }

        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downPoint = new PointF(event.getX(), event.getY());
                downEvent = MotionEvent.obtainNoHistory(event);
                downPending = true;
                // Called with started false and zero deltas. Returning true here claims the whole
                // gesture, and childDownSent is set to match because onTouchEvent then forwards
                // this down to the listener.
                dragging = interceptionListener.shouldInterceptMotion(event, false, 0f, 0f);
                childDownSent = dragging;
                cancelSent = false;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (downPoint == null) {
                    downPoint = new PointF(event.getX(), event.getY());
                }

                // Deltas are measured from the down point, not from the previous move.
                float tx = event.getX() - downPoint.x;
                float ty = event.getY() - downPoint.y;

                dragging = interceptionListener.shouldInterceptMotion(event, true, tx, ty);
                return dragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interceptionListener == null) {
            return super.onTouchEvent(event);
        }

        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (dragging) {
                    interceptionListener.onDownMotionEvent(event);

                    dispatchToChildren(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (downPoint == null) {
                    downPoint = new PointF(event.getX(), event.getY());
                }

                float tx = event.getX() - downPoint.x;
                float ty = event.getY() - downPoint.y;

                dragging = interceptionListener.shouldInterceptMotion(event, true, tx, ty);
                if (dragging) {
                    if (!childDownSent) {
                        childDownSent = true;
                        // The listener's down is built from the saved down but placed at the
                        // current point, matching the reset origin below.
                        MotionEvent downSub = MotionEvent.obtainNoHistory(downEvent);
                        downSub.setLocation(event.getX(), event.getY());

                        interceptionListener.onDownMotionEvent(downSub);
                        downPoint = new PointF(event.getX(), event.getY());
                        tx = 0;
                        ty = 0;
                    }

                    if (!cancelSent) {
                        cancelSent = true;
                        // Children get one cancel per takeover, so they drop any press they
                        // started.
                        dispatchToChildren(obtainWithAction(event, MotionEvent.ACTION_CANCEL));
                    }
                    interceptionListener.onMove(event, tx, ty);

                    // Set so that if the listener later releases the gesture, children get a fresh
                    // down before more moves, since they were cancelled.
                    downPending = true;
                    return true;
                } else {
                    if (downPending) {
                        downPending = false;

                        MotionEvent subDown = MotionEvent.obtainNoHistory(downEvent);
                        subDown.setLocation(event.getX(), event.getY());

                        dispatchToChildren(event, subDown);
                    } else {
                        dispatchToChildren(event);
                    }
                    // Clearing these lets a later takeover within the same gesture send its down
                    // and cancel again.
                    childDownSent = false;
                    cancelSent = false;
                    return super.onTouchEvent(event);
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                childDownSent = false;
                if (dragging) {
                    interceptionListener.onUp(event);
                }
                // If children were already cancelled during a drag, the up is withheld from them;
                // otherwise they get it, preceded by the saved down if that was never delivered.
                if (!cancelSent) {
                    cancelSent = true;
                    if (downPending) {
                        downPending = false;

                        MotionEvent subDown = MotionEvent.obtainNoHistory(downEvent);
                        subDown.setLocation(event.getX(), event.getY());

                        dispatchToChildren(event, subDown);
                    } else {
                        dispatchToChildren(event);
                    }
                }
                return true;
        }

        return super.onTouchEvent(event);
    }

    public interface ScrollInterceptionListener {
        void onUp(MotionEvent paramMotionEvent);
        void onDownMotionEvent(MotionEvent paramMotionEvent);
        /**
         * started is false on down and true on moves; x and y are the distance from the down
         * point.
         */
        boolean shouldInterceptMotion(MotionEvent ev, boolean started, float x, float y);
        void onMove(MotionEvent ev, float x, float y);
    }

    public void setScrollInterceptionListener(ScrollInterceptionListener listener) {
        this.interceptionListener = listener;
    }

    public TouchInterceptionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptionRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
