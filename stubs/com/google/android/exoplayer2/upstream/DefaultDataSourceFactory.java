// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (not on Maven Central): MediaPlayer reads the
// Uri itself, so this only carries the context and user agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {
    public final Context context;
    public final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
