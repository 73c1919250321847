/*
 * Subclasses Glide's RequestOptions so that chained option calls return SvgRequestOptions,
 * mirroring SvgRequestBuilder. Each override forwards to the inherited method and casts the
 * result, adding no state or behaviour. SvgRequestManager wraps any other RequestOptions in one of
 * these before handing it to the base manager.
 */
package com.rendaro.clean.wifi.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls keep returning this subclass.
 */
public final class SvgRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Starts from the base class defaults. SvgRequestManager then fills it in through apply.
     */
    public SvgRequestOptions() {
    }

    @Override
    public SvgRequestOptions b0(boolean isCategoryRequired) {
        // Each cast in this class throws ClassCastException at runtime if the inherited method
        // returns something other than an SvgRequestOptions.
        return (SvgRequestOptions) super.b0(isCategoryRequired);
    }

    @Override
    public SvgRequestOptions c0(Transformation<Bitmap> transformation) {
        return (SvgRequestOptions) super.c0(transformation);
    }

    @Override
    public SvgRequestOptions g0(boolean retain) {
        return (SvgRequestOptions) super.g0(retain);
    }

    @Override
    public SvgRequestOptions apply(BaseRequestOptions<?> o) {
        // Merges the given options into this instance through the base class. SvgRequestManager.z
        // depends on this to convert plain options.
        return (SvgRequestOptions) super.apply(o);
    }

    @Override
    public SvgRequestOptions c() {
        return (SvgRequestOptions) super.c();
    }

    @Override
    public SvgRequestOptions clone() {
        // Because the class is final, every object these casts accept is exactly an
        // SvgRequestOptions.
        return (SvgRequestOptions) super.clone();
    }

    @Override
    public SvgRequestOptions decode(Class<?> requestedClass) {
        return (SvgRequestOptions) super.decode(requestedClass);
    }

    @Override
    public SvgRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (SvgRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public SvgRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (SvgRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public SvgRequestOptions M() {
        // The inherited result is ignored here.
        super.M();
        // Returning this keeps chaining on the same object, whatever super.M returns.
        return this;
    }

    @Override
    public SvgRequestOptions N() {
        return (SvgRequestOptions) super.N();
    }

    @Override
    public SvgRequestOptions O() {
        return (SvgRequestOptions) super.O();
    }

    @Override
    public SvgRequestOptions P() {
        return (SvgRequestOptions) super.P();
    }

    @Override
    public SvgRequestOptions override(int overrideWidth, int overrideHeight) {
        // The values pass through unchanged; the base class decides which sizes it accepts.
        return (SvgRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public SvgRequestOptions T(int resourceId) {
        return (SvgRequestOptions) super.T(resourceId);
    }

    @Override
    public SvgRequestOptions priority(Priority value) {
        return (SvgRequestOptions) super.priority(value);
    }

    @Override
    public <T> SvgRequestOptions set(Option<T> option, T value) {
        // T ties the value to the option's type at compile time. Nothing is checked here at
        // runtime.
        return (SvgRequestOptions) super.set(option, value);
    }

    @Override
    public SvgRequestOptions Z(g_2 key) {
        return (SvgRequestOptions) super.Z(key);
    }

    @Override
    public SvgRequestOptions sizeMultiplier(float sizeMultiplier) {
        // The multiplier is forwarded as given; the base class decides which values are valid.
        return (SvgRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }
}
