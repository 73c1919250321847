/*
 * Callbacks through which a command reports found items, finished items, progress and completion,
 * with totals as long values.
 */
package app.toolbox.full.command;

import android.content.Context;

public interface CommandListener {

    void onProgress(Context context, BaseCommand command, long totalItem, long totalSize);

    void onComplete(Context context, BaseCommand command, long totalItem, long totalSize);

    void onItemFound(BaseCommand.CommandProgress progress);

    void onItemDone(BaseCommand.CommandProgress progress);
}
