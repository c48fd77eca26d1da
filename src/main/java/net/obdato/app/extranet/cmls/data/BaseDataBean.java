package net.obdato.app.extranet.cmls.data;

/**
 * 基础数据项: an id and its name.
 */
public class BaseDataBean {

	public String id;
	public String name;

	public BaseDataBean() {
	}
}
