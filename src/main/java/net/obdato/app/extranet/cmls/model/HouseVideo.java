package net.obdato.app.extranet.cmls.model;

/*
 * 查看看房记录模型
 */
public class HouseVideo extends JsonListResponse<HouseVideo> {

	
	/**
	 * 视频地址
	 */
	public String FileNam;
	
	/**
	 * 员工昵称
	 */
	public String em_name;
	
	/**
	 * 头像地址
	 */
	public String Pic;
	
	/**
	 * 联系时间
	 */
	public String Tim;
}
