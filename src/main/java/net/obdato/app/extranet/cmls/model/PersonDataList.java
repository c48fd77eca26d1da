/*
 * Object response with personal statistics, each a string copied as received. The data payload is
 * another PersonDataList.
 */
package net.obdato.app.extranet.cmls.model;

public class PersonDataList extends JsonObjectResponse<PersonDataList> {
	public String MyHouse;
	public String MyCus;
	public String MyLeJuan;
	public String MyGongZi;
	public String MyTiCheng;
	public String MyChengJiao;
	public String MyHouseFoll;
	public String MyJiFen;
	public String MyDaiKan;
	public String MyHouseJiFen;
	public String MyCusJiFen;
	public String DayDuiBiJiFen;
	public String MonthDuiBiJiFen;
	public String MonthYaoShi;
	public String MonthGj;
	public String DuiHuanJiFen;
	public String MyBroke;
	public String YongChaCount;
	public String WaitChkCount;
	public String HalfCount;
	public String MyDuJia;
	public String MyMesage;
	public String MyRenWu;
	public String MyCode;
	public String MyShareCount;

	@Override
	public String toString() {
		// Only the nine fields from MyHouse to MyDaiKan are printed, each after a bracketed label;
		// unset fields print as null.
		String personData = "个人统计:[我的房源]：" + MyHouse + "[我的客户]:" + MyCus + "[我的乐捐]:"
				+ MyLeJuan + "[我的工资]:" + MyGongZi + "[我的提成]:" + MyTiCheng + "[我的成交]:"
				+ MyChengJiao + "[我的跟进]:" + MyHouseFoll + "[我的积分]:" + MyJiFen + "[我的带看]:"
				+ MyDaiKan;
		return personData;
	}
}
