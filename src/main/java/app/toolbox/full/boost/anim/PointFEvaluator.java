/*
 * Linearly interpolates between two PointF values for a nineoldandroids animator, returning a new
 * point for each frame.
 */
package app.toolbox.full.boost.anim;

import android.graphics.PointF;

import com.nineoldandroids.animation.TypeEvaluator;

public class PointFEvaluator implements TypeEvaluator {

    public PointFEvaluator(boolean ignored) {}

    @Override
    public Object evaluate(float fraction, Object value0, Object value1) {
        PointF point0 = (PointF) value0;
        PointF point1 = (PointF) value1;
        // Fraction 0.5 from (0,0) to (10,4) gives (5,2).
        float x = point0.x + (point1.x - point0.x) * fraction;
        float y = point0.y + (point1.y - point0.y) * fraction;
        return new PointF(x, y);
    }
}
