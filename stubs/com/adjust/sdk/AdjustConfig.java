// Stand-in for the Adjust attribution SDK's configuration (see Adjust.java): it only holds the settings.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";
    final Context context;
    final String appToken;
    final String environment;
    boolean sendInBackground;
    LogLevel logLevel = LogLevel.INFO;
    OnAttributionChangedListener attributionListener;

    /**
     * Stores the token and environment unchecked, whereas the Adjust SDK validates both.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setSendInBackground(boolean sendInBackground) { this.sendInBackground = sendInBackground; }

    public void setLogLevel(LogLevel logLevel) { this.logLevel = logLevel; }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) { this.attributionListener = listener; }
}
