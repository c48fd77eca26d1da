/*
 * Public-field holder for one listing's text values and room counts. Every string field starts as
 * an empty string rather than null, and the three int counts start at zero.
 */
package net.obdato.app.extranet.cmls.view;

public class HouseInfo_Item {
	public String houseId = "";
	public String houseKind = "";
	public String areaName = "";
	public String price = "";
	public String builderArea = "";// 面积
	public String bedroom = "";// 卧室
	public String livingroom = "";// 厅
	public String toilet = "";// 卫
	public int bedroomCount;
	public int livingroomCount;
	public int toiletCount;// 卫
	public String housearea = "";
	public String username = "";
	public String inputdate = "";
	public String pictureCount = "";//图片数量
	public String pictureTotalcount="";//内部图片数量
	public String videoCount = "";
}
