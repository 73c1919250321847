/*
 * Runs on the manager's handler after a task ends, starting the next queued item unless cancelled.
 */
package app.startupmanager.autostart;

class RetryTask implements Runnable {
	final ToggleTask toggleTask;

	RetryTask(ToggleTask toggleTask) {
		this.toggleTask = toggleTask;
	}
	
	@Override public void run() {
		if (toggleTask.manager.stopped) return;

		toggleTask.manager.runNext(toggleTask.index);
	}
}
