/*
 * Request manager whose builders are SvgRequestBuilder instances and whose stored options are
 * always SvgRequestOptions. as builds the subclass builder directly. The other factory and load
 * methods cast what the base class returns, and throw ClassCastException if that object is not an
 * SvgRequestBuilder.
 */
package com.rendaro.clean.wifi.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that creates {@link SvgRequestBuilder} requests and
 * {@link SvgRequestOptions} options.
 */
public class SvgRequestManager extends RequestManager {

    public SvgRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> SvgRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Passes this manager as the builder's RequestManager, so the requests it builds belong to
        // this manager.
        return new SvgRequestBuilder<>(T, this, resourceClass, U);
    }

    @Override
    public SvgRequestBuilder<Bitmap> l() {
        return (SvgRequestBuilder<Bitmap>) super.l();
    }

    @Override
    public SvgRequestBuilder<Drawable> m() {
        return (SvgRequestBuilder<Drawable>) super.m();
    }


    @Override
    public SvgRequestBuilder<Drawable> load(Bitmap bitmap) {
        return (SvgRequestBuilder<Drawable>) super.load(bitmap);
    }

    @Override
    public SvgRequestBuilder<Drawable> load(File file) {
        return (SvgRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    public SvgRequestBuilder<Drawable> t(Object o) {
        // Takes any model type and shares the casting pattern of the load overloads above.
        return (SvgRequestBuilder<Drawable>) super.t(o);
    }

    @Override
    public SvgRequestBuilder<Drawable> load(String url) {
        return (SvgRequestBuilder<Drawable>) super.load(url);
    }

    @Override
    protected void z(RequestOptions requestOptions) {
        // After this check, super.z only ever receives SvgRequestOptions.
        if (requestOptions instanceof SvgRequestOptions) {
            super.z(requestOptions);
        } else {
            // For example, a plain RequestOptions carrying a disk cache strategy is merged into a
            // fresh SvgRequestOptions through apply, and that new object is passed on.
            super.z(new SvgRequestOptions().apply(requestOptions));
        }
    }
}
