package net.obdato.app.extranet.cmls.data;

public class ResourcePolybasicData{

	// 基本-- 开启电子签名时在传参 resource add
	public static String ResourceHouseHomeName; // 权证编号
	public static String ResourceHousePrice; // 价格
	public static String ResourceHomeNum; // 楼号
	public static String ResourceHomeEstimate; // 楼层
	public static String ResourceHouseStatus; // 产权状态
	public static String ResourceDirection; // 房屋朝向
	public static String ResourceHousearea; // 面积
	public static String ResourceBedRoom; // 床位
	public static String ResourceHall; // 客厅
	public static String ResourceToilet; // 卫生间
	public static String ResourceHouseFirstPlace; // 首付
	public static String ResourceLoan; // 贷款
	public static String ResourceHouseNature; // 房屋性质
	public static String ResourceHouseType; // 房屋类型
	public static String ResourceUse; // 住宅类型
	public static String ResourceHouseTime; // 年限
	public static String ResourceTax; // 税费
	public static String ResourceShiKan; // 室内图
	public static String ResourceHouseDate; // 下单日期
	public static String ResourceSecondPlace; // 二手房地址
	public static String ResourceEmployerName; // 员工姓名
	public static String ResourcePhone; // 手机

	// 多城市--开启电子签名时在传参 polybasic add

	public static String PolybasiceVillage; // 楼盘名称
	public static String PolybasiceAddress; // 楼盘地址
	public static String PolybasicDate; // 下单日期
	public static String PolybasicTime; // 佣金支付时间
	public static String PolybasicArea; // 交易面积
	public static String PolybasicFangxing; // 房屋类型
	public static String PolybasicBedRoom; // 卧室
	public static String PolybasicHall; // 客厅
	public static String PolybasicToilet; // 卫生间
	public static String PolybasicePriceStart; // 参考价格区间始
	public static String PolybasicePriceEnd; // 参考价

}
