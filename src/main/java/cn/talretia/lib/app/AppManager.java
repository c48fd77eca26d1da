package cn.talretia.lib.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open WiseActivity screens, so that the app can close them all at once.
 */
public class AppManager {

	private static final AppManager instance = new AppManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	void addActivity(Activity activity) {
		activities.add(activity);
	}

	void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every open screen, which ends the app. */
	public void AppExit(Context context) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
