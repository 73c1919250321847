// Stand-in for the Adjust IMEI plug-in (see ../Adjust.java): it reads nothing.
package com.adjust.sdk.imei;

public final class AdjustImei {
    private AdjustImei() {}

    public static void readImei() {}
}
