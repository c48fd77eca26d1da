package net.obdato.app.extranet.cmls.config;

/**
 * App-wide settings and the state shared between screens.
 * The server setting: every URL goes to http://SERVER_HOST:SERVER_PORT/, this machine unless the
 * system properties cmls.server.host / cmls.server.port say otherwise.
 */
public class Config {

	public static final String SERVER_HOST = System.getProperty("cmls.server.host", "127.0.0.1");
	public static final int SERVER_PORT = Integer.getInteger("cmls.server.port", 8080);
	public static final String HOST_URL = "http://" + SERVER_HOST + ":" + SERVER_PORT + "/";

	public enum DeployVer {
		Official, Debuge, Test, Show
	}

	public static String app_id = Keys.app_id;
	/** 21 二手房, 11 租房: the house tab shown last. */
	public static int app_HouseType = 21;
	/** 10 买房客户, 20 租房客户. */
	public static int app_CustomType = 10;
	/** The tab the main screen selects when it is opened again. */
	public static int currentTab = -1;
	public static int reqCode = 0;
	public static boolean ISSHOWNEWVERSION = false;
	public static boolean isExist = true;

	// URL constants of the older screens (the same paths as URLs)
}
