// Stand-in backend (not the real server): the "Method" handlers under PhoneOA/ReqWeb (opNum/memo/data), SMS login, notices, images and share pages.
package server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.done;
import static server.Backend.fmt;
import static server.Backend.gpage;
import static server.Backend.image;
import static server.Backend.notDone;
import static server.Backend.now;
import static server.Backend.num;
import static server.Backend.row;
import static server.Backend.sort;
import static server.Backend.str;

class Ashx {

	/** The handlers of one .ashx path, by the Method parameter. */
	static void methods(Backend b, String path, final Map<String, Backend.Route> byMethod) {
		b.route(path, r -> {
			Backend.Route m = byMethod.get(r.s("Method"));
			return m == null ? notDone("未知的方法: " + r.s("Method")) : m.serve(r);
		});
	}

	/** The employee a Method request names (EmId, EmployeeId, Employeeid, emid or usersid). */
	static Map<String, Object> employee(Backend b, Backend.Req r) {
		for (String k : new String[]{"EmId", "EmployeeId", "Employeeid", "employeeId", "emid", "usersid", "userId"}) {
			if (!r.s(k).isEmpty()) {
				return b.find("users", "usersid", r.s(k));
			}
		}
		return null;
	}

	static int size(Backend.Req r) {
		return r.i("pageSize", r.i("pageNum", 10));
	}

	static void register(final Backend b) {
		Map<String, Backend.Route> house = new HashMap<String, Backend.Route>();
		house.put("GetTelLogList", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> v : b.where("telviews", "houseid", r.s("HouseId"))) {
				Map<String, Object> u = b.find("users", "usersid", str(v.get("usersid")));
				out.add(row("EMPLOYEE_EM_NAME", u.get("username"), "EXE_DATE", v.get("date"),
						"ORGANISE_NAME", Api.name(b, "orgs", "id", u.get("shopid")), "EMPLOYEE_PHOTO", r.base + "picture/" + u.get("usersid") + ".jpg"));
			}
			sort(out, "EXE_DATE", false, true);
			return gpage(out, 1, Math.max(out.size(), 1));
		});
		house.put("GetHouseTel", r -> {
			Map<String, Object> h = b.find("houses", "housesid", r.s("HouseId"));
			Map<String, Object> u = employee(b, r);
			if (h == null || u == null) {
				return notDone("房源或员工不存在");
			}
			b.insert("telviews", "id", row("houseid", h.get("housesid"), "usersid", u.get("usersid"), "date", now()));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			out.add(row("LANDLORD_NAME", h.get("ownername"), "TEL", h.get("ownertel"), "LSH", "1"));
			return gpage(out, 1, 10);
		});
		house.put("HouseKey", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> k : b.where("housekeys", "houseid", r.s("houseId").isEmpty() ? r.s("HouseId") : r.s("houseId"))) {
				out.add(row("ORGANISE_NAME", k.get("orgname"), "EMPLOYEE_EM_NAME", k.get("username"), "KEYDATA", k.get("keydata"),
						"ISIN", k.get("isin"), "EXE_DATE", k.get("date")));
			}
			sort(out, "EXE_DATE", false, true);
			return gpage(out, 1, Math.max(out.size(), 1));
		});
		house.put("GetHouseDic", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : b.t("communities")) {
				if (str(c.get("name")).contains(r.s("Name"))) {
					out.add(row("Id", c.get("id"), "Name", c.get("name"), "Address", c.get("address")));
				}
			}
			return gpage(out, 1, Math.max(out.size(), 1));
		});
		house.put("GetHouseDetail", r -> {
			Map<String, Object> h = b.find("houses", "housesid", r.s("HouseId"));
			return h == null ? notDone("该房源不存在") : done(detail(b, h));
		});
		house.put("GetShowingList", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : b.where("matches", "houseid", r.s("HouseId"))) {
				Map<String, Object> u = b.find("users", "usersid", str(m.get("usersid")));
				if (!str(m.get("begin")).isEmpty() && u != null) {
					out.add(row("cusId", m.get("customerid"), "emName", u.get("username"), "exeDate", m.get("reservationdate"),
							"houseNumber", m.get("houseid"), "imgUrl", r.base + "picture/" + u.get("usersid") + ".jpg",
							"operatorId", u.get("usersid"), "orgName", Api.name(b, "orgs", "id", u.get("shopid")),
							"remarks", m.get("customerfeedback"), "typeName", "带看"));
				}
			}
			return gpage(out, 1, Math.max(out.size(), 1));
		});
		house.put("QueryShareList", r -> gpage(b.t("sharetemplates"), r.i("pageIndex", 1), size(r)));
		house.put("QueryShareContent", r -> {
			Map<String, Object> t = b.find("sharetemplates", "id", r.s("Id"));
			return t == null ? notDone("模板不存在") : done(row("Contents", t.get("Contents")));
		});
		house.put("ShareHouse", r -> {
			Map<String, Object> t = b.find("sharetemplates", "id", r.s("Id"));
			if (t == null || b.find("houses", "housesid", r.s("HouseId")) == null) {
				return notDone("模板或房源不存在");
			}
			Map<String, Object> s = b.insert("shares", "id", row("templateid", r.s("Id"), "houseid", r.s("HouseId"), "title", r.s("Title"),
					"content", r.s("Content"), "usersid", r.s("EmId"), "date", now()));
			t.put("ShareTotal", String.valueOf((int) num(t.get("ShareTotal")) + 1));
			Map<String, Object> m = done(row("Contents", r.s("Content")));
			m.put("opMess", r.base + "webchat/house/share_detail?TempleteID=" + r.s("Id") + "&HouseID=" + r.s("HouseId")
					+ "&EmployeeID=" + r.s("EmId") + "&ShareID=" + s.get("id"));
			return m;
		});
		house.put("StoreList", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			Map<String, Object> u = employee(b, r);
			for (Map<String, Object> s : b.where("stores", "usersid", u == null ? "" : str(u.get("usersid")))) {
				Map<String, Object> h = b.find("houses", "housesid", str(s.get("houseid")));
				if (h != null) {
					out.add(houses(b, r, h));
				}
			}
			return gpage(out, r.i("pageIndex", 1), size(r));
		});
		house.put("DelStore", r -> {
			Map<String, Object> u = employee(b, r);
			for (Map<String, Object> s : b.where("stores", "houseid", r.s("HouseId"))) {
				if (u != null && u.get("usersid").equals(s.get("usersid"))) {
					b.t("stores").remove(s);
					return done(null);
				}
			}
			return notDone("收藏不存在");
		});
		house.put("AddStore", r -> {
			Map<String, Object> u = employee(b, r);
			if (u == null || b.find("houses", "housesid", r.s("HouseId")) == null) {
				return notDone("房源或员工不存在");
			}
			for (Map<String, Object> s : b.where("stores", "houseid", r.s("HouseId"))) {
				if (u.get("usersid").equals(s.get("usersid"))) {
					return notDone("已收藏");
				}
			}
			b.insert("stores", "id", row("usersid", u.get("usersid"), "houseid", r.s("HouseId"), "date", now()));
			return done(null);
		});
		methods(b, "PhoneOA/ReqWeb/Houses/House.ashx", house);

		Map<String, Backend.Route> employee = new HashMap<String, Backend.Route>();
		employee.put("GetEmList", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			int i = 0;
			for (Map<String, Object> u : b.t("users")) {
				if ("1".equals(u.get("status")) && str(u.get("username")).contains(r.s("name"))) {
					out.add(row("employeeId", u.get("usersid"), "em_name", u.get("username"), "DUTY_NAME", u.get("duty"),
							"Name", Api.name(b, "orgs", "id", u.get("shopid")), "MyTel", u.get("handset"), "billcode", u.get("billcode"),
							"WebPhoto", r.base + "picture/" + u.get("usersid") + ".jpg", "rowindex", ++i));
				}
			}
			return gpage(out, r.i("pageIndex", 1), size(r));
		});
		Backend.Route weixin = r -> {
			Map<String, Object> u = employee(b, r);
			if (u == null && !r.s("EPhone").isEmpty()) {
				u = b.find("users", "handset", r.s("EPhone"));
			}
			if (u == null || r.s("EWeixin").isEmpty() || r.s("EWeixin").length() > 20) {
				return notDone("微信号或员工不正确");
			}
			u.put("weixin", r.s("EWeixin"));
			u.put("weixinphone", r.s("EPhone"));
			return done(null);
		};
		employee.put("AddWeiXinHao", weixin);
		employee.put("ReviseWeiXinHao", weixin);
		methods(b, "PhoneOA/ReqWeb/Employee/Employee.ashx", employee);

		Map<String, Backend.Route> utility = new HashMap<String, Backend.Route>();
		utility.put("BackList", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			String q = r.s("QueryData");
			for (Map<String, Object> p : b.t("peers")) {
				if ((q.isEmpty() || str(p.get("Name")).contains(q) || str(p.get("Tel")).contains(q) || str(p.get("Notes")).contains(q))
						&& (r.s("BackNameTypeID").isEmpty() || r.s("BackNameTypeID").equals(p.get("typeid")))) {
					out.add(Backend.pick(p, "Name", "em_name", "typename", "Notes", "Sex", "Tel", "id"));
				}
			}
			sort(out, "id", true, true);
			return gpage(out, r.i("pageIndex", 1), size(r));
		});
		utility.put("AddBackName", r -> {
			Map<String, Object> type = b.find("peertypes", "id", r.s("BackNameTypeID"));
			if (r.s("Name").isEmpty() || r.s("Tel").isEmpty()) {
				return notDone("请填写姓名和电话");
			}
			Map<String, Object> u = employee(b, r);
			b.insert("peers", "id", row("Name", r.s("Name"), "typeid", r.s("BackNameTypeID"), "typename", type == null ? "" : type.get("name"),
					"Notes", r.s("Notes"), "Sex", r.s("Sex"), "Tel", r.s("Tel"), "em_name", u == null ? "" : u.get("username")));
			return done(null);
		});
		methods(b, "PhoneOA/ReqWeb/Utility/Utility.ashx", utility);

		Map<String, Backend.Route> system = new HashMap<String, Backend.Route>();
		system.put("AddMesage", r -> {
			if (r.s("Title").isEmpty() || r.s("Cont").isEmpty()) {
				return notDone("请填写标题和内容");
			}
			Map<String, Object> u = employee(b, r);
			b.insert("notifications", "messageid", row("title", r.s("Title"), "content", r.s("Cont"), "type", r.s("Type"),
					"orgid", r.s("orgId"), "target", r.s("value"), "publisher", u == null ? "系统" : u.get("username"),
					"usersid", u == null ? "" : u.get("usersid"), "time", now()));
			return done(null);
		});
		system.put("AddFeedback", r -> {
			if (r.s("Content").isEmpty()) {
				return notDone("请填写反馈内容");
			}
			Map<String, Object> u = employee(b, r);
			b.insert("feedback", "id", row("usersid", u == null ? "" : u.get("usersid"), "content", r.s("Content"), "date", now()));
			return done(null);
		});
		methods(b, "PhoneOA/ReqWeb/System/System.ashx", system);

		Map<String, Backend.Route> customer = new HashMap<String, Backend.Route>();
		customer.put("CustomerList", r -> {
			Map<String, Object> u = employee(b, r);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : b.t("customers")) {
				if ((u == null || u.get("usersid").equals(c.get("usersid"))) && (r.s("aType").isEmpty() || r.s("aType").equals(c.get("customertype")))
						&& str(c.get("customername")).contains(r.s("name"))) {
					out.add(row("CustomerID", c.get("customersid"), "cus_id", c.get("customersid"), "name", c.get("customername"),
							"exe_date", c.get("redatevalue"), "Remarks", c.get("memo"), "typename", "20".equals(c.get("customertype")) ? "求购" : "求租",
							"IsGood", c.get("finalassessmentid"), "NeedAddress", c.get("unitaddr"),
							"NeedPriceID", c.get("beginprice") + "-" + c.get("endprice"), "sex", "2".equals(c.get("sex")) ? "女士" : "先生",
							"hxname", c.get("bedroom1") + "室", "StateName", c.get("finalstatusid"), "level", c.get("finalassessmentid"),
							"money", c.get("endprice"), "BCount", c.get("watchhousetimes"), "Tel", c.get("customertel"), "slr", c.get("uusername")));
				}
			}
			return gpage(out, r.i("pageIndex", 1), size(r));
		});
		customer.put("AddCustomer", r -> {
			Map<String, Object> u = employee(b, r);
			if (u == null) {
				return notDone("员工不存在");
			}
			if (r.s("customername").isEmpty() || r.s("customertel").isEmpty()) {
				return notDone("请填写客户姓名和电话");
			}
			Map<String, Object> a = b.find("areas", "areasid", r.s("areasid"));
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			for (String k : new String[]{"customertype", "customername", "customertel", "sex", "customersort", "beginprice", "endprice",
					"firstarea", "endarea", "bedroom1", "bedroom2", "livingroom", "houseshape", "finalassessmentid", "areasid", "otherareasid",
					"pay", "hometown", "freetime", "decoratelevel", "motive", "floor", "memo"}) {
				c.put(k, r.s(k));
			}
			c.put("customertype", "10".equals(r.s("customertype")) ? "10" : "20");
			c.put("customersort", r.s("customersort").isEmpty() ? "1" : r.s("customersort"));
			c.put("firstprice", c.get("beginprice"));
			c.put("finalstatusid", "1");
			c.put("watchhousetimes", "0");
			c.put("companyid", "1");
			c.put("districtid", a == null ? "" : a.get("parent"));
			c.put("unitaddr", a == null ? "" : a.get("areaname"));
			String shop = Api.name(b, "orgs", "id", u.get("shopid"));
			c.putAll(row("usersid", u.get("usersid"), "uusername", u.get("username"), "register", u.get("username"),
					"shopid", u.get("shopid"), "regionid", u.get("regionid"), "belongshop", shop, "registershop", shop,
					"belongshopgroup", Api.name(b, "orgs", "id", u.get("groupid")), "unitname", str(b.t("company").get(0).get("name")),
					"redatevalue", now(), "lasttouchdate", now(), "bookingtime", now().substring(0, 16)));
			c = b.insert("customers", "customersid", c);
			return done(row("CUS_ID", c.get("customersid")));
		});
		methods(b, "PhoneOA/ReqWeb/Customer/Customer.ashx", customer);

		Map<String, Backend.Route> sms = new HashMap<String, Backend.Route>();
		sms.put("sendSmsCode", r -> {
			if (!r.s("phone").matches("1[0-9]{10}")) {
				return notDone("手机号码不正确");
			}
			if (b.find("users", "handset", r.s("phone")) == null) {
				return notDone("该手机号未绑定员工");
			}
			b.insert("smscodes", "id", row("phone", r.s("phone"), "code", String.format("%06d",
					((r.s("phone") + b.t("smscodes").size()).hashCode() & 0x7fffffff) % 1000000), "date", now()));
			return done(null);
		});
		methods(b, "PhoneOA/ReqWeb/sms/sms.ashx", sms);
		b.route("PhoneOA/sms_login.ashx", r -> smsLogin(b, r));

		b.route("PhoneOA/ReqWeb/QrCodeLogin/QrCodeLogin.ashx", r -> {
			Map<String, Object> u = employee(b, r);
			return row("result", u == null ? "0" : "1", "info", u == null ? "员工不存在" : "登录成功");
		});
		b.route("PhoneOA/ReqWeb/QrCodeLogin/QrAttend.ashx", r -> {
			Map<String, Object> u = employee(b, r);
			if (u == null) {
				return row("result", "0", "info", "员工不存在");
			}
			String today = fmt(Calendar.getInstance(), "yyyy-MM-dd"), time = fmt(Calendar.getInstance(), "HH:mm");
			Map<String, Object> a = null;
			for (Map<String, Object> x : b.where("attendance", "date", today)) {
				a = u.get("usersid").equals(x.get("usersid")) ? x : a;
			}
			if (a == null) {
				b.t("attendance").add(row("usersid", u.get("usersid"), "date", today, "begin_time", time,
						"begin_memo", time.compareTo("09:00") > 0 ? "迟到" : "整点", "end_time", "", "end_memo", ""));
			} else {
				a.put("end_time", time);
				a.put("end_memo", time.compareTo("18:00") < 0 ? "早退" : "下班");
			}
			return row("result", "1", "info", "打卡成功 " + time);
		});

		b.route("Ashx/Inform/Inform.ashx", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : b.t("notices")) {
				out.add(row("a0", n.get("a0"), "a1", n.get("a1"), "a2", r.base + n.get("a2"), "a3", n.get("a3")));
			}
			for (Map<String, Object> n : b.t("notifications")) {
				out.add(row("a0", n.get("title"), "a1", n.get("content"), "a2", "", "a3", str(n.get("time")).substring(0, 10)));
			}
			sort(out, "a3", false, true);
			return gpage(out, r.i("pageIndex", 1), size(r));
		});

		b.route("img/", r -> image((int) num(r.tail.replaceAll("[^0-9]", "")), "png"));
		b.route("picture/", r -> image((int) num(r.tail.replaceAll("[^0-9]", "")), "jpg"));
		b.route("House2Code.aspx", r -> image(0, "png"));
		b.route("notice/", r -> {
			Map<String, Object> n = b.find("notifications", "messageid", r.tail);
			return n == null ? "<html><body>通知不存在</body></html>"
					: "<html><body><h3>" + n.get("title") + "</h3><p>" + n.get("publisher") + " " + n.get("time") + "</p><p>" + n.get("content") + "</p></body></html>";
		});
		Backend.Route share = r -> {
			Map<String, Object> h = b.find("houses", "housesid", r.s("HouseID").isEmpty() ? r.s("HouseId") : r.s("HouseID"));
			if (h == null) {
				return "<html><body>该房源不存在</body></html>";
			}
			Map<String, Object> u = b.find("users", "usersid", r.s("EmployeeID"));
			// the chosen share template's text with the house's data, else the house's heading
			Map<String, Object> t = b.find("sharetemplates", "id", r.s("TempleteID"));
			String form = h.get("bedroom") + "室" + h.get("livingroom") + "厅";
			String price = h.get("price") + ("21".equals(h.get("housekind")) ? "万" : "元/月");
			return "<html><body>" + (t == null ? "<h3>" + h.get("conmmunityname") + " " + form + "</h3><p>" + h.get("buildarea") + "平米 " + price + "</p>"
					: str(t.get("Contents")).replace("{小区}", str(h.get("conmmunityname"))).replace("{户型}", form)
					.replace("{面积}", str(h.get("buildarea"))).replace("{价格}", price))
					+ (u == null ? "" : "<p>" + u.get("username") + " " + (str(u.get("weixinphone")).isEmpty() ? u.get("handset") : u.get("weixinphone"))
					+ (str(u.get("weixin")).isEmpty() ? "" : " 微信 " + u.get("weixin")) + "</p>")
					+ "<img src=\"" + r.base + "img/house/" + h.get("housesid") + ".png\"/></body></html>";
		};
		b.route("webchat/house/share_detail", share);
		b.route("webchat/house/detail", share);
		b.route("House/Templete/ShareHouseInfo.aspx", share);
	}

	/** L3: an account of the phone whose last code matches, in the EmployeeAccount shape. */
	static Map<String, Object> smsLogin(Backend b, Backend.Req r) {
		String code = "";
		for (Map<String, Object> c : b.where("smscodes", "phone", r.s("phone"))) {
			code = str(c.get("code"));
		}
		Map<String, Object> u = b.find("users", "handset", r.s("phone"));
		if (u == null || code.isEmpty() || !code.equals(r.s("code"))) {
			return notDone("验证码错误");
		}
		if ("0".equals(u.get("status"))) {
			return notDone("该用户已离职");
		}
		Map<String, Object> d = row("openId", u.get("usersid"), "openKey", Backend.md5("open" + u.get("usersid")), "comId", "1",
				"OrgName", Api.name(b, "orgs", "id", u.get("shopid")), "OrgID", u.get("shopid"), "OrgCode", u.get("shopid"),
				"EmployeeID", u.get("usersid"), "Em_name", u.get("username"), "WeiXinHao", u.get("weixin"), "WeiXinPhone", u.get("weixinphone"),
				"RoleNames", u.get("rolename"), "Photo", r.base + "picture/" + u.get("usersid") + ".jpg", "Phone", u.get("handset"),
				"JobName", u.get("duty"), "JobId", "1", "guid", Backend.md5(u.get("usersid") + now()));
		for (String k : new String[]{"Follow", "RecordCheck", "HouseCheck", "LookHeTong", "AddHeTong", "HeTongFuJian", "AddEmJiangFa",
				"SendSysCont", "AddHouseKey", "OneCusAdd", "MapHouse", "CheckHalf", "PrvietPan", "LookTxl"}) {
			d.put(k, "1");
		}
		return done(d);
	}

	/** A house in the model.Houses shape (stored houses). */
	static Map<String, Object> houses(Backend b, Backend.Req r, Map<String, Object> h) {
		boolean sale = "21".equals(h.get("housekind"));
		return row("HouseID", h.get("housesid"), "shi_id", h.get("housesid"), "ComID", h.get("companyid"), "houseType", h.get("housekind"),
				"HouseDicName", h.get("conmmunityname"), "HouseDicAddress", h.get("address"),
				"hx", h.get("bedroom") + "室" + h.get("livingroom") + "厅" + h.get("toilet") + "卫", "area", h.get("buildarea"),
				"lc", h.get("floor") + "/" + h.get("houseallfloor"), "zj", sale ? h.get("price") : "", "Rent_Price", sale ? "" : h.get("price"),
				"gj", "", "state", h.get("info_state"), "STATE_NAME", "1".equals(h.get("info_state")) ? (sale ? "可售" : "可租") : "其它",
				"HasImage", b.where("houseimages", "houseid", str(h.get("housesid"))).isEmpty() ? "0" : "1", "Has3d", "0", "HasVideo", "0",
				"HasRecord", h.get("isrecording"), "HasKey", h.get("iskey"));
	}

	/** A house in the model.HouseDetail shape. */
	static Map<String, Object> detail(Backend b, Map<String, Object> h) {
		boolean sale = "21".equals(h.get("housekind"));
		Map<String, Object> u = b.find("users", "usersid", str(h.get("usersid")));
		return row("HouseDicId", h.get("communityid"), "HouseDicName", h.get("conmmunityname"), "HouseDicAddress", h.get("address"),
				"dh", h.get("buildingname"), "dy", Api.name(b, "units", "id", h.get("unitid")), "fh", h.get("roomname"), "Name", h.get("parentareaname"),
				"sum_price", sale ? h.get("price") : "", "min_price", h.get("netprice"), "Rent_Price", sale ? "" : h.get("price"),
				"Price", h.get("price"), "build_area", h.get("buildarea"), "build_floor", h.get("floor"), "build_levels", h.get("houseallfloor"),
				"form_bedroom", h.get("bedroom"), "form_foreroom", h.get("livingroom"), "form_toilet", h.get("toilet"), "form_terrace", "1",
				"cx", Api.dictName(b, "heading", h.get("heading")), "zx", Api.dictName(b, "decoratelevel", h.get("decoratelevel")),
				"yt", Api.dictName(b, "guihuayongtu", h.get("guihuayongtu")), "cq", Api.dictName(b, "houseown", h.get("houseown")),
				"nd", h.get("buildyear"), "landlord_name", h.get("ownername"), "LandlordID", "O" + h.get("housesid"),
				"exe_date", h.get("redatevalue"), "update_date", h.get("lasttouchdate"), "Entrust_Date", h.get("redatevalue"),
				"Facility", h.get("furniture"), "note", h.get("memo"), "IsPrivate", "0", "IsQuality", "0", "dk", h.get("iskey"),
				"OwnerEmployeeID", h.get("usersid"), "OperatorID", h.get("usersid"), "whr", u == null ? "" : u.get("username"),
				"lx", sale ? "出售" : "出租", "syyt", Api.dictName(b, "guihuayongtu", h.get("guihuayongtu")), "wt", "", "sc", h.get("iscollect"),
				"Column1", "", "Environment", "", "hbl", "", "LineName", "", "lyname", "", "landtypename", "", "Ohter2ID", "");
	}
}
