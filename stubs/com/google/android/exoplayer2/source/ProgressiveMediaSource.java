// Stand-in for ExoPlayer 2's ProgressiveMediaSource (not on Maven Central): one media file by Uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class ProgressiveMediaSource implements MediaSource {
    public final Uri uri;

    private ProgressiveMediaSource(Uri uri) { this.uri = uri; }

    public static final class Factory {
        public Factory(DefaultDataSourceFactory dataSourceFactory) {}

        public ProgressiveMediaSource createMediaSource(Uri uri) { return new ProgressiveMediaSource(uri); }
    }
}
