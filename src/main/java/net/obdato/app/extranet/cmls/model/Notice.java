/*
 * List-response item whose JSON keys a0 to a3 fill title, content, image and date strings; it is
 * Serializable with a fixed version id.
 */
package net.obdato.app.extranet.cmls.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notice extends JsonListResponse<Notice> implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("a0")
	public String noticeTitle;
	@SerializedName("a1")
	public String noticeContent;
	@SerializedName("a2")
	public String noticeImage;
	@SerializedName("a3")
	public String noticeDate;

}
