// Stand-in for the Adjust attribution SDK's attribution (see Adjust.java); the stand-in never reports one.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerName;
}
