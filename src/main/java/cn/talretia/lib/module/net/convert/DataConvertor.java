package cn.talretia.lib.module.net.convert;

/**
 * 
 * 网络数据转换处理
 * 
 */
public abstract class DataConvertor<T> {

	/**
	 * Use External convert data
	 * 
	 * @param data
	 * @return
	 */
	public abstract T convert(byte[] data);
}
