/*
 * Subclasses Glide's RequestBuilder so that every chained call returns SvgRequestBuilder instead
 * of the base type, letting callers keep chaining without casts. Each override passes its
 * arguments unchanged to the inherited method and casts what comes back. None of them adds state
 * or behaviour of its own. Instances are created by SvgRequestManager.as, which passes itself as
 * the manager, so all request state lives in the base class.
 */
package com.rendaro.clean.wifi.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Request builder whose chained calls keep returning this subclass.
 */
public class SvgRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * @param glide               The {@link Glide} instance.
     * @param requestManager      The {@link RequestManager} this request will be allowed
     *                            to start.
     * @param transcodedClass     The type of resource that will be delivered to the
     *                            Target (often {@link android.graphics.Bitmap} or {@link android.graphics.drawable.Drawable}).
     * @param context             The context used for the request.
     */
    SvgRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodedClass, Context context) {
        // The constructor is package-private, so only code in this package, such as
        // SvgRequestManager, can create a builder.
        super(glide, requestManager, transcodedClass, context);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> h0(RequestListener<TranscodeType> targetListener) {
        // This cast goes through the raw type, which the compiler accepts with an unchecked
        // warning. At runtime only the class is checked, not TranscodeType.
        return (SvgRequestBuilder) super.h0(targetListener);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> a) {
        // Every cast in this class throws ClassCastException at runtime if the inherited method
        // returns an object that is not an SvgRequestBuilder, for example a plain RequestBuilder.
        return (SvgRequestBuilder<TranscodeType>) super.apply(a);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> d() {
        return (SvgRequestBuilder<TranscodeType>) super.d();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> clone() {
        // The copy returned here is a separate builder. Like the other overrides, it is cast so
        // that callers keep the subclass type.
        return (SvgRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> decode(Class<?> clazz) {
        return (SvgRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (SvgRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (SvgRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> u0(RequestListener<TranscodeType> requestListener) {
        return (SvgRequestBuilder<TranscodeType>) super.u0(requestListener);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        // The load overloads all follow one pattern: each passes its model to the base class and
        // returns this type, so load can appear anywhere in a chain.
        return (SvgRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> load(File file) {
        return (SvgRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> x0(Object o) {
        return (SvgRequestBuilder<TranscodeType>) super.x0(o);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> load(String url) {
        return (SvgRequestBuilder<TranscodeType>) super.load(url);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> M() {
        // Unlike the other overrides, this one discards the inherited result.
        super.M();
        // Returning this keeps the chain on the same builder, whatever super.M returns.
        return this;
    }

    @Override
    public SvgRequestBuilder<TranscodeType> N() {
        return (SvgRequestBuilder<TranscodeType>) super.N();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> O() {
        return (SvgRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> P() {
        return (SvgRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        // Width and height are forwarded exactly as given; any check on their range is left to the
        // base class.
        return (SvgRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> T(int resourceId) {
        return (SvgRequestBuilder<TranscodeType>) super.T(resourceId);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> priority(Priority value) {
        return (SvgRequestBuilder<TranscodeType>) super.priority(value);
    }

    @Override
    public <T> SvgRequestBuilder<TranscodeType> set(Option<T> option, T value) {
        // The type parameter T ties value to option at compile time. At runtime the method only
        // forwards both.
        return (SvgRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> Z(g_2 key) {
        return (SvgRequestBuilder<TranscodeType>) super.Z(key);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (SvgRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> b0(boolean isCategoryRequired) {
        // Like its neighbours, this override forwards the flag unchanged and relies on the cast
        // rule that applies to the whole class.
        return (SvgRequestBuilder<TranscodeType>) super.b0(isCategoryRequired);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> c0(Transformation<Bitmap> transformation) {
        return (SvgRequestBuilder<TranscodeType>) super.c0(transformation);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> g0(boolean retain) {
        // This is the last of the forwarding overrides. Any new chained method needs the same
        // override, or it will return the base type.
        return (SvgRequestBuilder<TranscodeType>) super.g0(retain);
    }


}
