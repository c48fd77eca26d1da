package net.obdato.app.extranet.cmls.config;

/** The app's id, sent with every request. */
public class Keys {
	public static final String app_id = "cmls_android";
}
