/*
 * Registers an SVG loading path with Glide: SvgDecoder parses stream bytes into an SVG, and
 * SvgDrawableTranscoder turns that SVG into a PictureDrawable. loadSvg asks Glide for a
 * PictureDrawable, so the request takes that path. It also attaches SvgLayerListener, which sets
 * the view's layer type when the load ends.
 */
package com.rendaro.clean.wifi.glide;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

/**
 * Glide module that registers SVG decoding and transcoding to {@link PictureDrawable}.
 */
@GlideModule
public class BaseGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);

        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder());
        // append puts this decoder after any decoders already registered for InputStream, so it
        // does not take their place.
        registry.append(InputStream.class, SVG.class, new SvgDecoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false tells Glide not to scan the manifest for older-style modules in addition
        // to this annotated one.
        return false;
    }

    public  static void loadSvg(ImageView image, String myUrl){
        // The returned listener values keep Glide's default behaviour, so the drawable is still
        // set on the view on success.
        Glide.with(image).as(PictureDrawable.class)
                .listener(new SvgLayerListener())
                .load(myUrl)
                .into(image);
    }
}
