// Stand-in backend (not the real server): generates the bulk seed rows, the same on every start.
package server;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static server.Backend.daysAgo;
import static server.Backend.fmt;
import static server.Backend.num;
import static server.Backend.row;
import static server.Backend.str;

/**
 * Rooms of the seeded communities, then houses (28 for sale, 18 for rent), their images,
 * follow-ups and keys, customers (30 buying, type 20; 20 renting, type 10) with follow-ups,
 * appointments, agreements with their steps, photo-survey orders, attendance and stored houses.
 * Dates are counted back from today, so that the app's default "last days" filters find rows.
 */
class Seed {

	static final String[] NAMES = {"刘", "陈", "杨", "黄", "吴", "徐", "孙", "马", "朱", "胡", "郭", "何", "高", "林"};
	static final String[] GIVEN = {"建国", "丽华", "志强", "秀英", "海涛"};
	static final String[] FURNITURE = {"家电齐全", "空调 冰箱", "简单家具", "无"};

	static void generate(Backend b) {
		rooms(b);
		houses(b);
		customers(b);
		agreements(b);
		solidOrders(b);
		attendance(b);
	}

	private static void rooms(Backend b) {
		for (Map<String, Object> c : b.t("communities")) {
			int cid = (int) num(c.get("id"));
			boolean isNew = "1".equals(str(c.get("isNewCommunity")));
			int floors = (int) num(c.get("floors"));
			for (int bi = 1; bi <= num(c.get("buildings")); bi++) {
				int bid = cid * 10 + bi;
				b.t("buildings").add(row("id", bid, "communityid", cid, "name", bi + "号楼", "sumfloor", floors));
				int units = isNew ? (int) num(c.get("units")) : 1;
				for (int u = 1; u <= units; u++) {
					int uid = bid * 10 + u;
					if (isNew) {
						b.t("units").add(row("id", uid, "buildingid", bid, "name", u + "单元"));
					}
					for (int f = 1; f <= floors; f++) {
						int fid = uid * 100 + f;
						if (isNew) {
							b.t("floors").add(row("id", fid, "unitid", uid, "name", f + "层"));
						}
						for (int r = 1; r <= num(c.get("rooms")); r++) {
							int area = 45 + (r * 23 + bi * 11 + cid * 7 + u * 5) % 100;
							b.t("rooms").add(row("id", isNew ? fid * 10 + r : bid * 1000 + f * 10 + r, "communityid", cid,
									"buildingid", bid, "unitid", isNew ? uid : "", "floorid", isNew ? fid : "",
									"name", f + "0" + r, "floor", f, "sumfloor", floors, "buildarea", area,
									"bedroom", Math.min(5, 1 + area / 40), "livingroom", 1 + r % 2, "toilet", area > 100 ? 2 : 1,
									"heading", new int[]{3, 10, 5, 1}[(r + f) % 4]));
						}
					}
				}
			}
		}
	}

	private static void houses(Backend b) {
		List<Map<String, Object>> comms = b.t("communities");
		String[] agents = {"1001", "1002", "1003"};
		for (int i = 0; i < 46; i++) {
			boolean sale = i < 28;
			Map<String, Object> c = comms.get(i % comms.size());
			List<Map<String, Object>> rooms = b.where("rooms", "communityid", str(c.get("id")));
			Map<String, Object> room = rooms.get((i / comms.size() * 7 + i) % rooms.size());
			Map<String, Object> area = b.find("areas", "areasid", str(c.get("areasid")));
			Map<String, Object> district = b.find("areas", "areasid", str(area.get("parent")));
			Map<String, Object> agent = b.find("users", "usersid", agents[i % 3]);
			Map<String, Object> building = b.find("buildings", "id", str(room.get("buildingid")));
			int days = i % 4 == 3 ? 5 + i : i % 3;
			String id = String.valueOf(10001 + i);
			Map<String, Object> h = row("housesid", id, "housekind", sale ? "21" : "11", "companyid", "1",
					"communityid", c.get("id"), "conmmunityname", c.get("name"), "areasid", area.get("areasid"),
					"districtid", district.get("areasid"), "parentareaname", district.get("areaname"),
					"buildingid", room.get("buildingid"), "buildingname", building.get("name"), "unitid", room.get("unitid"),
					"floorid", room.get("floorid"), "roomid", room.get("id"), "roomname", room.get("name"),
					"address", c.get("address"),
					"price", sale ? 80 + (i * 37) % 600 : 1500 + (i * 730) % 9000,
					"netprice", sale ? 75 + (i * 37) % 600 : "",
					"buildarea", room.get("buildarea"), "bedroom", room.get("bedroom"), "livingroom", room.get("livingroom"),
					"toilet", room.get("toilet"), "heading", room.get("heading"), "floor", room.get("floor"),
					"houseallfloor", room.get("sumfloor"), "iskey", i % 3 == 0 ? "1" : "0",
					"ownername", NAMES[i % NAMES.length] + (i % 2 == 0 ? "先生" : "女士"),
					"ownertel", "139" + String.format("%08d", 10000000 + i * 1237),
					"redatevalue", daysAgo(days, 9 + i % 8), "lasttouchdate", daysAgo(days / 2, 15),
					"furniture", FURNITURE[i % 4], "decoratelevel", new String[]{"1", "2", "4", "3", "5"}[i % 5],
					"protectinfo", i % 6 == 5 ? "3" : "", "prompttype", "", "finalstatusid", "",
					"othertype", i % 5 == 1 ? "2" : i % 7 == 2 ? "3" : "",
					"info_state", i % 9 == 8 ? "2" : i % 11 == 10 ? "3" : "1", "ishousesinquistion", i % 4 == 0 ? "1" : "0",
					"x", String.format("%.5f", num(c.get("x")) + (i % 5) * 0.0012),
					"y", String.format("%.5f", num(c.get("y")) + (i % 3) * 0.0009),
					"iscollect", "0", "issubmit", "0", "isimgedit", "1", "isrecording", i % 5 == 0 ? "1" : "0",
					"memo", "", "usersid", agent.get("usersid"), "username", agent.get("username"),
					"regionid", agent.get("regionid"), "shopid", agent.get("shopid"), "groupid", agent.get("groupid"),
					"housestate", 1 + i % 3, "guihuayongtu", i % 8 == 7 ? "2" : "1", "tax_state", 1 + i % 3,
					"houseslevel", 1 + i % 3, "houseown", i % 5 == 4 ? "1" : "2", "buildyear", c.get("buildyear"),
					"certandloan", 1 + i % 4, "rentmode", sale ? "" : 1 + i % 2, "buildtype", num(room.get("sumfloor")) > 7 ? "1" : "2",
					"usage", "1", "source", "");
			b.t("houses").add(h);
			String[] titles = {"厅1", "卧室1", "户型图"};
			for (int k = 0; k < 2 + i % 2; k++) {
				Map<String, Object> img = row("houseid", id, "type", k == 2 ? "2" : "1", "title", titles[k], "permission", "1");
				b.insert("houseimages", "pid", img).put("url", "img/house/" + img.get("pid") + ".png");
			}
			for (int k = 0; k < 2; k++) {
				Map<String, Object> u = b.find("users", "usersid", agents[(i + k) % 3]);
				b.insert("housetraces", "id", row("houseid", id, "housekind", h.get("housekind"), "usersid", u.get("usersid"),
						"username", u.get("username"), "type", k == 0 ? "1" : "2",
						"desc", k == 0 ? "与业主电话沟通，价格可谈" : "空看房源，房屋状况良好", "date", daysAgo(days + 2 - k, 14)));
			}
			if ("1".equals(h.get("iskey"))) {
				b.insert("housekeys", "id", row("houseid", id, "usersid", agent.get("usersid"), "username", agent.get("username"),
						"orgname", b.find("orgs", "id", str(agent.get("shopid"))).get("name"), "keyno", "K" + id, "keycount", "2",
						"doorcard", "1", "keydata", b.find("orgs", "id", str(agent.get("shopid"))).get("name") + "钥匙柜;" + (i % 9 + 1) + "号格",
						"isin", "true", "date", daysAgo(days, 16)));
			}
		}
		for (int i = 0; i < 3; i++) {
			b.insert("stores", "id", row("usersid", "1001", "houseid", String.valueOf(10002 + i * 4), "date", daysAgo(i + 1, 11)));
			b.insert("telviews", "id", row("houseid", "10001", "usersid", agents[i], "date", daysAgo(i, 10)));
		}
	}

	private static void customers(Backend b) {
		String[] agents = {"1001", "1002", "1001", "1003"};
		String[] areas = {"1101", "1102", "1201", "1202", "1301", "1401"};
		for (int i = 0; i < 50; i++) {
			boolean buy = i < 30;
			Map<String, Object> agent = b.find("users", "usersid", agents[i % 4]);
			Map<String, Object> area = b.find("areas", "areasid", areas[i % areas.length]);
			int bed = 1 + i % 3;
			String id = String.valueOf(5001 + i);
			int low = buy ? 100 + (i * 40) % 400 : 2000 + (i * 500) % 6000;
			b.t("customers").add(row("customersid", id, "customertype", buy ? "20" : "10", "companyid", "1",
					"customername", NAMES[(i + 5) % NAMES.length] + GIVEN[i % GIVEN.length],
					"sex", i % 2 == 0 ? "1" : "2", "customertel", "137" + String.format("%08d", 20000000 + i * 4321),
					"customersort", i % 4 == 3 ? "2" : i % 8 == 5 ? "3" : "1", "beginprice", low, "endprice", buy ? low + 100 : low + 1000,
					"firstprice", low, "firstarea", 50 + i % 4 * 20, "endarea", 90 + i % 4 * 20,
					"bedroom1", bed, "bedroom2", bed + 1, "livingroom", 1 + i % 2, "houseshape", 1 + i % 4,
					"finalstatusid", new String[]{"1", "5", "10", "12", "15", "1"}[i % 6], "finalassessmentid", 1 + i % 4,
					"watchhousetimes", i % 4, "usersid", agent.get("usersid"), "uusername", agent.get("username"),
					"shopid", agent.get("shopid"), "regionid", agent.get("regionid"),
					"belongshop", b.find("orgs", "id", str(agent.get("shopid"))).get("name"),
					"registershop", b.find("orgs", "id", str(agent.get("shopid"))).get("name"),
					"belongshopgroup", b.find("orgs", "id", str(agent.get("groupid"))).get("name"),
					"unitname", "城市置业", "register", agent.get("username"), "areasid", area.get("areasid"),
					"districtid", area.get("parent"), "unitaddr", area.get("areaname"), "otherareasid", area.get("areaname") + "附近",
					"pay", buy ? (1 + i % 3) + "##" + (1 + i % 2) : "", "hometown", 1 + i % 2, "freetime", "##" + (1 + i % 3) + "##",
					"decoratelevel", 1 + i % 4, "motive", buy ? "自住" : "上班方便", "floor", "中间层", "memo", "",
					"redatevalue", daysAgo(i % 4 == 3 ? 30 + i : i % 3, 10), "lasttouchdate", daysAgo(i % 5, 16),
					"bookingtime", daysAgo(i % 4 == 3 ? 30 + i : i % 3, 10).substring(0, 16)));
			for (int k = 0; k < 2; k++) {
				Map<String, Object> u = b.find("users", "usersid", agents[(i + k) % 3]);
				b.insert("customertraces", "id", row("customerid", id, "customertype", buy ? "20" : "10",
						"usersid", u.get("usersid"), "username", u.get("username"),
						"content", k == 0 ? "电话回访，客户仍在看房" : "推荐了两套房源", "type", "电话沟通", "date", daysAgo(i % 3 + 2 - k, 11)));
			}
		}
		for (int i = 0; i < 6; i++) {
			Map<String, Object> cu = b.t("customers").get(i % 2 == 0 ? i : 30 + i);
			String kind = "20".equals(cu.get("customertype")) ? "21" : "11";
			Map<String, Object> h = null;
			for (Map<String, Object> x : b.t("houses")) {
				if (kind.equals(x.get("housekind")) && h == null && num(x.get("housesid")) > 10001 + i * 3) {
					h = x;
				}
			}
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, i < 3 ? -(i + 1) : i);
			boolean shown = i < 2;
			b.insert("matches", "matchid", row("houseid", h.get("housesid"), "housekind", kind, "customerid", cu.get("customersid"),
					"usersid", cu.get("usersid"), "reservationdate", fmt(c, "yyyy-M-d") + " 10:00",
					"reservationstatus", shown ? "3" : "1", "showingsnum", "D" + (3001 + i), "showingsstatus", shown ? "1" : "0",
					"begin", shown ? fmt(c, "yyyy-M-d") + "-10-00" : "", "end", shown ? fmt(c, "yyyy-M-d") + "-11-00" : "",
					"customerfeedback", shown ? "户型满意，价格偏高" : "", "ownerfeedback", shown ? "可以小幅议价" : "", "date", daysAgo(i + 1, 9)));
		}
	}

	private static void agreements(Backend b) {
		String[] kinds = {"sale", "sale", "lease", "entrust", "lessee"};
		String[] agents = {"1001", "1002", "1003"};
		String[] steps = {"合同录入", "合同审查", "初审", "终审", "报送", "出账"};
		for (int i = 0; i < 20; i++) {
			String kind = kinds[i % kinds.length];
			Map<String, Object> agent = b.find("users", "usersid", agents[i % 3]);
			Map<String, Object> h = b.t("houses").get(!"sale".equals(kind) ? 28 + i % 18 : i % 28);
			Map<String, Object> cu = b.t("customers").get("lease".equals(kind) || "lessee".equals(kind) ? 30 + i % 20 : i % 30);
			String shop = str(b.find("orgs", "id", str(agent.get("shopid"))).get("name"));
			String date = daysAgo(3 + i * 2, 10);
			boolean sale = "sale".equals(kind);
			// agreement helper: the app reads businesstype 2 as a sale (transfer, progress) and 1 as a lease, amounts
			// in yuan (a sale house's price is in 10,000s), the entrust/lessee dates as yyyyMMdd, and shopid as the
			// shop's name (its id, which the search filters by, is orgid); a lease runs a year
			long price = sale ? (long) (num(h.get("price")) * 10000) : (long) num(h.get("price"));
			Calendar end = Calendar.getInstance();
			end.add(Calendar.DAY_OF_MONTH, 365 - 3 - i * 2);
			String begin = date.substring(0, 10).replace("-", "");
			Map<String, Object> a = b.insert("contracts", "tblid", row("kind", kind, "contracttype", "lease".equals(kind) ? "11" : "21",
					"contractno", (sale ? "MM" : "lease".equals(kind) ? "ZL" : "entrust".equals(kind) ? "WT" : "CZ") + (2024100 + i),
					"usersid", agent.get("usersid"), "username", agent.get("username"), "regionid", agent.get("regionid"),
					"shopid", shop, "orgid", agent.get("shopid"), "shop", shop, "shopgroup", b.find("orgs", "id", str(agent.get("groupid"))).get("name"),
					"housesid", h.get("housesid"), "houseaddr", h.get("conmmunityname") + " " + h.get("buildingname") + h.get("roomname"),
					"areaname", h.get("parentareaname"), "ownerid", "O" + h.get("housesid"), "ownername", h.get("ownername"), "ownertel", h.get("ownertel"),
					"customerid", cu.get("customersid"), "customernname", cu.get("customername"), "customername", cu.get("customername"),
					"customertel", cu.get("customertel"), "price", price, "realprice", price, "contractprice", price,
					"guideprice", price, "ownercommission", sale ? "2.0" : "0.5", "customercommission", sale ? "1.0" : "0.5",
					"contractysincome", sale ? price * 3 / 100 : price, "money1", sale ? "30000" : "3000", "money2", "0",
					"isloan", 1 + i % 2, "bankid", i % 2 == 1 ? "工商银行" : "", "businesstype", sale ? "2" : "1", "isagent", "1",
					"ispass", new String[] {"2", "22", "3", "1"}[i % 4],
					"inputdate", date, "signdate", begin, "transferdate", sale ? daysAgo(i, 9).substring(0, 10) : "",
					"incomedate", "", "begindate", begin, "enddate", fmt(end, "yyyyMMdd"),
					"contractstate", 1 + i % 7, "contractpass", 1 + i % 3, "firstpassstate", "1", "feepass", "1", "feestate", "1",
					"wtid", "W" + i, "wtno", "WT" + (2024100 + i), "czid", "C" + i, "pay", "1##3", "flag1", 1 + i % 2, "flag3", 1 + i % 3,
					"firedate", "", "emptydate", "", "planemptydate", fmt(end, "yyyyMMdd"), "factenddate", "", "freememo", ""));
			int done = 1 + i % steps.length;
			for (int k = 0; k < steps.length; k++) {
				b.insert("contracttraces", "id", row("contractid", a.get("tblid"), "node", steps[k], "memo", k < done ? "已完成" : "",
						"isfinish", k < done ? "1" : "0", "usersid", agent.get("username"), "inputdate", k < done ? daysAgo(3 + i * 2 - k, 11) : "",
						"redate", k < done ? daysAgo(3 + i * 2 - k, 12) : "", "usertel", agent.get("handset")));
			}
		}
	}

	private static void solidOrders(Backend b) {
		String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
		for (int i = 0; i < 6; i++) {
			Map<String, Object> h = b.t("houses").get(i * 3);
			Map<String, Object> c = b.find("communities", "id", str(h.get("communityid")));
			Map<String, Object> o = row("comid", "1", "housesid", h.get("housesid"), "conmmunityid", c.get("id"), "conmmunityname", c.get("name"),
					"conmmunityaddress", c.get("address"), "bedroom", h.get("bedroom"), "livingroom", h.get("livingroom"), "toile", h.get("toilet"),
					"inviteuserid", h.get("usersid"), "inviteusername", h.get("username"), "inviteuserhandset", "1380000" + h.get("usersid"),
					"inviteuserheadimg", "picture/" + h.get("usersid") + ".jpg", "shopid", h.get("shopid"), "shopgroupid", h.get("groupid"),
					"cameraman", "", "cameramantel", "", "ispunish", "1", "state", i < 4 ? "0" : "1", "pickuserid", i < 4 ? "" : "1001",
					"cancleuserid", "", "cancledate", "", "returnreason", "", "numheader", "SK" + (801 + i));
			for (int k = 1; k <= 3; k++) {
				Calendar d = Calendar.getInstance();
				d.add(Calendar.DAY_OF_MONTH, i + k);
				String day = fmt(d, "yyyy-MM-dd");
				int hour = 9 + k * 2;
				o.put("invitedate" + k, day);
				o.put("weekvalue" + k, weeks[d.get(Calendar.DAY_OF_WEEK) - 1]);
				o.put("timevalue" + k, hour + ":00-" + (hour + 1) + ":00");
				o.put("invitestartdate" + k, day + " " + hour + ":00");
				o.put("inviteenddate" + k, day + " " + (hour + 1) + ":00");
			}
			o.put("callstarttime", i < 4 ? "" : o.get("invitestartdate1"));
			o.put("callendtime", i < 4 ? "" : o.get("inviteenddate1"));
			b.insert("solidorders", "id", o);
		}
	}

	private static void attendance(Backend b) {
		for (Map<String, Object> u : b.t("users")) {
			for (int d = 1; d <= 62; d++) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DAY_OF_MONTH, -d);
				int wd = c.get(Calendar.DAY_OF_WEEK);
				if (wd == Calendar.SATURDAY || wd == Calendar.SUNDAY || "0".equals(u.get("status"))) {
					continue;
				}
				boolean late = d % 9 == 4;
				b.t("attendance").add(row("usersid", u.get("usersid"), "date", fmt(c, "yyyy-MM-dd"),
						"begin_time", late ? "09:12" : "08:5" + d % 10, "begin_memo", late ? "迟到" : "整点",
						"end_time", d % 11 == 6 ? "17:30" : "18:0" + d % 10, "end_memo", d % 11 == 6 ? "早退" : "下班"));
			}
		}
	}
}
