/*
 * Holds the server endpoint addresses, request parameter names and page size shared by the network
 * code. Every URL is built by appending a handler path to Config.HOST_URL, so changing that one
 * host moves all endpoints at once. Several constants resolve to the same address: HOUSE_LIST_URL
 * and HOUSE_URL, SYSTEM_URL and FEEDBACK_URL, and the three account URLs.
 */
package net.obdato.app.extranet.cmls.config;

//定义常量类
public class ApiConfig {
	/**
	 * Number of items per page.
	 */
	public final static int DEFAULT_SIZE_OF_PAGE = 8;

	/**
	 * MAIN_HOST, SHAREHOST, ERP_HOST, TEST_HOST and HOST all hold the same value, Config.HOST_URL.
	 */
	public final static String MAIN_HOST = Config.HOST_URL;

	public final static String SHAREHOST = Config.HOST_URL;// 获取分享出的房子外链
	public final static String ERP_HOST = Config.HOST_URL; // 简单户型图以及二维码地址

	/**
	 * The path segment "Templete" is part of the server address, so respelling it changes the URL
	 * that is requested.
	 */
	public static final String SHARETEMPLATE = Config.HOST_URL + "House/Templete/ShareHouseInfo.aspx"; 
	
	public final static String TEST_HOST = Config.HOST_URL;
	public final static String SINGLESHAREURL = Config.HOST_URL + "webchat/house/detail"; // 分享单个房源地址
	public final static String WEIXINSHAREURL = Config.HOST_URL + "webchat/house/share_detail"; // 分享的单个房源地址
	/**
	 * ERP_HOST is Config.HOST_URL, so this is the host followed directly by House2Code.aspx.
	 */
	public final static String GET_TWOCODE_IMAGE_URL = ERP_HOST+"House2Code.aspx"; //房源二维码地址

	public final static String HOUSE_LIST_URL = MAIN_HOST + "PhoneOA/ReqWeb/Houses/House.ashx";// 房源url
	public final static String HOST = Config.HOST_URL;
	public final static String HOUSE_URL = MAIN_HOST + "PhoneOA/ReqWeb/Houses/House.ashx";// 房源url
	
	public final static String COMPANY_KWEI = "kewei";
	public final static String COMPANY_LEET = "lite";
	public final static String UTILITY_URL = MAIN_HOST
			+ "PhoneOA/ReqWeb/Utility/Utility.ashx";

	/**
	 * The login, get-info and modify-info URLs all resolve to the same login.ashx address, so the
	 * URL alone does not tell these operations apart.
	 */
	public final static String ACCOUNT_LOGIN_URL = MAIN_HOST
			+ "PhoneOA/login.ashx";
	public final static String ACCOUNT_GET_INFO_URL = MAIN_HOST
			+ "PhoneOA/login.ashx";
	public final static String ACCOUNT_MODIFY_INFO_URL = MAIN_HOST
			+ "PhoneOA/login.ashx";

	/************************** 二维码登陆并绑定用户信息 ******************************/
	public final static String BIND_LOCAL_FILE = "bind_data";
	// 请求参数
	public final static String BIND_EM_ID = "emid";
	public final static String BIND_CHANNEL_ID = "channelId";
	public final static String BIND_USER_ID = "userId";
	public final static String BIND_EMPLOYEE_ID = "employeeId"; 

	// 返回数据
	public final static String BIND_RESPONCES_INFO = "info";
	public final static String BIND_RESPONCES_RESULT = "result";

	/****************************************************************************/

	// 获取数据json
	public static final String RESPONSE_TYPE_JSON = "json";
	// 私有密钥相关
	public static final String OPEN_ID = "openID";
	public static final String OPEN_KEY = "openKey";
	// 反馈接口
	public final static String SYSTEM_URL = MAIN_HOST
			+ "PhoneOA/ReqWeb/System/System.ashx";
	/**
	 * Same address as SYSTEM_URL.
	 */
	public final static String FEEDBACK_URL = MAIN_HOST
			+ "PhoneOA/ReqWeb/System/System.ashx";// 反馈url
	// 信息列表
	public final static String MESSAGE_JSON = "MessageJson";

	// 报备报窄
	public final static String CUSTOMER_URL_PATH = MAIN_HOST
			+ "PhoneOA/ReqWeb/Customer/Customer.ashx";

	public final static String HR_URL = MAIN_HOST
			+ "PhoneOA/ReqWeb/Employee/Employee.ashx";

	// 二维码登录
	public final static String QR_LOGIN_URL = MAIN_HOST
			+ "PhoneOA/ReqWeb/QrCodeLogin/QrCodeLogin.ashx";
	// 移动考勤
	public final static String QR_ATTEND_URL = MAIN_HOST
			+ "PhoneOA/ReqWeb/QrCodeLogin/QrAttend.ashx";

	/**
	 * The capital E sets this key apart from BIND_EMPLOYEE_ID ("employeeId"), so the two are not
	 * interchangeable where keys are matched case-sensitively.
	 */
	public final static String EMPLOYEEID = "EmployeeId";

	public final static String CONTRACT_URL = MAIN_HOST
			+ "PhoneOA/ReqWeb/Contract/Contract.ashx";
	public final static String PERSON_DATA_URL = MAIN_HOST
			+ "PhoneOA/ReqWeb/Employee/MyData.ashx";
	/**
	 * Same address as CONTRACT_URL, and PERSON_DEL_STORE_URL below likewise equals HOUSE_URL.
	 */
	public final static String PERSON_JF_URL = MAIN_HOST
			+ "PhoneOA/ReqWeb/Contract/Contract.ashx";
	public final static String PERSON_DEL_STORE_URL = MAIN_HOST
			+ "PhoneOA/ReqWeb/Houses/House.ashx";
	// 短信登录
	public final static String PHONE_LOGIN = MAIN_HOST
			+ "PhoneOA/sms_login.ashx";
	// 发送短信验证码
	public final static String SEND_MSG = MAIN_HOST
			+ "PhoneOA/ReqWeb/sms/sms.ashx";

	/* 是否对接口进行加密传输 */
	public final static boolean IsOpenEncrypt = true;

}
