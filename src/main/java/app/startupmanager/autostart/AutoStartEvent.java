/*
 * Carries one startup item and its list position to AutoStartManager's event handler.
 */
package app.startupmanager.autostart;

import i.startupmanager.StartupItem;

public class AutoStartEvent {
	public StartupItem item;
	public int index;
}
