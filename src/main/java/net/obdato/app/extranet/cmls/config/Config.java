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
	/** 20 买房客户, 10 租房客户. */
	public static int app_CustomType = 20;
	/** The tab the main screen selects when it is opened again. */
	public static int currentTab = -1;
	public static int reqCode = 0;
	public static boolean ISSHOWNEWVERSION = false;
	public static boolean isExist = true;

	// URL constants of the older screens (the same paths as URLs)
	// (spelled out rather than read from URLs, whose own initialiser reads HOST_URL here)
	public static final String BASEURL_USER_LOGINING = HOST_URL + "PhoneOA/User/Login.ashx";
	public static final String BASEURL_CUSTOMER_LISTTWO = HOST_URL + "PhoneOA/Customer/List.ashx";
	public static final String BASEURL_CUSTOMER_TRACE = HOST_URL + "PhoneOA/Customer/Traces.ashx";
	public static final String BASEURL_CUSTOMER_ADD_TRACE = HOST_URL + "PhoneOA/Customer/AddTrace.ashx";
	public static final String BASEURL_CONTRACT = HOST_URL + "PhoneOA/Contract/List.ashx";
	/** The house's id is appended to this path. */
	public static final String BASEURL_HOUSE_DETAILS = HOST_URL + "PhoneOA/House/Detail/";
	public static final String BASEURL_MATCH_CUSTOMERMATCH = HOST_URL + "PhoneOA/Match/Book.ashx";
	public static final String BASEURL_MATCH_SHOWING_ADD = HOST_URL + "PhoneOA/Match/Showing.ashx";
	public static final String BASEURL_UPDATE_URL = HOST_URL + "PhoneOA/App/Version.ashx";
}
