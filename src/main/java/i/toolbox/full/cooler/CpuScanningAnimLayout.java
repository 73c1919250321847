/*
 * A layout that, once inflated from XML, finds its iv_scanning image, sets a themed icon on it and
 * starts an endless spin. It uses a property animator on API 11 and later and a view animation
 * from resources on older builds. stopRotation stops whichever of the two is running. The layout
 * must contain a child with that id, because initViews runs from onFinishInflate and dereferences
 * the child.
 */
package i.toolbox.full.cooler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaldatra.toolkits.feature_clean.R;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

public class CpuScanningAnimLayout extends RelativeLayout {
   /**
    * Only one of these two fields is set, depending on API level; the other stays null, which is
    * why stopRotation checks each for null.
    */
   private ObjectAnimator rotateAnimator;
   private Animation fallbackAnimation;
   private ImageView scanIcon;

   public CpuScanningAnimLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public CpuScanningAnimLayout(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   /**
    * Runs from onFinishInflate, the first point at which the child views exist.
    */
   private void initViews() {
      this.scanIcon = (ImageView)this.findViewById(R.id.iv_scanning);
      Drawable img = core.theme.res.ThemeResources.getInstance().getDrawable(R.drawable.icon_cpu_scanning);
      this.scanIcon.setImageDrawable(img);
      this.startRotation();
   }

   // Property animation on API 11+, view animation otherwise.
   public void startRotation() {
      if (Build.VERSION.SDK_INT >= 11) {
         int enableAnimationDuration = 25000;
         // 3600 degrees is ten turns in 25000 ms, which is 2.5 s per turn. With a linear
         // interpolator the speed is steady, and since 3600 is a whole number of turns, restarting
         // shows no jump.
         PropertyValuesHolder animation = PropertyValuesHolder.ofFloat("rotation", 0.0F, 3600.0F);
         this.rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(this.scanIcon, animation);
         this.rotateAnimator.setDuration(enableAnimationDuration);
         this.rotateAnimator.setInterpolator(new LinearInterpolator());
         this.rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
               // Visibility 0 is VISIBLE, so the icon appears only once the spin begins.
               CpuScanningAnimLayout.this.scanIcon.setVisibility(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
         });
         // A repeat count of -1 repeats forever, and mode 1 is RESTART, so each cycle starts again
         // from 0.
         this.rotateAnimator.setRepeatCount(-1);
         this.rotateAnimator.setRepeatMode(1);
         this.rotateAnimator.start();
      } else {
         this.fallbackAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.cooler_rotate);
         this.fallbackAnimation.setInterpolator(new LinearInterpolator());
         // Keeps the last frame after the view animation ends rather than snapping back.
         this.fallbackAnimation.setFillAfter(true);
         this.fallbackAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
               CpuScanningAnimLayout.this.scanIcon.setVisibility(0);
            }
         });
         this.scanIcon.startAnimation(this.fallbackAnimation);
      }

   }

   public void stopRotation() {
      // clearAnimation stops the view animation on the icon; the property animator needs its own
      // cancel.
      this.scanIcon.clearAnimation();
      if (this.rotateAnimator != null) {
         this.rotateAnimator.cancel();
      }

      if (this.fallbackAnimation != null) {
         this.fallbackAnimation.cancel();
      }

   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      this.initViews();
   }
}
