/*
 * Checks two request helpers without Android. UrlParams builds a query string in insertion order
 * with URL-encoded values, and OAJSONObject reads a reply's result and errorstr and maps error
 * codes to messages. The URL test also fixes the login signature as the MD5 of a signing key,
 * Keys.app_id and the user id.
 */
package net.obdato.app.extranet.cmls.tools;

import net.obdato.app.extranet.cmls.config.Keys;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules every request rests on: building and signing its URL, and reading the reply. */
public class RequestRulesTest {

	@Test
	public void urlCarriesEncodedParamsAndTheLoginSignature() {
		UrlParams params = new UrlParams();
		params.put("p0", "1001");
		params.put("p1", "张 三&x");
		params.put("usersid", null);
		params.addExtraParams();
		params.addExtraParams();
		// The later put replaces 1001 but keeps p0 in its first position, and the two
		// addExtraParams calls still add phonemark only once.
		params.put("p0", "1002");
		params.put("key", MD5.getMD5("YOUR_REQUEST_SIGNING_KEY" + Keys.app_id + "1002"));
		String url = UrlParams.getUrlWithQueryString("http://h/login", params);
		// Values are form-encoded as UTF-8: the space becomes + and & becomes %26, and the null
		// usersid gives an empty value.
		assertEquals("http://h/login?p0=1002&p1=%E5%BC%A0+%E4%B8%89%26x&usersid=&phonemark=android&key="
				+ MD5.getMD5("YOUR_REQUEST_SIGNING_KEY" + Keys.app_id + "1002"), url);
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.getMD5("123456"));
		params.clear();
		// With no params the URL stays bare, with no trailing question mark.
		assertEquals("http://h/login", UrlParams.getUrlWithQueryString("http://h/login", params));
	}

	@Test
	public void replyResultAndErrorCodes() throws Exception {
		OAJSONObject ok = new OAJSONObject("{\"result\":\"1\",\"errorstr\":\"\",\"value\":\"{\\\"a\\\":null}\"}", null);
		assertEquals("1", ok.getResult());
		// A JSON null inside the nested value reads back as an empty string.
		assertEquals("", new OAJSONObject(ok.getString("value"), null).getString("a"));
		OAJSONObject failed = new OAJSONObject("{\"result\":\"0\",\"errorstr\":\"106\"}", null);
		assertEquals("0", failed.getResult());
		assertEquals(OAJSONObject.ERROR_106, failed.translateErrorCode());
		// a later reply without a code has none, not the earlier reply's
		assertNull(new OAJSONObject("{\"result\":\"0\"}", null).translateErrorCode());
		assertEquals("未知", OAJSONObject.translateErrorCodeByError("未知"));
		// A reply without a result field gives null rather than a default.
		assertNull(new OAJSONObject("{\"value\":1}", null).getResult());
	}
}
