/*
 * Holds the detail of a single contract as one JSON object, wrapped by
 * JsonObjectResponse<AgreementDetail>. Most fields take their values from the server keys named in
 * @SerializedName, so the Java names and getters differ from the JSON. The block of unannotated
 * fields is matched by its own field names. Every value, money and dates included, is kept as a
 * raw string, leaving any parsing or formatting to the caller.
 */
package net.obdato.app.extranet.cmls.model;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * 合同表模型
 * 
 */
public class AgreementDetail extends JsonObjectResponse<AgreementDetail> {
	/**
	 * The JSON key IsTransfer fills hasTranfered, which is read through getHasTranfered.
	 */
	@SerializedName("IsTransfer")
	private String hasTranfered;
	@SerializedName("DBEMPLOYEE_NAME")
	private String agent;
	@SerializedName("ADDR")
	private String addr;
	@SerializedName("SName")
	private String sellerName;
	@SerializedName("STEL")
	private String sellerPhone;
	@SerializedName("SCommission")
	private String sellerMoney;
	/**
	 * Buyer keys start with a lower-case b (bName, bCommission, bPrice) while seller keys use S,
	 * and the keys are case-sensitive.
	 */
	@SerializedName("BTEL")
	private String buyyerPhone;
	@SerializedName("bName")
	private String buyyerName;
	@SerializedName("bCommission")
	private String buyyerMoney;
	@SerializedName("TRANSFER_DATE")
	private String transferDate;
	@SerializedName("PENNYEXE_DATE")
	private String centDate;
	@SerializedName("CUSTOMER_CUS_ID")
	private String buyyerNO;
	/**
	 * Reads the key bPrice, whereas Agreement fills its BPRICE field from the key BPRICE, so the
	 * same getter name comes from different keys in the two classes.
	 */
	@SerializedName("bPrice")
	private String BPRICE;
	@SerializedName("SHI_ID")
	private String shi_id;
	@SerializedName("NOTES")
	private String memo;
	/**
	 * PAYTYPE_NAME fills payment, exposed through getPayment.
	 */
	@SerializedName("PAYTYPE_NAME")
	private String payment;

	/**
	 * These fields carry no annotation, so the JSON must use exactly the keys BargainCode, cjfb,
	 * tim, afile, jjr, fyfb and BillType.
	 */
	private String BargainCode;
	private String cjfb;
	private String tim;
	private String afile;
	private String jjr;
	private String fyfb;
	private String BillType;

	public String getBargainCode() {
		return BargainCode;
	}

	/**
	 * The parameter is named bargainCode, but it assigns the capitalized BargainCode field that
	 * the JSON fills.
	 */
	public void setBargainCode(String bargainCode) {
		this.BargainCode = bargainCode;
	}

	public String getShi_id() {
		return shi_id;
	}

	public void setShi_id(String shi_id) {
		this.shi_id = shi_id;
	}

	public String getCjfb() {
		return cjfb;
	}

	public void setCjfb(String cjfb) {
		this.cjfb = cjfb;
	}

	public String getTim() {
		return tim;
	}

	public void setTim(String tim) {
		this.tim = tim;
	}

	public String getJjr() {
		return jjr;
	}

	public void setJjr(String jjr) {
		this.jjr = jjr;
	}

	public String getFyfb() {
		return fyfb;
	}

	public void setFyfb(String fyfb) {
		this.fyfb = fyfb;
	}

	public String getBillType() {
		return BillType;
	}

	public void setBillType(String BillType) {
		this.BillType = BillType;
	}

	public String getBPRICE() {
		return BPRICE;
	}

	public void setBPRICE(String BPRICE) {
		this.BPRICE = BPRICE;
	}

	public String getAfile() {
		return afile;
	}

	public void setAfile(String afile) {
		this.afile = afile;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerPhone() {
		return sellerPhone;
	}

	public void setSellerPhone(String sellerPhone) {
		this.sellerPhone = sellerPhone;
	}

	public String getSellerMoney() {
		return sellerMoney;
	}

	public void setSellerMoney(String sellerMoney) {
		this.sellerMoney = sellerMoney;
	}

	public String getBuyyerName() {
		return buyyerName;
	}

	public void setBuyyerName(String buyyerName) {
		this.buyyerName = buyyerName;
	}

	public String getBuyyerNO() {
		return buyyerNO;
	}

	public void setBuyyerNO(String buyyerNO) {
		this.buyyerNO = buyyerNO;
	}

	public String getBuyyerPhone() {
		return buyyerPhone;
	}

	public void setBuyyerPhone(String buyyerPhone) {
		this.buyyerPhone = buyyerPhone;
	}

	public String getBuyyerMoney() {
		return buyyerMoney;
	}

	public void setBuyyerMoney(String buyyerMoney) {
		this.buyyerMoney = buyyerMoney;
	}

	public String getTransferDate() {
		return transferDate;
	}

	public void setTransferDate(String transferDate) {
		this.transferDate = transferDate;
	}

	public String getCentDate() {
		return centDate;
	}

	public void setCentDate(String centDate) {
		this.centDate = centDate;
	}

	/**
	 * Returns the raw IsTransfer string; nothing here converts it to a boolean.
	 */
	public String getHasTranfered() {
		return hasTranfered;
	}

	public void setHasTranfered(String hasTranfered) {
		this.hasTranfered = hasTranfered;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

}
