/*
 * Record of one reward or penalty entry with eleven private string fields, each reached through a
 * getter and setter named after the field's own casing. Amounts and dates stay as text, and
 * nothing here parses or checks them. toString joins every field behind a label, separated by
 * semicolons.
 */
package net.obdato.app.extranet.cmls.model;

public class PersonJf {
	private String RewardsID;
	private String em_name;
	private String orgname;
	private String opname;
	private String resname;
	private String Cause;
	private String Moneys;
	private String Rewards_Date;
	private String Active_Date;
	private String exe_date;
	private String rowindex;

	@Override
	public String toString() {
		// Null fields appear as "null"; rowindex comes last, so the string ends with it.
		String personJf = "奖罚id:" + RewardsID + ";奖罚人" + em_name + ";部门" + orgname
				+ ";操作员" + opname + ";奖罚类型" + resname + ";说明" + Cause + ";金额" + Moneys
				+ ";奖罚日期" + Rewards_Date + ";起效日期"
				+ Active_Date + ";操作时间" + exe_date + ";数据序列" + rowindex;
		return personJf;
	}

	/**
	 * Setter and getter names follow field casing, so this pair is setRewardsID and getRewardsID.
	 */
	public void setRewardsID(String rewardsID) {
		RewardsID = rewardsID;
	}

	public String getRewardsID() {
		return RewardsID;
	}

	public void setEm_name(String em_name) {
		this.em_name = em_name;
	}

	public String getEm_name() {
		return em_name;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}

	public String getOrgname() {
		return orgname;
	}

	public void setOpname(String opname) {
		this.opname = opname;
	}

	public String getOpname() {
		return opname;
	}

	public void setResname(String resname) {
		this.resname = resname;
	}

	public String getResname() {
		return resname;
	}

	public void setCause(String cause) {
		this.Cause = cause;
	}

	public String getCause() {
		return Cause;
	}

	public void setMoneys(String moneys) {
		this.Moneys = moneys;
	}

	public String getMoneys() {
		return Moneys;
	}

	public void setRewards_Date(String rewards_Date) {
		this.Rewards_Date = rewards_Date;
	}

	public String getRewards_Date() {
		return Rewards_Date;
	}

	public void setActive_Date(String active_Date) {
		this.Active_Date = active_Date;
	}

	public String getActive_Date() {
		return Active_Date;
	}

	public void setExe_date(String exe_date) {
		this.exe_date = exe_date;
	}

	public String getExe_date() {
		return exe_date;
	}

	public void setRowindex(String rowindex) {
		this.rowindex = rowindex;
	}

	public String getRowindex() {
		return rowindex;
	}
}
