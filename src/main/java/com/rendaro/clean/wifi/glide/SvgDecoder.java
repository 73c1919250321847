/*
 * Parses a raw InputStream into an AndroidSVG document and wraps it in a SimpleResource for Glide.
 */
package com.rendaro.clean.wifi.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public boolean handles(InputStream source, Options options) {
        // Accepts every stream without inspecting it, so data that is not SVG only fails later, in
        // decode.
        return true;
    }

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            return new SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            // Rethrowing as IOException makes a malformed SVG an ordinary load failure for Glide.
            // The width and height arguments are not used.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
}
