/*
 * Holds the server endpoints as constants, each built by adding a PhoneOA path to Config.HOST_URL,
 * grouped by the folder after PhoneOA. They are computed when the class initialises, from Config's
 * static fields. The host and port therefore come from the cmls.server.host and cmls.server.port
 * system properties as they stand when Config loads, and setting those properties later does not
 * change these strings. Five constants here have the same names and values as constants in Config.
 */
package net.obdato.app.extranet.cmls.config;

/** The server's request paths, all on the one server setting Config.HOST_URL. */
public class URLs {

	/**
	 * User endpoints; the login path equals Config.BASEURL_USER_LOGINING, so a change to one must
	 * be made to the other to keep both on the same handler.
	 */
	public static final String BASEURL_USER_LOGINING = Config.HOST_URL + "PhoneOA/User/Login.ashx";
	public static final String MODIFY_PAW = Config.HOST_URL + "PhoneOA/User/ModifyPassword.ashx";
	public static final String HIDE_PHONE = Config.HOST_URL + "PhoneOA/User/HidePhone.ashx";
	public static final String BASEUER_MY_GETMYCOUNT = Config.HOST_URL + "PhoneOA/User/MyCount.ashx";
	public static final String BASEUER_MY_ATTENDANCE = Config.HOST_URL + "PhoneOA/User/Attendance.ashx";
	public static final String BASEURL_IM_SEARCH = Config.HOST_URL + "PhoneOA/User/Search.ashx";

	/**
	 * Base-data endpoints. BASEURL_JURISDICTION_DATA points at BusinessLog.ashx, not at a
	 * Jurisdiction path. The four ThreeLevelLinkage constants are separate handlers: LinkageFirst,
	 * LinkageAreas, LinkageShops and LinkageUsers.
	 */
	public static final String BASEURL_BASE_DATA = Config.HOST_URL + "PhoneOA/Base/BaseData.ashx";
	public static final String BASEURL_HOUSE_AREAS = Config.HOST_URL + "PhoneOA/Base/Areas.ashx";
	public static final String BASEURL_JURISDICTION_TYPE = Config.HOST_URL + "PhoneOA/Base/JurisdictionType.ashx";
	public static final String BASEURL_JURISDICTION_DATA = Config.HOST_URL + "PhoneOA/Base/BusinessLog.ashx";
	public static final String BASEURL_ThreeLevelLinkage_Frist = Config.HOST_URL + "PhoneOA/Base/LinkageFirst.ashx";
	public static final String BASEURL_ThreeLevelLinkage_Second_Areas = Config.HOST_URL + "PhoneOA/Base/LinkageAreas.ashx";
	public static final String BASEURL_ThreeLevelLinkage_Second_Shop = Config.HOST_URL + "PhoneOA/Base/LinkageShops.ashx";
	public static final String BASEURL_ThreeLevelLinkage_Second_User = Config.HOST_URL + "PhoneOA/Base/LinkageUsers.ashx";

	/**
	 * Community endpoints. The _OLD and _NEW room constants point at different handlers,
	 * RoomsOld.ashx and Rooms.ashx. The three BASEURL_GET_ constants at the end are in this folder
	 * as well.
	 */
	public static final String BASEURL_COMMUNITY_BYNAME = Config.HOST_URL + "PhoneOA/Community/ByName.ashx";
	public static final String BASEURL_COMMUNITY_BUILDING = Config.HOST_URL + "PhoneOA/Community/Buildings.ashx";
	public static final String BASEURL_COMMUNITY_BUILDING_UNIT = Config.HOST_URL + "PhoneOA/Community/Units.ashx";
	public static final String BASEURL_COMMUNITY_BUILDING_FLOOR = Config.HOST_URL + "PhoneOA/Community/Floors.ashx";
	public static final String BASEURL_COMMUNITY_BUILDING_HOUSE_OLD = Config.HOST_URL + "PhoneOA/Community/RoomsOld.ashx";
	public static final String BASEURL_COMMUNITY_BUILDING_HOUSE_NEW = Config.HOST_URL + "PhoneOA/Community/Rooms.ashx";
	public static final String BASEURL_COMMUNITY_BUILDING_CHECK_HOUSE = Config.HOST_URL + "PhoneOA/Community/CheckRoom.ashx";
	public static final String BASEURL_COMMUNITY_COMMUNITYPHYSICALSHOP = Config.HOST_URL + "PhoneOA/Community/Shop.ashx";
	public static final String BASEURL_COMMUNITY_COMMUNITYSHOP = Config.HOST_URL + "PhoneOA/Community/ShopGroups.ashx";
	public static final String BASEURL_COMMUNITY_COMMUNITYUSER = Config.HOST_URL + "PhoneOA/Community/GroupUsers.ashx";
	public static final String BASEURL_GET_BYBUILDING = Config.HOST_URL + "PhoneOA/Community/BuildingShop.ashx";
	public static final String BASEURL_GET_SHOPSBYBUILDING = Config.HOST_URL + "PhoneOA/Community/BuildingGroup.ashx";
	public static final String BASEURL_GET_USERBYBUILDING = Config.HOST_URL + "PhoneOA/Community/BuildingUser.ashx";

	/**
	 * House endpoints, including the SMS template list and send handlers; the template SMS URL in
	 * SIMCardInfoUtils is outside PhoneOA.
	 */
	public static final String BASEURL_HOUSERENTORDEALS = Config.HOST_URL + "PhoneOA/House/List.ashx";
	public static final String BASEURL_HOUSE_ADD = Config.HOST_URL + "PhoneOA/House/Add.ashx";
	public static final String BASEURL_HOUSE_IMAGE_LIST = Config.HOST_URL + "PhoneOA/House/Images.ashx";
	public static final String BASEURL_HOUSE_IMAGE_DELETE = Config.HOST_URL + "PhoneOA/House/DeleteImage.ashx";
	public static final String BASEURL_HOUSE_TRACE = Config.HOST_URL + "PhoneOA/House/Traces.ashx";
	public static final String BASEURL_HOUSE_ADD_TRACE = Config.HOST_URL + "PhoneOA/House/AddTrace.ashx";
	public static final String BASEURL_HOUSE_DETAILS_ADDKEY = Config.HOST_URL + "PhoneOA/House/AddKey.ashx";
	public static final String BASEURL_MESSAGETEMPLETE = Config.HOST_URL + "PhoneOA/House/SmsTemplates.ashx";
	public static final String BASEURL_SENDMESSAGE = Config.HOST_URL + "PhoneOA/House/SendSms.ashx";

	/**
	 * Customer endpoints; the list, trace and add-trace paths equal the Config constants of the
	 * same names. The detail path below ends in a slash, not .ashx, so callers append the id with
	 * no separator.
	 */
	public static final String BASEURL_CUSTOMER_LISTTWO = Config.HOST_URL + "PhoneOA/Customer/List.ashx";
	/** The customer's id is appended to this path. */
	public static final String BASEURL_CUSTOMER_DETAILS = Config.HOST_URL + "PhoneOA/Customer/Detail/";
	public static final String BASEURL_CUSTOMER_TRACE = Config.HOST_URL + "PhoneOA/Customer/Traces.ashx";
	public static final String BASEURL_CUSTOMER_ADD_TRACE = Config.HOST_URL + "PhoneOA/Customer/AddTrace.ashx";
	/**
	 * This one is in the PhoneOA/Match folder; Config holds the other two Match paths.
	 */
	public static final String BASEURL_MATCH_RESULT = Config.HOST_URL + "PhoneOA/Match/Mine.ashx";

	/**
	 * BASEURL_CONTRACT equals Config.BASEURL_CONTRACT.
	 */
	public static final String BASEURL_CONTRACT = Config.HOST_URL + "PhoneOA/Contract/List.ashx";
	public static final String BASEURL_CONTRACT_ENTRUST = Config.HOST_URL + "PhoneOA/Contract/Entrust.ashx";
	public static final String BASEURL_CONTRACT_LESSEE = Config.HOST_URL + "PhoneOA/Contract/Lessee.ashx";
	public static final String BASEURL_CONTRACT_TRACE = Config.HOST_URL + "PhoneOA/Contract/Trace.ashx";

	/**
	 * Endpoints under PhoneOA/Solid. The constants share a BASEURL_GET_ prefix, but the handlers
	 * are Waiting, Itinerary, Pick, GiveUp and ChangeTime.
	 */
	public static final String BASEURL_GET_WAITINGLIST = Config.HOST_URL + "PhoneOA/Solid/Waiting.ashx";
	public static final String BASEURL_GET_ITINERARYLIST = Config.HOST_URL + "PhoneOA/Solid/Itinerary.ashx";
	public static final String BASEURL_GET_PICKONE = Config.HOST_URL + "PhoneOA/Solid/Pick.ashx";
	public static final String BASEURL_GET_GIVEUP = Config.HOST_URL + "PhoneOA/Solid/GiveUp.ashx";
	public static final String BASEURL_GET_CHANGEORDER = Config.HOST_URL + "PhoneOA/Solid/ChangeTime.ashx";

	/**
	 * The calendar list is served from PhoneOA/Notice.
	 */
	public static final String BASEURL_CALENDAR_LIST = Config.HOST_URL + "PhoneOA/Notice/List.ashx";
}
