/*
 * Employee contact entry from a JSON list whose keys are the positional codes a0 to a5. The
 * annotations translate them: a0 is the name, a1 the phone, a2 the sex, a3 the head image, a4 the
 * department id and a5 the department. Getters and setters drop the m prefix of the fields.
 */
package net.obdato.app.extranet.cmls.model;

import com.google.gson.annotations.SerializedName;

/**
 * Extending JsonListResponse<Contract> lets the page wrapper and each data element share this
 * type.
 */
public class Contract extends JsonListResponse<Contract>{ 

	/**
	 * 人员头像
	 */
	@SerializedName(value = "a3")
	private String mHeadImg;
    
    /**
     * 员工名称
     */
	@SerializedName(value = "a0")
	private String mName;
    
    /**
     * 联系电话
     */
	@SerializedName(value = "a1")
	private String mPhone;
    
	/**
     * 部门
     */	
	@SerializedName(value = "a5")
	private String mDepartment;
    
	/**
     * 部门ID
     */	
	@SerializedName(value = "a4")
	private String mDepartmentId;
    
    /**
     * 性别
     */
	@SerializedName(value = "a2")
	private String mSex;

	public String getHeadImg() {
		return mHeadImg;
	}

	public void setHeadImg(String headImg) {
		this.mHeadImg = headImg;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String phone) {
		this.mPhone = phone;
	}

	public String getDepartment() {
		return mDepartment;
	}

	public void setDepartment(String department) {
		this.mDepartment = department;
	}

	public String getDepartmentId() {
		return mDepartmentId;
	}

	public void setDepartmentId(String mDepartmentId) {
		this.mDepartmentId = mDepartmentId;
	}

	public String getSex() {
		return mSex;
	}

	public void setSex(String mSex) {
		this.mSex = mSex;
	}

}
