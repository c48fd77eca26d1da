/*
 * Sends one template SMS with a synchronous form POST to TEMPLATE_SMS_URL and turns the JSON reply
 * into a status string. The body carries to, templateId, companysid, and one dataN field for each
 * element of contents. The reply's statusCode decides what is returned.
 */
package net.obdato.app.extranet.cmls.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.obdato.app.extranet.cmls.config.Config;

import org.json.JSONObject;

/**
 * 短信服务: 按模板发送短信（占位符 {1}..{6} 由 contents 依次填入），同步请求，须在子线程调用。
 */
public class SIMCardInfoUtils {

	/** 短信服务的模板短信接口 */
	public static final String TEMPLATE_SMS_URL = Config.HOST_URL + "sms/TemplateSMS";

	/**
	 * 返回短信服务的状态码，"000000" 表示发送成功；失败时返回状态码和说明。
	 *
	 * @param number 接收号码，多个号码以逗号分隔
	 */
	public static String SendTemplateSMS(String companysid, String number, String templateId, String[] contents) {
		HttpURLConnection conn = null;
		try {
			// 表单: 接收号码、模板、公司，及占位符的值 data1..data6
			StringBuilder body = new StringBuilder();
			body.append("to=").append(URLEncoder.encode(number, "UTF-8"));
			body.append("&templateId=").append(URLEncoder.encode(templateId, "UTF-8"));
			body.append("&companysid=").append(URLEncoder.encode(companysid, "UTF-8"));
			// contents may be null. Each element becomes dataN, with N starting at 1; for example
			// {"A","B"} gives data1=A&data2=B. A null element throws inside encode, which ends in
			// the failure text.
			for (int i = 0; contents != null && i < contents.length; i++) {
				body.append("&data").append(i + 1).append('=').append(URLEncoder.encode(contents[i], "UTF-8"));
			}

			conn = (HttpURLConnection) new URL(TEMPLATE_SMS_URL).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			// A status of 400 or above is read from the error stream, so the server's JSON is
			// still parsed. A null stream leaves the buffer empty; parsing that empty text throws,
			// which gives the failure text.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			for (int n; in != null && (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			JSONObject result = new JSONObject(buf.toString("UTF-8"));
			String statusCode = result.optString("statusCode");
			if ("000000".equals(statusCode)) {
				return statusCode;
			}
			// Any code other than 000000 comes back followed by a space and statusMsg. A reply
			// with no statusCode gives an empty code before the space.
			return statusCode + " " + result.optString("statusMsg");
		} catch (Exception e) {
			Debuger.log_e("SendTemplateSMS", e.toString());
			return "短信发送失败";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
