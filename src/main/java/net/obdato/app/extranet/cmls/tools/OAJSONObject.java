/*
 * Wraps a server's JSON reply so the app can read fields without handling exceptions, and turns
 * the reply's numeric error code into a readable message. The string constructor parses the text
 * and pulls out the top-level "result" and "errorstr" values. The typed getters catch every
 * failure, log it through Debuger and return a fixed default. translateErrorCode maps errorstr to
 * one of the ERROR_ constants, sendErrorStrByToast shows that text using the stored Context, and
 * translateErrorCodeByError does the same lookup for a code that did not come from a reply.
 */
package net.obdato.app.extranet.cmls.tools;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OAJSONObject {
	/**
	 * Tag passed to Debuger.log_e by every getter when a lookup fails.
	 */
	private static String TAG = "OAJSONObject";
	/**
	 * The wrapped object that every getter reads from. It stays null after the Context-only
	 * constructor, so each getter on such an instance hits a NullPointerException, catches it,
	 * logs it and returns its default.
	 */
	private JSONObject jsonObject;
	
	/**
	 * Value of the top-level "result" key, or null when the key is absent. Only the string
	 * constructor sets it.
	 */
	private String result;
	/**
	 * This reply's own error code, null when the reply has none.
	 */
	private String errorstr;
	/**
	 * Each message starts with its own code, so a toast shows both the code and the text. Several
	 * codes carry the same text (270, 271 and 293, for example), so the text alone does not
	 * identify the code.
	 */
	public static final String ERROR_100 = "100-无法访问，手机与App的绑定解除，请联系运营部门";
	public static final String ERROR_101 = "101-key值验证失败";// key值验证失败
	public static final String ERROR_102 = "102-网络超时";// 网络超时
	public static final String ERROR_103 = "103-没有业务权限";// 没有业务权限
	public static final String ERROR_104 = "104-无数据";// 无数据
	public static final String ERROR_105 = "105-代码异常抛出";// 代码异常抛出
	public static final String ERROR_106 = "106-密码错误";// 密码错误
	public static final String ERROR_107 = "107-该用户不在白名单内，无权限操作任意模块";// 该用户不在白名单内，无权限操作任意模块
	public static final String ERROR_108 = "108-非法的电话号码";// 非法的电话号码
	public static final String ERROR_109 = "109-缺少参数";// 缺少参数
	public static final String ERROR_110 = "110-文件或目录创建不成功";
	public static final String ERROR_111 = "111-您没有录入权限";// 您没有录入权限
	public static final String ERROR_112 = "112-数据重复";// 数据重复
	public static final String ERROR_201 = "201-该用户已离职";// 该用户已离职
	public static final String ERROR_202 = "202-该用户已绑定，不能重复绑定";// 该用户已绑定，不能重复绑定
	public static final String ERROR_220 = "220-极光推送用户不存在";// 极光推送用户不存在

	public static final String ERROR_240 = "240-未找到该公司的设置上限值";// 未找到该公司的设置上限值
	public static final String ERROR_270 = "270-插入数据失败";// 插入数据失败
	public static final String ERROR_271 = "271-插入数据失败";// 插入数据失败
	public static final String ERROR_272 = "272-您没有对该房源的实勘权限";// 您没有对该房源的实勘权限
	public static final String ERROR_273 = "273-房源类型错误";// 房源类型错误
	public static final String ERROR_274 = "274-该房源不存在";// 该房源不存在
	public static final String ERROR_275 = "275-该小区不存在";// 该小区不存在
	public static final String ERROR_276 = "276-该用户不存在";// 该用户不存在
	public static final String ERROR_277 = "277-录入失败，请填写业主姓名";// 录入失败，请填写业主姓名
	public static final String ERROR_278 = "278-录入失败，请填写意向租金";// 录入失败，请填写意向租金
	public static final String ERROR_279 = "279-录入失败，请填写净得价位";// 录入失败，请填写净得价位
	public static final String ERROR_280 = "280-录入失败，请填写对外报价";// 录入失败，请填写对外报价

	public static final String ERROR_290 = "290-此房源客户已经约看过";// 此房源客户已经约看过
	public static final String ERROR_291 = "291-此房源信息已无效！不能进行配对";// 此房源信息已无效！不能进行配对
	public static final String ERROR_292 = "292-本套房源信息无效，不能约看";// 本套房源信息无效，不能约看
	public static final String ERROR_293 = "293-插入数据失败";// 插入数据失败

	public static final String ERROR_311 = "311-异常";// 异常
	public static final String ERROR_312 = "312-保存约看记录到失败";// 保存约看记录到失败
	public static final String ERROR_313 = "313-对客户、房源操作的操作记录保存失败";// 对客户、房源操作的操作记录保存失败
	public static final String ERROR_314 = "314-客户表信息更新失败";// 客户表信息更新失败
	public static final String ERROR_320 = "320-系统未登陆";// 系统未登陆
	public static final String ERROR_352 = "352-无单元信息";// 无单元信息
	public static final String ERROR_382 = "382-其他Exception异常";// 其他Exception异常
	public static final String ERROR_372 = "372-其他Exception异常";// 其他Exception异常
	public static final String ERROR_333 = "333-存在相同房源信息";// 存在相同房源信息
	public static final String ERROR_334 = "334-房间号错误";// 房间号错误
	public static final String ERROR_342 = "342-无楼层信息";// 无楼层信息

	public static final String ERROR_323 = "323-小区未分配，无法录入房源，请先分配小区";// 小区未分配，无法录入房源，请先分配小区
	public static final String ERROR_324 = "324-小区id获取不正确，请重新选择小区";// 小区id获取不正确，请重新选择小区
	public static final String ERROR_325 = "325-小区未分配到实际店，无法录入房源，请先分配小区";// 小区未分配到实际店，无法录入房源，请先分配小区
	public static final String ERROR_361 = "361-小区id错误";// 小区id错误
	public static final String ERROR_362 = "362-无楼栋信息";// 无楼栋信息

	public static final String ERROR_303 = "303-存在相同房源信息";// 存在相同房源信息
	public static final String ERROR_304 = "304-房间号错误";// 房间号错误
	public static final String ERROR_305 = "305-房源表信息更新失败";// 房源表信息更新失败
	public static final String ERROR_1 = "异常";// 异常
	public static final String ERROR_2 = "异常";// 异常
	public static final String ERROR_3 = "存在相同房源信息";// 存在相同房源信息
	public static final String ERROR_4 = "房间号错误";// 房间号错误
	public static final String ERROR_301 = "301-FrameWorkException异常";
	public static final String ERROR_302 = "302-其他Exception异常";
	
	
	public static final String ERROR_326 = "326-小区未分配到责任组店，请联系楼盘数据部12345678-00000。";
	public static final String ERROR_327 = "327-小区未分配到实际店，请联系楼盘数据部12345678-00000。";
	public static final String ERROR_383 = "383-插入失败";// 插入失败
	public static final String ERROR_384 = "384-不能重复提交";// 不能重复提交
	public static final String ERROR_400 = "400-约看时间早于系统时间，不能约看";// 约看时间早于系统时间，不能约看
	public static final String ERROR_401 = "401-最多上传5张户型图";// 最多上传5张户型图
	public static final String ERROR_402 = "402-对表 BOOK_HOUSE 插入数据失败";// 对表 BOOK_HOUSE 插入数据失败
	public static final String ERROR_403 = "403-您已收藏过此房源";// 您已收藏过此房源
	public static final String ERROR_404 = "404-您的收藏已达到上限";// 您的收藏已达到上限
	public static final String ERROR_405 = "405-此房源已成交";// 此房源已成交
	public static final String ERROR_406 = "406-此房源是假消息";// 此房源是假消息
	public static final String ERROR_407 = "407-收藏房源删除失败";// 收藏房源删除失败
	public static final String ERROR_408 = "408-您无权查看此信息";// 您无权查看此信息
	public static final String ERROR_409 = "409-今日查看数量已达上限";// 今日查看数量已达上限
	public static final String ERROR_410 = "410-该用户已在其他设备上绑定";// 该用户已在其他设备上绑定
	public static final String ERROR_411 = "411-对不起,已有其他用户提交实勘";// 对不起,已有其他用户提交实勘
	public static final String ERROR_412 = "412-要删除此实勘，请先再上传一张此类型实勘";// 要删除此实勘，请先再上传一张此类型实勘
	public static final String ERROR_413 = "413-房源保护数量现在已超出 请先删除部分保护";// 房源保护数量现在已超出
																			// 请先删除部分保护
	public static final String ERROR_414 = "414-保护失败";// 保护失败
	public static final String ERROR_415 = "415-解除保护失败";// 解除保护失败

	/**
	 * Used only by sendErrorStrByToast. It is null after the JSONObject constructor, so a nested
	 * reply never shows a toast.
	 */
	private Context ctx;

	/**
	 * Invalid JSON text makes the JSONObject constructor throw, and that exception reaches the
	 * caller. Only a missing "errorstr" is swallowed.
	 */
	public OAJSONObject(String json, Context ctx) throws JSONException {
		jsonObject = new JSONObject(json);
		this.ctx = ctx;
		try {
			// If "errorstr" is missing, errorstr stays null.
			result = jsonObject.optString("result", null);
			errorstr = jsonObject.getString("errorstr");
		} catch (JSONException e) {
		}
	}
	
	/**
	 * Holds only a context, with no JSON behind it. translateErrorCodeByError uses it to run the
	 * code lookup.
	 */
	public OAJSONObject(Context ctx) {
		this.ctx = ctx;
	}
	
	public String getResult() {
		return result;
	}

	public String getErrorstr() {
		return errorstr;
	}

	/**
	 * Wraps an already parsed object. result, errorstr and ctx are left null, so getErrorstr
	 * returns null and sendErrorStrByToast shows nothing for an object made this way.
	 */
	public OAJSONObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	/**
	 * Returns null when the key is missing or its value is not an object, so callers must check
	 * before using the result. The child is built with the JSONObject constructor, so it has no
	 * context and no errorstr.
	 */
	public OAJSONObject getJSONObject(String name) {
		OAJSONObject result = null;
		try {
			result = new OAJSONObject(jsonObject.getJSONObject(name));
		} catch (Exception e) {
			Debuger.log_e(TAG,"json解析没有数据：" + name);
		}
		return result;
	}

	/**
	 * Treats a missing key, an empty value and the literal text "null" the same way, returning ""
	 * for each. For example, {"a":"null"} gives "" for "a", and {"a":"x"} gives "x". The value is
	 * looked up again for each test and for the return.
	 */
	public String getString(String name) {
		String result = "";
		try {
			result = (TextUtils.isEmpty(jsonObject.getString(name)) || "null"
					.equals(jsonObject.getString(name))) ? "" : jsonObject
					.getString(name);
		} catch (Exception e) {
			Debuger.log_e(TAG,"json解析没有数据：" + name);
		}
		return result;
	}

	/**
	 * Same checks as getString(name), but returns defaultVal in place of "". With {"a":""},
	 * getString("a", "-") returns "-".
	 */
	public String getString(String name, String defaultVal) {
		String result = defaultVal;
		try {
			result = (TextUtils.isEmpty(jsonObject.getString(name)) || "null"
					.equals(jsonObject.getString(name))) ? defaultVal
					: jsonObject.getString(name);
		} catch (Exception e) {
			Debuger.log_e(TAG,"json解析没有数据：" + name);
		}
		return result;
	}

	/**
	 * A failed lookup returns 0, so a missing key looks the same as a real 0. Use the two-argument
	 * form when the two must be told apart.
	 */
	public long getLong(String name) {
		long result = 0;
		try {
			result = jsonObject.getLong(name);
		} catch (Exception e) {
			Debuger.log_e(TAG,"json解析没有数据：" + name);
		}
		return result;
	}

	/**
	 * defaultVal is used only when the lookup throws. A key that is present always returns its
	 * parsed value, even when that value is 0.
	 */
	public long getLong(String name, long defaultVal) {
		long result = 0;
		try {
			result = jsonObject.getLong(name);
		} catch (Exception e) {
			result = defaultVal;
			Debuger.log_e(TAG,"json解析没有数据：" + name);
		}
		return result;
	}

	/**
	 * Returns 0 for a missing or unreadable key, just as getLong(name) does.
	 */
	public int getInt(String name) {
		int result = 0;
		try {
			result = jsonObject.getInt(name);
		} catch (Exception e) {
			Debuger.log_e(TAG,"json解析没有数据：" + name);
		}
		return result;
	}

	/**
	 * Falls back to defaultVal only when getInt throws. Otherwise the stored number is returned.
	 */
	public int getInt(String name, int defaultVal) {
		int result = 0;
		try {
			result = jsonObject.getInt(name);
		} catch (Exception e) {
			result = defaultVal;
			Debuger.log_e(TAG,"json解析没有数据：" + name);
		}
		return result;
	}

	/**
	 * Returns null when the key is missing or its value is not an array, so callers must
	 * null-check before iterating.
	 */
	public JSONArray getJSONArray(String name) {
		JSONArray result = null;
		try {
			result = jsonObject.getJSONArray(name);
		} catch (Exception e) {
			Debuger.log_e(TAG,"json解析没有数据：" + name);
		}
		return result;
	}

	/**
	 * A missing or non-boolean value reads as false, which looks the same as a stored false.
	 */
	public boolean getBoolean(String name) {
		boolean result = false;
		try {
			result = jsonObject.getBoolean(name);
		} catch (Exception e) {
			Debuger.log_e(TAG,"json解析没有数据：" + name);
		}
		return result;
	}

	/**
	 * Shows nothing when there is no context or when the translation is null or empty, which
	 * covers a reply with no errorstr. Toast.makeText needs a thread with a Looper, normally the
	 * main thread.
	 */
	public void sendErrorStrByToast() {
		String back = translateErrorCode();
		if (ctx != null && !TextUtils.isEmpty(back)) {
			Toast.makeText(ctx, back, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The text of this reply's errorstr. Codes are matched as exact strings, so the order of the
	 * branches does not change the result.
	 */
	public String translateErrorCode(){
		if ("100".equals(errorstr)) {
			return ERROR_100;
		} else if ("101".equals(errorstr)) {
			return ERROR_101;
		} else if ("102".equals(errorstr)) {
			return ERROR_102;
		} else if ("103".equals(errorstr)) {
			return ERROR_103;
		} else if ("104".equals(errorstr)) {
			return ERROR_104;
		} else if ("105".equals(errorstr)) {
			return ERROR_105;
		} else if ("106".equals(errorstr)) {
			return ERROR_106;
		} else if ("107".equals(errorstr)) {
			return ERROR_107;
		} else if ("108".equals(errorstr)) {
			return ERROR_108;
		} else if ("109".equals(errorstr)) {
			return ERROR_109;
		} else if ("110".equals(errorstr)) {
			return ERROR_110;
		} else if ("111".equals(errorstr)) {
			return ERROR_111;
		} else if ("201".equals(errorstr)) {
			return ERROR_201;
		} else if ("202".equals(errorstr)) {
			return ERROR_202;
		} else if ("220".equals(errorstr)) {
			return ERROR_220;
		} else if ("240".equals(errorstr)) {
			return ERROR_240;
		} else if ("270".equals(errorstr)) {
			return ERROR_270;
		} else if ("271".equals(errorstr)) {
			return ERROR_271;
		} else if ("272".equals(errorstr)) {
			return ERROR_272;
		} else if ("273".equals(errorstr)) {
			return ERROR_273;
		} else if ("274".equals(errorstr)) {
			return ERROR_274;
		} else if ("275".equals(errorstr)) {
			return ERROR_275;
		} else if ("276".equals(errorstr)) {
			return ERROR_276;
		} else if ("277".equals(errorstr)) {
			return ERROR_277;
		} else if ("278".equals(errorstr)) {
			return ERROR_278;
		} else if ("279".equals(errorstr)) {
			return ERROR_279;
		} else if ("280".equals(errorstr)) {
			return ERROR_280;
		} else if ("290".equals(errorstr)) {
			return ERROR_290;
		} else if ("291".equals(errorstr)) {
			return ERROR_291;
		} else if ("292".equals(errorstr)) {
			return ERROR_292;
		} else if ("293".equals(errorstr)) {
			return ERROR_293;
		} else if ("301".equals(errorstr)) {
			return ERROR_301;
		} else if ("302".equals(errorstr)) {
			return ERROR_302;
		} else if ("303".equals(errorstr)) {
			return ERROR_303;
		} else if ("304".equals(errorstr)) {
			return ERROR_304;
		} else if ("305".equals(errorstr)) {
			return ERROR_305;
		} else if ("311".equals(errorstr)) {
			return ERROR_311;
		} else if ("312".equals(errorstr)) {
			return ERROR_312;
		} else if ("313".equals(errorstr)) {
			return ERROR_313;
		} else if ("314".equals(errorstr)) {
			return ERROR_314;
		} else if ("320".equals(errorstr)) {
			return ERROR_320;
		} else if ("323".equals(errorstr)) {
			return ERROR_323;
		} else if ("324".equals(errorstr)) {
			return ERROR_324;
		} else if ("325".equals(errorstr)) {
			return ERROR_325;
		} else if ("333".equals(errorstr)) {
			return ERROR_333;
		} else if ("334".equals(errorstr)) {
			return ERROR_334;
		} else if ("342".equals(errorstr)) {
			return ERROR_342;
		} else if ("352".equals(errorstr)) {
			return ERROR_352;
		} else if ("361".equals(errorstr)) {
			return ERROR_361;
		} else if ("362".equals(errorstr)) {
			return ERROR_362;
		} else if ("372".equals(errorstr)) {
			return ERROR_372;
		} else if ("382".equals(errorstr)) {
			return ERROR_382;
		} else if ("112".equals(errorstr)) {
			return ERROR_112;
		} else if ("326".equals(errorstr)) {
			return ERROR_326;
		} else if ("327".equals(errorstr)) {
			return ERROR_327;
		} else if ("383".equals(errorstr)) {
			return ERROR_383;
		} else if ("384".equals(errorstr)) {
			return ERROR_384;
		} else if ("400".equals(errorstr)) {
			return ERROR_400;
		} else if ("401".equals(errorstr)) {
			return ERROR_401;
		} else if ("402".equals(errorstr)) {
			return ERROR_402;
		} else if ("403".equals(errorstr)) {
			return ERROR_403;
		} else if ("404".equals(errorstr)) {
			return ERROR_404;
		} else if ("405".equals(errorstr)) {
			return ERROR_405;
		} else if ("406".equals(errorstr)) {
			return ERROR_406;
		} else if ("407".equals(errorstr)) {
			return ERROR_407;
		} else if ("408".equals(errorstr)) {
			return ERROR_408;
		} else if ("409".equals(errorstr)) {
			return ERROR_409;
		} else if ("410".equals(errorstr)) {
			return ERROR_410;
		} else if ("411".equals(errorstr)) {
			return ERROR_411;
		} else if ("412".equals(errorstr)) {
			return ERROR_412;
		} else if ("413".equals(errorstr)) {
			return ERROR_413;
		} else if ("414".equals(errorstr)) {
			return ERROR_414;
		} else if ("415".equals(errorstr)) {
			return ERROR_415;
		}else{
			// An unknown code is returned unchanged, so "999" gives "999", and a null errorstr
			// gives null. sendErrorStrByToast then shows the raw code or nothing.
			return errorstr;
		}
	}
	
	/**
	 * Runs the same lookup for a code given as a string. For example, "104" gives "104-无数据", and
	 * an unknown or null code comes back as it was passed in. The temporary instance has no
	 * context and no JSON, so only errorstr is used.
	 */
	public static String translateErrorCodeByError(String error){
		OAJSONObject reply = new OAJSONObject((Context) null);
		// Sets the private field directly, because no setter exists and translateErrorCode reads
		// only errorstr.
		reply.errorstr = error;
		return reply.translateErrorCode();
	}
}
