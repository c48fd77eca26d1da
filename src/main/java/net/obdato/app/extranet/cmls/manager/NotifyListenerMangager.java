/*
 * Keeps a process-wide map from each tag to its listeners. A notify sends to every listener under
 * the tag. Registering and unregistering lock the instance. A notify copies the tag's list under
 * the same lock, then calls the listeners outside the lock on the main thread: directly if it is
 * already there, otherwise posted through a main-looper Handler.
 */
package net.obdato.app.extranet.cmls.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obdato.app.extranet.cmls.interf.INotifyListener;

/**
 * 通知管理: listeners register under a tag, and a notification for that tag reaches each of them
 * on the main thread. Listeners unregister themselves when they go away.
 */
public class NotifyListenerMangager {

	private static NotifyListenerMangager instance;
	private final Map<String, List<INotifyListener>> listeners = new HashMap<String, List<INotifyListener>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private NotifyListenerMangager() {
	}

	public static synchronized NotifyListenerMangager getInstance() {
		if (instance == null) {
			instance = new NotifyListenerMangager();
		}
		return instance;
	}

	public synchronized void registerListener(INotifyListener listener, String tag) {
		List<INotifyListener> list = listeners.get(tag);
		if (list == null) {
			list = new ArrayList<INotifyListener>();
			listeners.put(tag, list);
		}
		// Registering the same listener twice under one tag is ignored, so it is called once per
		// notification for that tag.
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	/**
	 * Removes the listener from every tag's list; lists left empty stay in the map.
	 */
	public synchronized void unRegisterListener(INotifyListener listener) {
		for (List<INotifyListener> list : listeners.values()) {
			list.remove(listener);
		}
	}

	public void nofityContext(String tag) {
		nofityContext(new NotifyObject(), tag);
	}

	public void nofityContext(final NotifyObject obj, String tag) {
		final List<INotifyListener> targets;
		synchronized (this) {
			List<INotifyListener> list = listeners.get(tag);
			if (list == null) {
				return;
			}
			// Because of the copy, listeners can register or unregister while they are being
			// called, and a posted delivery reaches the listeners present at notify time.
			targets = new ArrayList<INotifyListener>(list);
		}
		Runnable deliver = new Runnable() {
			@Override
			public void run() {
				for (INotifyListener listener : targets) {
					listener.notifyContext(obj);
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver.run();
		} else {
			handler.post(deliver);
		}
	}
}
