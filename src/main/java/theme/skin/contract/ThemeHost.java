/*
 * Lets an implementing screen hand itself out as its Context.
 */
package theme.skin.contract;

import android.content.Context;

public interface ThemeHost {
    default Context asContext() {
        return (Context) this;
    }
}
