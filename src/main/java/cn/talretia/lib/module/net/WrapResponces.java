/*
 * Holds a response's raw body bytes in a final field.
 */
package cn.talretia.lib.module.net;

/**
 * WrapResponces 用于描述从目标服务器返回的数据
 */
public class WrapResponces {
	public final byte[] data;

	public WrapResponces(byte[] data) {
		this.data = data;
	}
}
