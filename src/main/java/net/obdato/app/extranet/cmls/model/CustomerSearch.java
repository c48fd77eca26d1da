/*
 * Serializable set of customer search parameters, all held as strings. Every field is public and
 * also has a plain getter and setter that read or assign it directly. Fields start as empty
 * strings, so a fresh instance never returns null from a getter.
 */
package net.obdato.app.extranet.cmls.model;

import java.io.Serializable;

public class CustomerSearch implements Serializable {

	/**
	 * A fixed serial version keeps earlier serialized instances readable after recompilation, as
	 * long as field changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String CustomerID = "";

	public String AddEmployee = "";

	public String CustomerStatus = "";

	public String OrgId = "";

	public String TransactionName = "";

	public String Customeratype = "";

	public String CustomerTypeID = "";

	public String CustomerName = "";

	/**
	 * This and the next field form a start and end pair stored as free text, and no ordering or
	 * date format is enforced.
	 */
	public String FollowStartTime = "";

	public String FollowEndTime = "";

	public String NeedAddress = "";

	public String NeedBuildAreaID = "";

	public String NeedAreaID = "";

	public String NeedHouseTypeID = "";

	public String NPrice = "";

	/**
	 * This is a second start and end pair, separate from the follow-up times above, and is
	 * likewise unchecked text.
	 */
	public String StartTime = "";

	public String EndTime = "";

	public String IsGood = "";

	/**
	 * None of the setters below validate their input, so passing null replaces the empty-string
	 * default with null and breaks the never-null guarantee for that field.
	 */
	public String getCustomerID() {
		return CustomerID;
	}

	public void setCustomerID(String customerID) {
		CustomerID = customerID;
	}

	public String getAddEmployee() {
		return AddEmployee;
	}

	public void setAddEmployee(String addEmployee) {
		AddEmployee = addEmployee;
	}

	public String getCustomerStatus() {
		return CustomerStatus;
	}

	public void setCustomerStatus(String customerStatus) {
		CustomerStatus = customerStatus;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getTransactionName() {
		return TransactionName;
	}

	public void setTransactionName(String transactionName) {
		TransactionName = transactionName;
	}

	public String getCustomeratype() {
		return Customeratype;
	}

	public void setCustomeratype(String customeratype) {
		Customeratype = customeratype;
	}

	public String getCustomerTypeID() {
		return CustomerTypeID;
	}

	public void setCustomerTypeID(String customerTypeID) {
		CustomerTypeID = customerTypeID;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public String getFollowStartTime() {
		return FollowStartTime;
	}

	public void setFollowStartTime(String followStartTime) {
		FollowStartTime = followStartTime;
	}

	public String getFollowEndTime() {
		return FollowEndTime;
	}

	public void setFollowEndTime(String followEndTime) {
		FollowEndTime = followEndTime;
	}

	public String getNeedAddress() {
		return NeedAddress;
	}

	public void setNeedAddress(String needAddress) {
		NeedAddress = needAddress;
	}

	public String getNeedBuildAreaID() {
		return NeedBuildAreaID;
	}

	public void setNeedBuildAreaID(String needBuildAreaID) {
		NeedBuildAreaID = needBuildAreaID;
	}

	public String getNeedAreaID() {
		return NeedAreaID;
	}

	public void setNeedAreaID(String needAreaID) {
		NeedAreaID = needAreaID;
	}

	public String getNeedHouseTypeID() {
		return NeedHouseTypeID;
	}

	public void setNeedHouseTypeID(String needHouseTypeID) {
		NeedHouseTypeID = needHouseTypeID;
	}

	/**
	 * Accessor names follow the field, so NPrice maps to getNPrice and setNPrice with the
	 * lower-case parameter nPrice.
	 */
	public String getNPrice() {
		return NPrice;
	}

	public void setNPrice(String nPrice) {
		NPrice = nPrice;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getIsGood() {
		return IsGood;
	}

	public void setIsGood(String isGood) {
		IsGood = isGood;
	}
}
