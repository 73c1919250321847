/*
 * Performs one queued toggle off the main thread. It gathers the distinct components behind the
 * item's intent filters, posts ChangeStartedEvent and calls ComponentToggler. In finally it posts
 * a StateEvent, clears the pending flag and schedules RetryTask, so the manager moves to the next
 * item.
 */
package app.startupmanager.autostart;

import de.greenrobot.event.EventBus;

import i.startupmanager.ComponentInfo;
import i.startupmanager.IntentFilterInfo;
import i.startupmanager.StartupItem;

import java.util.ArrayList;
import java.util.List;

class ToggleTask implements Runnable {
	final AutoStartManager manager;
	final StartupItem item;
	final int index;
	ToggleTask(AutoStartManager manager, StartupItem item, int index) {
		this.manager = manager;
		this.item = item;
		this.index = index;
	}

	@Override public void run() {
		final List<IntentFilterInfo> filters = item.filters;

		// Set here rather than in runNext, so the flag becomes true only once this thread has
		// started.
		manager.running = true;

		boolean enabled = !item.enabled;
		try {
			System.currentTimeMillis();

			ArrayList<ComponentInfo> components = new ArrayList<ComponentInfo>();
			// A cancel before the toggle skips it, but finally still reports state and schedules
			// the retry, which then returns at once.
			if (manager.stopped) return;
			for (IntentFilterInfo info : filters) {
				// Several filters can share a component; contains drops repeats of an equal
				// component.
				if (!components.contains(info.component)) components.add(info.component);
			}
			if (manager.stopped) return;

			AutoStartManager.ChangeStartedEvent evt1 = new AutoStartManager.ChangeStartedEvent();
			evt1.index = index;
			evt1.packageName = item.packageName;
			EventBus.getDefault().post(evt1);

			Boolean result = ComponentToggler.setComponentsEnabled(manager.context, components, item.enabled);
			// Unless the toggle succeeds, the reported state is the opposite of the one requested.
			if (result == true) enabled = item.enabled;
		}
		catch (Exception ex) {
		}
		finally {

		AutoStartManager.StateEvent evt1 = new AutoStartManager.StateEvent();
			evt1.index = index;
			evt1.packageName = item.packageName;
			evt1.enabled = enabled;
			EventBus.getDefault().post(evt1);

		manager.running = false;
		synchronized (manager.lock) {
			manager.pendingPackages.put(item.packageName, false);
		}

		manager.handler.post(new RetryTask(this));
		}
	}
}
