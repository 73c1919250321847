/*
 * Worker thread that paints a RulerView once by calling its static redraw helper.
 */
package com.jaldatra.featuremore.module.ruler;

public class RulerDrawThread extends Thread {
    public final RulerView view;

    public RulerDrawThread(RulerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        RulerView.redrawView(this.view);
    }
}
