/*
 * Fans whitelist changes out to registered listeners through one process-wide notifier obtained
 * from getInstance, whose creation is guarded by a static lock object. The listener list is
 * created on the first addListener call, and notifyListeners hands the same item list to each
 * listener in turn.
 */
package i.toolbox.full.whitelist;

import java.util.ArrayList;
import java.util.HashMap;

public class WhitelistNotifier {
	private static WhitelistNotifier instance;
	private static final byte[] lock;
	
	static {
		lock = new byte[0];
	}
	
	private ArrayList<WhitelistListener> listeners;
	
	private WhitelistNotifier() {
		new HashMap<>();
	}
	
	public static WhitelistNotifier getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new WhitelistNotifier();
			}
		}
		return instance;
	}
	
	public void notifyListeners(ArrayList<FIgnorelist.IgnoreItem> paramArrayList) {
		ArrayList<WhitelistListener> localArrayList = listeners;
		if ((localArrayList != null) && (listeners.size() > 0)) {
			// Walks from the last index down, so a listener that removes itself during its
			// callback does not shift the ones still to be called.
			for (int i = -1 + listeners.size();; i--) {
				if (i < 0) {
					break;
				}
				listeners.get(i).onWhitelistChanged(paramArrayList);
			}
		}
	}
	
	public void addListener(WhitelistListener paramWhitelistListener) {
		if (listeners == null) {
			listeners = new ArrayList<>();
		}
		listeners.add(paramWhitelistListener);
	}
	
	public void removeListener(WhitelistListener paramWhitelistListener) {
		ArrayList<WhitelistListener> localArrayList = listeners;
		if ((localArrayList != null) && (listeners.size() > 0)) {
			listeners.remove(paramWhitelistListener);
		}
	}
	
	public interface WhitelistListener {
		void onWhitelistChanged(ArrayList<FIgnorelist.IgnoreItem> arrayList);
	}
}
