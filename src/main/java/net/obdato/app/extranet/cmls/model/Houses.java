/*
 * House list entry read from JSON, also Serializable so one entry can be passed between
 * components. Fields fill from keys of the same names unless @SerializedName renames them, and
 * every value except ComID and houseType is a raw string. houseType starts as Secondhand and has a
 * setter, which lets callers mark an entry as Rent. The page index getter and setter reach the int
 * inherited from JsonListResponse.
 */
package net.obdato.app.extranet.cmls.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 房源列表模型
 * 
 */
public class Houses extends JsonListResponse<Houses> implements Serializable {
	private static final long serialVersionUID = 1L;
	private String gj; 
	
	/**
	 * The JSON key HasImage fills the lower-case hasImage field, unlike Has3d and HasKey, which
	 * keep their key spelling as field names.
	 */
	@SerializedName("HasImage")
	private String hasImage;

	@SerializedName("STATE_NAME")
	private String stateName;

	@SerializedName("Rent_Price")
	private String rentPrice;
	
	// 门店id
	private Integer ComID;

	/**
	 * 房源id
	 */
	private String shi_id;

	/**
	 * 获取地址
	 */
	private String HouseDicAddress;

	/**
	 * 户型
	 */
	private String hx;

	/**
	 * 面积
	 */
	private String area;

	/**
	 * 楼层
	 */
	private String lc;

	/**
	 * 0挂牌1特价2不挂牌3钥匙4独家
	 */
	private String state;

	/**
	 * 是否有3D视频
	 */
	private String Has3d;
	
	/**
	 * 是否有房源通视频
	 */
	private String HasVideo;

	/**
	 * 是否有放盘录音
	 */
	private String HasRecord;

	/**
	 * 是否有钥匙
	 */
	private String HasKey;

	/**
	 * 总价
	 */
	private String zj;
	
	private String HouseID;

	/**
	 * Initialised here, so an entry built by the no-argument constructor counts as Secondhand
	 * until setHouseType is called.
	 */
	private HouseType houseType = HouseType.Secondhand;

	public HouseType getHouseType() {
		return houseType;
	}

	public void setHouseType(HouseType houseType) {
		this.houseType = houseType;
	}

	/**
	 * 房源标题
	 */
	private String HouseDicName;

	/**
	 * Boxes the inherited int pageIndex, so it never returns null.
	 */
	public Integer getPageIndex() {
		return pageIndex;
	}

	/**
	 * Unboxes its argument into the int field, so passing null throws NullPointerException.
	 */
	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * ComID is an Integer, so this returns null when the key was absent or the value was never
	 * set.
	 */
	public Integer getComID() {
		return ComID;
	}

	public void setComID(Integer comiD) {
		ComID = comiD;
	}

	public String getShi_id() {
		return shi_id;
	}

	public void setShi_id(String shi_id) {
		this.shi_id = shi_id;
	}

	public String getHouseDicAddress() {
		return HouseDicAddress;
	}

	public void setHouseDicAddress(String houseDicAddress) {
		HouseDicAddress = houseDicAddress;
	}

	public String getHx() {
		return hx;
	}

	public void setHx(String hx) {
		this.hx = hx;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getLc() {
		return lc;
	}

	public void setLc(String lc) {
		this.lc = lc;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getHas3d() {
		return Has3d;
	}

	public void setHas3d(String has3d) {
		Has3d = has3d;
	}

	public String getHasRecord() {
		return HasRecord;
	}

	public void setHasRecord(String hasRecord) {
		HasRecord = hasRecord;
	}

	public String getHasVideo() {
		return HasVideo;
	}

	public void setHasVideo(String hasVideo) {
		HasVideo = hasVideo;
	}

	public String getHasKey() {
		return HasKey;
	}

	public void setHasKey(String hasKey) {
		HasKey = hasKey;
	}

	public String getZj() {
		return zj;
	}

	public void setZj(String zj) {
		this.zj = zj;
	}

	public String getHouseID() {
		return HouseID;
	}

	public void setHouseID(String houseID) {
		HouseID = houseID;
	}

	public String getHouseDicName() {
		return HouseDicName;
	}

	public void setHouseDicName(String houseDicName) {
		HouseDicName = houseDicName;
	}
	
	public String getRentPrice() {
		return rentPrice;
	}

	public void setRentPrice(String rentPrice) {
		this.rentPrice = rentPrice;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getHasImage() {
		return hasImage;
	}

	public void setHasImage(String hasImage) {
		this.hasImage = hasImage;
	}
	
	public String getGj() {
		return gj;
	}

	public void setGj(String gj) {
		this.gj = gj;
	}

	/**
	 * Two values, Secondhand and Rent; every new entry starts as Secondhand.
	 */
	public enum HouseType {
		Secondhand, Rent;
	}
}
