package com.zennonix.view;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	
	/**
	 * 获取指定位置的项目字符串
	 */
	public String getItem(int index);
	
	/**
	 * 得到项目总数
	 */
	public int getItemsCount();
	
	/**
	 * to get maximum length of label
	 * @return the maximum length of label
	 */
	public int getMaximumLength();
}
