/*
 * RelativeLayout that notifies an OnDrawnListener after each pass that draws its children, so code
 * can react once the content is drawn.
 */
package app.toolbox.full.boost;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BoostViewContainer extends RelativeLayout {
    private OnDrawnListener drawListener;

    public BoostViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The listener runs after super.dispatchDraw, so the children are already drawn when it is
        // called.
        super.dispatchDraw(canvas);

        if (drawListener != null) {
            drawListener.onDrawn();
        }
    }

    public interface OnDrawnListener {
        public void onDrawn();
    }

}
