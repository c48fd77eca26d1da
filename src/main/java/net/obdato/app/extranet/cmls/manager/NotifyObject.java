/*
 * Plain message holder with an integer code, an untyped raw list and a string, all set directly by
 * callers.
 */
package net.obdato.app.extranet.cmls.manager;

import java.util.List;

/**
 * 通知对象
 */
public class NotifyObject {

	public int what;
	public List list;
	public String str;

}
