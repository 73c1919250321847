/*
 * Turns double taps and confirmed single taps into actions on a bound PhotoViewAttacher, reading
 * its scale limits, display rectangle and tap listeners. A double tap steps the zoom: below medium
 * goes to medium, from medium up to below maximum goes to maximum, and anything else goes back to
 * minimum, animated and anchored at the tap point. A single tap inside the displayed image reports
 * fractional coordinates to the photo tap listener. Other single taps go to the view tap listener.
 */
package uk.co.senab.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoViewGestureListener implements GestureDetector.OnDoubleTapListener{

    /**
     * Can be replaced or cleared through setAttacher, so each handler reads it once into a local
     * and returns false when it is null.
     */
    private PhotoViewAttacher mAttacher;

    public PhotoViewGestureListener(PhotoViewAttacher attacher) {
        setAttacher(attacher);
    }

    /**
     * 将Attacher绑定到GestureListener
     */
    public void setAttacher(PhotoViewAttacher attacher) {
        this.mAttacher = attacher;
    }

    /**
     * 双击时在三档放大倍数之间循环切换
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        PhotoViewAttacher photoViewAttacher = mAttacher;
        if (photoViewAttacher == null) {
            return false;
        }

        try {
            float scale = photoViewAttacher.getScale();
            float x = e.getX();
            float y = e.getY();
            // Example with a medium of 1.75 and a maximum of 3: a scale of 1.0 goes to 1.75, a
            // scale of 2.0 goes to 3, and a scale of 3.0 returns to the minimum.
            if (scale < photoViewAttacher.getMediumScale()) {//当前放大倍数小于 w() -》 放大到 w()
                photoViewAttacher.setScale(photoViewAttacher.getMediumScale(), x, y, true);
            } else if (scale >= photoViewAttacher.getMediumScale() && scale < photoViewAttacher.getMaximumScale()) {//当前放大倍数处在[w(), v())之间 -》 放大到 v()
                photoViewAttacher.setScale(photoViewAttacher.getMaximumScale(), x, y, true);
            } else {//其他情况 -》 恢复到 x()
                photoViewAttacher.setScale(photoViewAttacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e2) {
            // 忽略
        }

        // Reported as consumed even when the scaling call threw and was ignored.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the down, move and up events inside a double tap to other
        // handling.
        return false;
    }

    /**
     * OnSingleTap
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        PhotoViewAttacher attacher = mAttacher;
        if (attacher == null) {
            return false;
        }
        //获取绑定的ImageView
        ImageView imageView = attacher.getImageView();

        if (null != attacher.getOnPhotoTapListener()) {//如果图片点击监听不为空
            RectF displayRect = attacher.getDisplayRect();
            if (null != displayRect) {//且如果当前图片的显示范围不为空
               //获取到点击到的x，y坐标
                final float x = e.getX(), y = e.getY();
                // 1. 首先判断点击事件是否处于当前图片的显示矩阵内
                if (displayRect.contains(x, y)) {
                    //如果处于矩阵内，就算出点击事件与x，y坐标，与矩阵左上角顶点的距离比矩阵长宽的值，及“点击距离占矩阵整体长宽的比例”
                    float xResult = (x - displayRect.left)
                            / displayRect.width();
                    // Example: with a left edge of 100, a width of 400 and a tap at x 300, xResult
                    // is (300 - 100) / 400 = 0.5. Because contains passed, both ratios lie from 0
                    // up to but not including 1.
                    float yResult = (y - displayRect.top)
                            / displayRect.height();
                    //执行回调，带三个参数（view,x轴比例，y轴比例（可以知道点击位置对应图片的真实位置。））
                    attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult,
                            yResult);
                    return true;
                }
            }
        }

        //如果没有设置图片点击监听，或者点击不在图片显示范围内，
        //直接将ImageView和点击的x，y坐标回调给View点击监听器
        if (attacher.getOnViewTapListener() != null) {
            attacher.getOnViewTapListener().onViewTap(imageView, e.getX(),
                    e.getY());
        }
        // Returns false even when the view tap listener was notified.
        return false;
    }

}
