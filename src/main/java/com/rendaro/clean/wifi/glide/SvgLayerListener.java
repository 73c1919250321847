/*
 * Sets the target ImageView's layer type when an SVG load ends: software rendering once a
 * PictureDrawable is ready, and no layer after a failure.
 */
package com.rendaro.clean.wifi.glide;

import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class SvgLayerListener implements RequestListener<PictureDrawable> {
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        // The cast throws ClassCastException unless the request was loaded into a ViewTarget, such
        // as the one into(ImageView) creates.
        ImageView view = (ImageView) ((com.bumptech.glide.request.target.ViewTarget<?, ?>) target).getView();
        view.setLayerType(ImageView.LAYER_TYPE_NONE, null);
        // Returning false leaves the failure to Glide's normal error handling.
        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageView view = (ImageView) ((com.bumptech.glide.request.target.ViewTarget<?, ?>) target).getView();
        view.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        // Returning false lets Glide go on to set the drawable on the view itself.
        return false;
    }
}
