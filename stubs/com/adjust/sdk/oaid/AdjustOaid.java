// Stand-in for the Adjust OAID plug-in (see ../Adjust.java): it reads nothing.
package com.adjust.sdk.oaid;

public final class AdjustOaid {
    private AdjustOaid() {}

    public static void readOaid() {}
}
