package theme.skin.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Layout factory installed by the base activities; it creates no views itself, so inflation falls through to the
 * activity's own factory.
 */
public class Factory implements LayoutInflater.Factory {
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    public void release() {
    }
}
