/*
 * Queues startup items posted on the event bus and toggles them one at a time on background
 * threads. onEvent queues the item, marks its package pending and calls runNext, which starts a
 * ToggleTask unless one is running. Each task posts a RetryTask to the handler when it ends, so
 * the queue drains item by item. cancelAll sets stopped, which drops queued work and halts that
 * chain.
 */
package app.startupmanager.autostart;

import android.content.Context;
import android.os.Handler;

import com.jaldatra.base.AppConfig;

import de.greenrobot.event.EventBus;

import i.startupmanager.StartupItem;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class AutoStartManager {
	/**
	 * Built with the default constructor, so it is bound to the looper of the thread that creates
	 * the manager, and RetryTask runs there.
	 */
	Handler handler = new Handler();
	private static AutoStartManager instance;

	public static class ChangeStartedEvent {
		public int index;
		public String packageName;
	}

	public static class StateEvent {
		public int index;
		public String packageName;
		public boolean enabled;
	}

	public AutoStartManager () {
		context = AppConfig.getAppContext();
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}
	public static AutoStartManager getInstance() {
		if (instance == null) instance = new AutoStartManager();

		return instance;
	}

	final Object lock = new Object();
	boolean stopped = false;
	boolean running = false;
	private LinkedBlockingQueue<StartupItem> pending = new LinkedBlockingQueue<StartupItem>();
	/**
	 * Maps package name to pending flag: true once queued, false after its task finishes. Guarded
	 * by lock because ToggleTask threads write it.
	 */
	HashMap<String, Boolean> pendingPackages = new HashMap<String, Boolean>();
	Context context;

	public void cancelAll() {
		stopped = true;

		pending.clear();
		synchronized (lock) {
			pendingPackages.clear();
		}
	}

	public boolean isPending(String pkg) {
		synchronized (lock) {
			return pendingPackages.containsKey(pkg) ? pendingPackages.get(pkg) : false;
		}
	}

	public boolean isBusy() {
		return !pending.isEmpty() || running;
	}

	/**
	 * The running check keeps a second task from starting while one is active; the skipped item is
	 * picked up later by RetryTask.
	 */
	synchronized void runNext(int index) {
		if (running) return;

		StartupItem item = pending.poll();
		if (item == null) return;

		Thread t = new Thread(new ToggleTask(this, item, index));
		t.start();
	}

	public void onEvent(AutoStartEvent evt) {
		stopped = false;

		pending.offer(evt.item);
		synchronized (lock) {
			pendingPackages.put(evt.item.packageName, true);
		}

		runNext(evt.index);
	}
}
