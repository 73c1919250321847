/*
 * Base for long-running clean and scan commands: subclasses override execute, scanPaths and
 * deleteItems, which do nothing here, and report results through an optional CommandListener
 * stored on the command. The class also implements CommandListener itself with empty callbacks, so
 * a command can be passed where a listener is expected. Cancellation here is only a flag.
 * Subclasses read isCancelled in their loops and may override setCancelled to stop their scanners
 * as well.
 */
package app.toolbox.full.command;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommand implements CommandListener {

    /**
     * Per-item report handed to onItemFound; as an inner class it belongs to an enclosing command,
     * and the commands shown pass that same command as owner. index counts items found so far.
     * total is a fixed cap chosen by each command, not a real count. data carries the found item,
     * or stays null.
     */
    public class CommandProgress {
        private int index;
        private int total;
        private String path;
        private Object data;
        private BaseCommand owner;

        public CommandProgress(BaseCommand owner) {
            super();
            setOwner(owner);
        }

        public int getIndex() {
            return index;
        }

        public int getTotal() {
            return total;
        }

        public BaseCommand getOwner() {
            return owner;
        }

        public String getPath() {
            return path;
        }

        public Object getData() {
            return data;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setOwner(BaseCommand owner) {
            this.owner = owner;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    private Context context;
    private String key;
    private boolean initialized = false;
    private boolean cancelled = false;
    private CommandListener listener;

    public BaseCommand(Context context) {
        super();
        setContext(context);
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public CommandListener getListener() {
        return listener;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Both notify helpers do nothing when no listener is set, so a command can run without one.
     */
    protected void notifyComplete(Context context, long totalItem, long totalSize) {
        if (getListener() != null) {
            getListener().onComplete(context, this, totalItem, totalSize);
        }
    }

    protected void notifyProgress(Context context, long totalItem, long totalSize) {
        if (getListener() != null) {
            getListener().onProgress(context, this, totalItem, totalSize);
        }
    }

    public void setCancelled(boolean value) {
        cancelled = value;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setListener(CommandListener listener) {
        this.listener = listener;
    }

    public void scanPaths(ArrayList<String> list) {
    }

    public void execute() {

    }

    public void deleteItems(List... groups) {

    }

    @Override
    public void onComplete(Context context, BaseCommand command, long totalItem, long totalSize) {

    }

    @Override
    public void onProgress(Context context, BaseCommand command, long totalItem, long totalSize) {

    }

    @Override
    public void onItemFound(CommandProgress progress) {

    }

    @Override
    public void onItemDone(CommandProgress progress) {

    }
}
