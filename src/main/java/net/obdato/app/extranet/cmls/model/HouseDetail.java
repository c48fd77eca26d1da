package net.obdato.app.extranet.cmls.model;

/*
 * 房源详情
 */
public class HouseDetail extends JsonObjectResponse<HouseDetail> {

	/** 楼层 */
	public String zx;

	/** 门店名称 */
	public String HouseDicName;

	/** 门店地址 */
	public String HouseDicAddress;

	/** 电话 */
	public String dh;

	/** 手机 */
	public String dy;

	/** 目前价格 */
	public String fh;

	/** 价格 */
	public String Name;

	/** ID */
	public String Ohter2ID;

	/** 获取总价 */
	public String sum_price;

	/**
	 * lx 获取类型
	 */
	public String lx;

	/**
	 * yt 获取用途
	 */
	public String yt;

	/**
	 * syyt 获取使用用途
	 */
	public String syyt;

	/**
	 * nd 获取年代(楼龄)
	 */
	public String nd; 
	
	/**
	 * cq 获取权属
	 */
	public String cq;

	/**
	 * cx 获取朝向
	 */
	public String cx; 
	
	/**
	 * LandlordID 获取产权人
	 */
	public String LandlordID; 
	
	/**
	 * landlord_name 获取产权人
	 */
	public String landlord_name; 
	
	/**
	 * landtypename 获取土地性质
	 */
	public String landtypename; 
	
	/**
	 * wt 获取委托
	 */
	public String wt; 
	
	/**
	 * Entrust_Date 获取委托附加
	 */
	public String Entrust_Date; 

	/**
	 * exe_date获取放盘日期
	 */
	public String exe_date; 
	/**
	 * update_date 获取修改日期
	 */
	public String update_date;  
	
	/**
	 *Column1，Environment获取小区环境
	 */
	public String Column1;  

	/**
	 * Shares its description with Column1, but each is read from its own JSON key. All values
	 * here, including prices, areas and floor counts, are kept as server text, so callers must
	 * parse them and handle null.
	 */
	public String Environment;
	
	/**
	 *HouseDicId 现房ID
	 */
	public String HouseDicId;  
	
	/**
	 *min_price 特价
	 */
	public String min_price; 
	
	/**
	 *Rent_Price 租价
	 */
	public String Rent_Price;  
	
	/**
	 *build_area 实用面积
	 */
	public String build_area;  
	
	/**
	 *build_floor 楼层
	 */
	public String build_floor;  
	
	/**
	 *build_levels 总层数
	 */
	public String build_levels;   
	
	/**
	 *form_bedroom 房型房
	 */
	public String form_bedroom;  
	
	/**
	 *form_foreroom 房型厅
	 */
	public String form_foreroom;  
	
	/**
	 *form_toilet 房型卫
	 */
	public String form_toilet;  
	
	/**
	 *form_terrace  房型阳
	 */
	public String form_terrace;  
	
	/**
	 *Facility 房内设施
	 */
	public String Facility;   
	
	/**
	 *note 描述
	 */
	public String note;   
	
	/**
	 *IsPrivate 是否房源专属
	 */
	public String IsPrivate;    

	/**
	 *IsQuality 星级
	 */
	public String IsQuality;   
	
	/**
	 *whr 无电梯上几楼
	 */
	public String whr;  
	
	/**
	 *sc 配套设施
	 */
	public String sc;   
	
	/**
	 *dk 贷款情况
	 */
	public String dk;  
	
	/**
	 *Price 价格kpi指标
	 */
	public String Price; 

	/**
	 *OwnerEmployeeID
	 */
	public String OwnerEmployeeID;   
	
	/**
	 *OperatorID
	 */
	public String OperatorID; 
	
	/**
	 *LYNAME  房源来源
	 */
	public String lyname; 
	
	/**
	 *黄标 HBL
	 */
	public String hbl;  
	
	/**
	 *环线 LineName
	 */
	public String LineName;
	
	/**
	 * Lists every field in declaration order, and a null field prints as "null". Add new fields
	 * here as well to keep the output complete.
	 */
	@Override
	public String toString() {
		return "HouseDetail [zx=" + zx + ", HouseDicName=" + HouseDicName
				+ ", HouseDicAddress=" + HouseDicAddress + ", dh=" + dh
				+ ", dy=" + dy + ", fh=" + fh + ", Name=" + Name
				+ ", Ohter2ID=" + Ohter2ID + ", sum_price=" + sum_price
				+ ", lx=" + lx + ", yt=" + yt + ", syyt=" + syyt + ", nd=" + nd
				+ ", cq=" + cq + ", cx=" + cx + ", LandlordID=" + LandlordID
				+ ", landlord_name=" + landlord_name + ", landtypename="
				+ landtypename + ", wt=" + wt + ", Entrust_Date="
				+ Entrust_Date + ", exe_date=" + exe_date + ", update_date="
				+ update_date + ", Column1=" + Column1 + ", Environment="
				+ Environment + ", HouseDicId=" + HouseDicId + ", min_price="
				+ min_price + ", Rent_Price=" + Rent_Price + ", build_area="
				+ build_area + ", build_floor=" + build_floor
				+ ", build_levels=" + build_levels + ", form_bedroom="
				+ form_bedroom + ", form_foreroom=" + form_foreroom
				+ ", form_toilet=" + form_toilet + ", form_terrace="
				+ form_terrace + ", Facility=" + Facility + ", note=" + note
				+ ", IsPrivate=" + IsPrivate + ", IsQuality=" + IsQuality
				+ ", whr=" + whr + ", sc=" + sc + ", dk=" + dk + ", Price="
				+ Price + ", OwnerEmployeeID=" + OwnerEmployeeID
				+ ", OperatorID=" + OperatorID + ", lyname=" + lyname
				+ ", hbl=" + hbl + ", LineName=" + LineName + "]";
	}

}
