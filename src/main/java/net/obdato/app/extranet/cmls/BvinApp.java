/*
 * Sets up process-wide services once, in onCreate, and hands them out through static getters: the
 * Volley request queue, the Universal Image Loader, and the database manager over BasicData.db.
 * The static fields are set only when onCreate runs, so the getters return null before then.
 */
package net.obdato.app.extranet.cmls;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.db.BaseDatabaseManager;

import cn.talretia.lib.utils.DeviceUtils;

/** The application: the request queue, the image loader and the state the screens share. */
public class BvinApp extends Application {

	private static BvinApp instance;
	private static RequestQueue httpQueue;
	private static String[] imagerUrlStrs;

	/**
	 * Public and mutable; it starts as Debuge unless a caller changes it.
	 */
	public Config.DeployVer deployVer = Config.DeployVer.Debuge;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		httpQueue = Volley.newRequestQueue(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// The manager must be initialised here before getInstance is used on the next line.
		BaseDatabaseManager.initManager(this);
		BaseDatabaseManager.getInstance().initDatabase("BasicData.db");
	}

	public static BvinApp getInstance() {
		return instance;
	}

	public static RequestQueue getHttpQueue() {
		return httpQueue;
	}

	public Config.DeployVer getDeployVer() {
		return deployVer;
	}

	/** The device id, sent as phonemark by the older screens. */
	public String getIMEI() {
		return DeviceUtils.getIMEI(this);
	}

	public static String[] getImagerUrlStrs() {
		return imagerUrlStrs;
	}

	public static void setImagerUrlStrs(String[] urls) {
		imagerUrlStrs = urls;
	}
}
