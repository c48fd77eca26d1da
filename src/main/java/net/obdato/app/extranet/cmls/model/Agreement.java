/*
 * Contract list entry read from JSON. Extending JsonListResponse<Agreement> lets the same class
 * describe both the paged response and each element of its data list. Fields without annotations
 * are matched to JSON keys by their exact names.
 */
package net.obdato.app.extranet.cmls.model;

/**
 * 
 * 合同表模型
 *
 */
public class Agreement extends JsonListResponse<Agreement> {

	private String shi_id;
	private String cjfb;
	private String tim;
	private String afile;
	private String jjr;
	private String fyfb;
	/**
	 * Case matters here: these three fields fill only from the keys BillType, BPRICE and
	 * BargainCode, spelled exactly so.
	 */
	private String BillType;
	private String BPRICE;
	private String BargainCode;

	public String getBargainCode() {
		return BargainCode;
	}

	public void setBargainCode(String BargainCode) {
		this.BargainCode = BargainCode;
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
}
