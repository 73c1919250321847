// Stand-in for the Adjust attribution SDK's event (see Adjust.java).
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) { this.eventToken = eventToken; }
}
