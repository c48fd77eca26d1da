package net.obdato.app.extranet.cmls.db;

/**
 * 基础数据: a row of BasicData.db (a id, b value, c start, d end) or of a pop-up list.
 */
public class BasicData {

	private String id;
	private String value;
	private String startRange;
	private String endRange;

	public BasicData() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setStartRange(String startRange) {
		this.startRange = startRange;
	}

	public void setEndRange(String endRange) {
		this.endRange = endRange;
	}
}
