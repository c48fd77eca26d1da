// Stand-in backend (not the real server): the OA requests of config.URLs / Config.BASEURL_*, answered as {result, errorstr, value}.
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Backend.day;
import static server.Backend.fail;
import static server.Backend.fmt;
import static server.Backend.list;
import static server.Backend.md5;
import static server.Backend.now;
import static server.Backend.num;
import static server.Backend.ok;
import static server.Backend.page;
import static server.Backend.pick;
import static server.Backend.row;
import static server.Backend.sort;
import static server.Backend.str;

/**
 * Registers the request handlers of an in-memory backend on a Backend, one group each for users,
 * dictionaries and org pickers, community drill-down, houses, customers, appointments, agreements,
 * photo-survey orders, and notices and statistics. Each handler reads its parameters through the
 * request (s for text, i for numbers with a default), looks rows up with find, where and t,
 * changes those map rows in place or adds rows with insert, and answers ok(...) or fail(code). The
 * static helpers at the top treat "", "0" and "-1" as "no filter", so a list handler can chain all
 * its filters with &&. The statistics handlers rebuild their events from the tables on every
 * request instead of storing them.
 */
class Api {

	/**
	 * Each lambda captures b and reads its tables only when a request arrives, so the data a
	 * handler sees is whatever the tables hold at call time, not at registration.
	 */
	static void register(final Backend b) {
		user(b);
		base(b);
		community(b);
		house(b);
		customer(b);
		match(b);
		contract(b);
		solid(b);
		personal(b);
	}

	// ---------------------------------------------------------------- helpers

	/** Whether a filter value is set: "" and the "all" ids ("0", "-1") are no filter. */
	static boolean set(String v) {
		// v must not be null, since isEmpty is called on it. For example set("") is false,
		// set("0") is false, set("-1") is false, set("12") is true.
		return !v.isEmpty() && !"0".equals(v) && !"-1".equals(v);
	}

	static boolean contains(Map<String, Object> row, String key, String part) {
		// An empty part keeps every row; otherwise it is a case-sensitive substring test on the
		// field turned into text, so part "3" keeps both "3" and "13".
		return part.isEmpty() || str(row.get(key)).contains(part);
	}

	static boolean eq(Map<String, Object> row, String key, String v) {
		// Because "0" and "-1" count as unset, this filter cannot ask for a field that is exactly
		// "0" or "-1"; such a request keeps every row.
		return !set(v) || v.equals(str(row.get(key)));
	}

	/** A range filter on a number; either bound may be empty. */
	static boolean range(Map<String, Object> row, String key, String lo, String hi) {
		// Both bounds are inclusive: lo "50" with hi "" keeps rows with 50 or more, lo "" with hi
		// "90" keeps 90 or less.
		double v = num(row.get(key));
		return (lo.isEmpty() || v >= num(lo)) && (hi.isEmpty() || v <= num(hi));
	}

	/** A range filter on a date; the bounds as "yyyyMMdd" or "yyyy-MM-dd". */
	static boolean dates(Map<String, Object> row, String key, String from, String to) {
		// day brings the row value and both bounds to one fixed-width, zero-padded form, so plain
		// string comparison follows calendar order and both ends are inclusive.
		String d = day(row.get(key));
		return (from.isEmpty() || d.compareTo(day(from)) >= 0) && (to.isEmpty() || d.compareTo(day(to)) <= 0);
	}

	/** A room count against a dictionary id, where "多" (id 9 for bedrooms, 3 otherwise) means that many or more. */
	static boolean rooms(Map<String, Object> row, String key, String id, int many) {
		// An unset id ("", "0", "-1") keeps every row.
		if (!set(id)) {
			return true;
		}
		double v = num(row.get(key));
		double want = num(id);
		// Worked cases: with many 9 and id "9", want is 9, so rows with 6 or more bedrooms pass;
		// with many 3 and id "3", rows with 3 or more pass; with id "2" only rows with exactly 2
		// pass.
		return want >= many ? v >= (many == 9 ? 6 : many) : v == want;
	}

	/**
	 * Returns null instead of throwing when the text does not fit the pattern; callers treat that
	 * null as missing input.
	 */
	static Date parse(String s, String pattern) {
		try {
			// A new formatter on each call keeps SimpleDateFormat, which is not thread-safe,
			// unshared between requests.
			SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
			// Non-lenient parsing rejects values such as month 13 or hour 25 instead of rolling
			// them into the next month or day.
			f.setLenient(false);
			return f.parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	static String name(Backend b, String table, String key, Object id) {
		Map<String, Object> r = b.find(table, key, str(id));
		// Users keep their display name under "username", every other table under "name"; an
		// unknown id gives "".
		return r == null ? "" : str(r.get("users".equals(table) ? "username" : "name"));
	}

	@SuppressWarnings("unchecked")
	static String dictName(Backend b, String dict, Object id) {
		// dict must name a dictionary present in b.dicts. Ids are matched with String.equals
		// against str(id), so an entry's id only matches when it is stored as text.
		for (Object o : (List<Object>) b.dicts.get(dict)) {
			if (str(id).equals(((Map<String, Object>) o).get("id"))) {
				return str(((Map<String, Object>) o).get("name"));
			}
		}
		return "";
	}

	static Map<String, Object> idName(Object id, Object name) {
		// The {id, name} pair that every picker list is built from.
		return row("id", id, "name", name);
	}

	// ---------------------------------------------------------------- login and user

	private static void user(final Backend b) {
		b.route("PhoneOA/User/Login.ashx", r -> {
			// p0 is the login name and p1 the password as the client sends it.
			Map<String, Object> u = b.find("users", "loginname", r.s("p0"));
			if (u == null) {
				return fail("276");
			}
			// The stored value is compared without regard to case, so a digest sent in upper-case
			// or lower-case hex matches alike. The checks run in this order: unknown name, wrong
			// password, then disabled account (status "0").
			if (!str(u.get("password")).equalsIgnoreCase(r.s("p1"))) {
				return fail("106");
			}
			if ("0".equals(u.get("status"))) {
				return fail("201");
			}
			return ok(login(b, r, u));
		});
		b.route("PhoneOA/User/ModifyPassword.ashx", r -> {
			// Here the user comes from the "userid" parameter, not the one b.user(r) reads in
			// other handlers.
			Map<String, Object> u = b.user(r, "userid");
			if (u == null) {
				return fail("276");
			}
			// Unlike Login, the old password arrives plain and is hashed here, and the digests
			// must match exactly, including case.
			if (!md5(r.s("quondamPassword")).equals(u.get("password"))) {
				return fail("106");
			}
			// The old password is checked before the new one, so a wrong old password gives 106
			// even when the new one is empty.
			if (r.s("password").isEmpty()) {
				return fail("109");
			}
			// Stored as its md5 digest, the same form Login compares against.
			u.put("password", md5(r.s("password")));
			return ok("");
		});
		b.route("PhoneOA/User/HidePhone.ashx", r -> {
			Map<String, Object> u = b.find("users", "usersid", r.s("p0"));
			if (u == null) {
				return fail("276");
			}
			// Only an eleven-digit number starting with 1 is accepted; anything else gives 108 and
			// leaves the stored handset unchanged.
			if (!r.s("p1").matches("1[0-9]{10}")) {
				return fail("108");
			}
			// handset also feeds handset and bindPhoneNumber in the login answer, so the new
			// number shows up at the next login.
			u.put("handset", r.s("p1"));
			return ok("");
		});
		b.route("PhoneOA/User/Search.ashx", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : b.t("users")) {
				// Only active users (status "1") are searched; p0 filters the name, p1 the phone,
				// and p2 matches part of either billcode or usersid.
				if ("1".equals(u.get("status")) && contains(u, "username", r.s("p0")) && contains(u, "handset", r.s("p1"))
						&& (r.s("p2").isEmpty() || str(u.get("billcode")).contains(r.s("p2")) || str(u.get("usersid")).contains(r.s("p2")))) {
					// shopname comes from the user's shopid and shopareaname from the user's
					// regionid, both looked up in orgs.
					out.add(row("usersid", u.get("usersid"), "username", u.get("username"), "usertitle", u.get("usertitle"),
							"handset", u.get("handset"), "shopname", name(b, "orgs", "id", u.get("shopid")),
							"shopareaname", name(b, "orgs", "id", u.get("regionid"))));
				}
			}
			return out.isEmpty() ? fail("104") : ok(list(out));
		});
		// rest helper: the version answer (code, name, the package's address, its text, its date) and the package
		b.route("PhoneOA/App/Version.ashx", r -> ok(str(b.app.get("version")) + ")_(" + str(b.app.get("name")) + ")_("
				+ r.base + str(b.app.get("apkUrl")) + ")_(" + str(b.app.get("text")) + ")_(" + str(b.app.get("date"))));
		// Only the exact apkUrl path gets an answer, as raw UTF-8 bytes rather than an ok map; any
		// other path under download/ answers fail 104.
		b.route("download/", r -> r.path.equals(str(b.app.get("apkUrl")))
				? ("cmls " + str(b.app.get("name")) + " " + str(b.app.get("date"))).getBytes(java.nio.charset.StandardCharsets.UTF_8)
				: fail("104"));
		// rest helper end
	}

	/** The login value: the user as the login screens store it. */
	static Map<String, Object> login(Backend b, Backend.Req r, Map<String, Object> u) {
		// A LinkedHashMap keeps the keys in this order in the answer.
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("username", u.get("username"));
		v.put("usersid", u.get("usersid"));
		// Every user gets the id of the first company row, so the company table must hold at least
		// one row or get(0) throws.
		v.put("companysid", str(b.t("company").get(0).get("id")));
		v.put("shopName", name(b, "orgs", "id", u.get("shopid")));
		v.put("handset", u.get("handset"));
		// The portrait address is built from usersid alone, whether or not such a picture exists.
		v.put("portraitUrl", r.base + "picture/" + u.get("usersid") + ".jpg");
		v.put("status", u.get("status"));
		v.put("usertitle", u.get("usertitle"));
		v.put("hostAddress", r.base);
		// tasks and msgs are always empty lists here.
		v.put("tasks", new ArrayList<Object>());
		v.put("msgs", new ArrayList<Object>());
		v.put("bindPhoneNumber", u.get("handset"));
		v.put("rolename", u.get("rolename"));
		// The (int) cast drops any fraction that num yields for these permission flags.
		v.put("showbelong", (int) num(u.get("showbelong")));
		v.put("numberchange", (int) num(u.get("numberchange")));
		v.put("housebook", (int) num(u.get("housebook")));
		// True only when the stored flag is exactly the text "true".
		v.put("prospectinvitation", "true".equals(u.get("prospectinvitation")));
		return v;
	}

	// ---------------------------------------------------------------- dictionaries and org pickers

	private static void base(final Backend b) {
		// The whole dictionary map is the answer.
		b.route("PhoneOA/Base/BaseData.ashx", r -> ok(b.dicts));
		b.route("PhoneOA/Base/Areas.ashx", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : b.t("areas")) {
				// An empty areaname keeps every area; the id goes out as an int, unlike the
				// pickers, which pass ids as stored. The list is handed to ok directly, without
				// list(...).
				if (contains(a, "areaname", r.s("areaname"))) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("areasid", (int) num(a.get("areasid")));
					m.put("areaname", a.get("areaname"));
					out.add(m);
				}
			}
			return out.isEmpty() ? fail("104") : ok(out);
		});
		b.route("PhoneOA/Base/JurisdictionType.ashx", r -> {
			Map<String, Object> scope = b.find("scopes", "companysid", r.s("p0"));
			// One scope row per company, looked up by p0; no row gives 103.
			return scope == null ? fail("103") : ok(scope);
		});
		b.route("PhoneOA/Base/LinkageFirst.ashx", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			// p1 "1" or "3" asks for top-level places (areas whose parent is "0"); any other value
			// asks for region-type orgs. Both come back as id and name pairs, and an empty result
			// is still ok.
			boolean places = "1".equals(r.s("p1")) || "3".equals(r.s("p1"));
			for (Map<String, Object> a : places ? b.where("areas", "parent", "0") : b.where("orgs", "type", "region")) {
				out.add(places ? idName(a.get("areasid"), a.get("areaname")) : idName(a.get("id"), a.get("name")));
			}
			return ok(list(out));
		});
		b.route("PhoneOA/Base/LinkageAreas.ashx", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : b.where("areas", "parent", r.s("p1"))) {
				out.add(idName(a.get("areasid"), a.get("areaname")));
			}
			// An area without children answers ok("") instead of failing, so the picker receives
			// an empty value.
			return out.isEmpty() ? ok("") : ok(list(out));
		});
		b.route("PhoneOA/Base/LinkageShops.ashx", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : b.where("orgs", "parent", r.s("p0"))) {
				// Only direct children of org p0 whose type is "shop" are listed.
				if ("shop".equals(o.get("type"))) {
					out.add(idName(o.get("id"), o.get("name")));
				}
			}
			return out.isEmpty() ? ok("") : ok(list(out));
		});
		b.route("PhoneOA/Base/LinkageUsers.ashx", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : b.where("users", "shopid", r.s("p0"))) {
				// Only active users (status "1") of shop p0 are listed.
				if ("1".equals(u.get("status"))) {
					out.add(idName(u.get("usersid"), u.get("username")));
				}
			}
			return out.isEmpty() ? ok("") : ok(list(out));
		});
	}

	// ---------------------------------------------------------------- community drill-down

	private static Map<String, Object> names(List<Map<String, Object>> rows, String empty) {
		// Each drill-down level passes its own code, so an empty level fails with that level's
		// code.
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : rows) {
			out.add(idName(x.get("id"), x.get("name")));
		}
		return out.isEmpty() ? fail(empty) : ok(list(out));
	}

	private static void community(final Backend b) {
		b.route("PhoneOA/Community/ByName.ashx", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : b.t("communities")) {
				// Substring match on the name; only id, isNewCommunity and name are sent back.
				if (contains(c, "name", r.s("p1"))) {
					out.add(pick(c, "id", "isNewCommunity", "name"));
				}
			}
			return out.isEmpty() ? fail("104") : ok(list(out));
		});
		// The community is checked first, so an unknown community gives 361 and a known one
		// without buildings gives 362.
		b.route("PhoneOA/Community/Buildings.ashx", r -> b.find("communities", "id", r.s("p0")) == null ? fail("361")
				: names(b.where("buildings", "communityid", r.s("p0")), "362"));
		b.route("PhoneOA/Community/Units.ashx", r -> names(b.where("units", "buildingid", r.s("p1")), "352"));
		b.route("PhoneOA/Community/Floors.ashx", r -> names(b.where("floors", "unitid", r.s("p1")), "342"));
		// RoomsOld lists the rooms of a whole building (p1), while Rooms below lists those of one
		// floor (p3).
		b.route("PhoneOA/Community/RoomsOld.ashx", r -> names(b.where("rooms", "buildingid", r.s("p1")), "304"));
		b.route("PhoneOA/Community/Rooms.ashx", r -> names(b.where("rooms", "floorid", r.s("p3")), "304"));
		b.route("PhoneOA/Community/CheckRoom.ashx", r -> {
			Map<String, Object> room = b.find("rooms", "id", r.s("p6"));
			if (room == null) {
				return fail("304");
			}
			for (Map<String, Object> h : b.where("houses", "roomid", r.s("p6"))) {
				// A room is taken when it already holds a listing of the requested kind (p1) whose
				// info_state is not "4"; addHouse applies the same rule before it inserts.
				if (r.s("p1").equals(h.get("housekind")) && !"4".equals(h.get("info_state"))) {
					return fail("303");
				}
			}
			// The room's own facts, which add-house uses as defaults for any field the form leaves
			// empty.
			return ok(row("floor", room.get("floor"), "buildarea", room.get("buildarea"), "heading", room.get("heading"),
					"bedroom", room.get("bedroom"), "livingroom", room.get("livingroom"), "toilet", room.get("toilet"),
					"sumfloor", room.get("sumfloor")));
		});
		b.route("PhoneOA/Community/Shop.ashx", r -> {
			Map<String, Object> c = b.find("communities", "id", r.s("p1"));
			// flag is always "0" here.
			return c == null ? fail("325") : ok(row("assignid", c.get("shopid"), "assignName", name(b, "orgs", "id", c.get("shopid")), "flag", "0"));
		});
		b.route("PhoneOA/Community/ShopGroups.ashx", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			// Every org whose parent is p1 is listed, whatever its type.
			for (Map<String, Object> o : b.where("orgs", "parent", r.s("p1"))) {
				out.add(row("shopId", o.get("id"), "shopName", o.get("name")));
			}
			return out.isEmpty() ? fail("104") : ok(list(out));
		});
		b.route("PhoneOA/Community/GroupUsers.ashx", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : b.where("users", "groupid", r.s("p1"))) {
				// Only active users (status "1") of group p1 are listed.
				if ("1".equals(u.get("status"))) {
					out.add(row("userId", u.get("usersid"), "userName", u.get("username")));
				}
			}
			return out.isEmpty() ? fail("104") : ok(list(out));
		});
		b.route("PhoneOA/Community/BuildingShop.ashx", r -> {
			Map<String, Object> c = b.find("communities", "id", r.s("cid"));
			// An unknown community answers ok("") instead of failing; these three Building* routes
			// read the id from cid, not from p-numbered parameters.
			return c == null ? ok("") : ok(idName(c.get("shopid"), name(b, "orgs", "id", c.get("shopid"))));
		});
		b.route("PhoneOA/Community/BuildingGroup.ashx", r -> {
			Map<String, Object> c = b.find("communities", "id", r.s("cid"));
			return c == null ? ok("") : ok(idName(c.get("groupid"), name(b, "orgs", "id", c.get("groupid"))));
		});
		b.route("PhoneOA/Community/BuildingUser.ashx", r -> {
			Map<String, Object> c = b.find("communities", "id", r.s("cid"));
			// Takes the first user of the community's group in table order, whatever that user's
			// status, unlike GroupUsers, which keeps only active users.
			List<Map<String, Object>> us = c == null ? new ArrayList<Map<String, Object>>() : b.where("users", "groupid", str(c.get("groupid")));
			return us.isEmpty() ? ok("") : ok(idName(us.get(0).get("usersid"), us.get(0).get("username")));
		});
	}

	// ---------------------------------------------------------------- houses

	/** The houses of a list request (H1): filters p0-p47, sorts p37/p38, distance from p32/p33. */
	static List<Map<String, Object>> houses(Backend b, Backend.Req r) {
		// p25 picks the kind ("" for all); p22 chooses whether the date filter and the default
		// order use the last contact date or the registration date.
		String kind = r.s("p25");
		String dateKey = "LASTTOUCHDTVALUE".equals(r.s("p22")) ? "lasttouchdate" : "redatevalue";
		boolean near = !r.s("p32").isEmpty() && !r.s("p33").isEmpty();
		// p32 and p33 carry longitude and latitude times 100000, so "12000000" becomes 120.0
		// degrees; the radius defaults to 3000 metres.
		double lng = num(r.s("p32")) / 100000d, lat = num(r.s("p33")) / 100000d;
		double radius = r.s("p34").isEmpty() ? 3000 : num(r.s("p34"));
		String me = r.s("usersid");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : b.t("houses")) {
			// Notes on individual filters: p0 matches either the area or the district; p4 treats
			// only "" and "-1" as "all", so unlike eq, "0" is a real state; p16 "1" keeps only the
			// caller's own houses; p17 and p19 map "1" to "1" and any other set value to "0"; p39
			// "5" matches building "5" or "5号楼".
			boolean keep = (kind.isEmpty() || kind.equals(h.get("housekind")))
					&& (!set(r.s("p0")) || r.s("p0").equals(h.get("areasid")) || r.s("p0").equals(h.get("districtid")))
					&& contains(h, "ownername", r.s("p1")) && eq(h, "housestate", r.s("p2"))
					&& (r.s("p4").isEmpty() || "-1".equals(r.s("p4")) || r.s("p4").equals(h.get("info_state")))
					&& eq(h, "othertype", r.s("p5")) && rooms(h, "bedroom", r.s("p6"), 9) && rooms(h, "toilet", r.s("p7"), 3)
					&& rooms(h, "livingroom", r.s("p8"), 3) && range(h, "floor", r.s("p10"), r.s("p11"))
					&& range(h, "buildarea", r.s("p12"), r.s("p13")) && range(h, "price", r.s("p14"), r.s("p15"))
					&& (!"1".equals(r.s("p16")) || me.equals(h.get("usersid")))
					&& (!set(r.s("p17")) || ("1".equals(r.s("p17")) ? "1" : "0").equals(h.get("ishousesinquistion")))
					&& contains(h, "conmmunityname", r.s("p18"))
					&& (!set(r.s("p19")) || ("1".equals(r.s("p19")) ? "1" : "0").equals(h.get("iskey")))
					&& dates(h, dateKey, r.s("p20"), r.s("p21")) && contains(h, "roomname", r.s("p24"))
					&& contains(h, "ownertel", r.s("p27")) && eq(h, "guihuayongtu", r.s("p28")) && eq(h, "tax_state", r.s("p29"))
					&& eq(h, "houseslevel", r.s("p30")) && eq(h, "heading", r.s("p31")) && eq(h, "houseown", r.s("p35"))
					&& contains(h, "buildingname", r.s("p36"))
					&& (r.s("p39").isEmpty() || str(h.get("buildingname")).equals(r.s("p39")) || str(h.get("buildingname")).equals(r.s("p39") + "号楼"))
					&& range(h, "buildyear", r.s("p40"), r.s("p41")) && eq(h, "districtid", r.s("p42")) && eq(h, "areasid", r.s("p43"))
					&& eq(h, "regionid", r.s("p44")) && eq(h, "shopid", r.s("p45")) && eq(h, "usersid", r.s("p46"))
					&& (!"1".equals(r.s("p47")) || "1".equals(h.get("isrecording")));
			if (!keep) {
				continue;
			}
			// Built only for rows that passed the filters, so image and store lookups run for
			// matches alone.
			Map<String, Object> x = listItem(b, r, h);
			if (near) {
				// distance takes latitude first; the house keeps latitude in y and longitude in x.
				double d = distance(lat, lng, num(h.get("y")), num(h.get("x")));
				if (d > radius) {
					continue;
				}
				// Houses beyond the radius were dropped above; the rest carry their distance in
				// whole metres, as text.
				x.put("distance", String.valueOf(Math.round(d)));
			}
			out.add(x);
		}
		// With a position the list is ordered by distance, otherwise by the chosen date; the p38
		// area sort and then the p37 price sort run after it, so price is the last order applied.
		sort(out, near ? "distance" : dateKey, near, !near);
		if (!r.s("p38").isEmpty()) {
			sort(out, "buildarea", true, "desc".equalsIgnoreCase(r.s("p38")));
		}
		if (!r.s("p37").isEmpty()) {
			sort(out, "price", true, "desc".equalsIgnoreCase(r.s("p37")));
		}
		return out;
	}

	/** A house as the lists show it: its first image as "path", and whether the caller stored it. */
	static Map<String, Object> listItem(Backend b, Backend.Req r, Map<String, Object> h) {
		// Works on a copy, so adding path and iscollect leaves the stored row unchanged; the copy
		// is shallow, and nested values are shared.
		Map<String, Object> x = new LinkedHashMap<String, Object>(h);
		List<Map<String, Object>> imgs = b.where("houseimages", "houseid", str(h.get("housesid")));
		// The first image in table order stands for the house, prefixed with the request's base
		// address; no images gives "".
		x.put("path", imgs.isEmpty() ? "" : r.base + imgs.get(0).get("url"));
		boolean stored = false;
		for (Map<String, Object> s : b.where("stores", "houseid", str(h.get("housesid")))) {
			// iscollect is "1" when any store row for this house belongs to the caller, which
			// overrides the "0" that addHouse stores.
			stored |= r.s("usersid").equals(s.get("usersid"));
		}
		x.put("iscollect", stored ? "1" : "0");
		return x;
	}

	/** Metres between two points. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		// Haversine formula on a sphere of radius 6371000 m. Example: two points 0.01 degree of
		// latitude apart on one meridian give dLat of about 0.000174533 rad and roughly 1112 m.
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static void house(final Backend b) {
		// page and pagesize default to 1 and 10.
		b.route("PhoneOA/House/List.ashx", r -> ok(page(houses(b, r), r.i("page", 1), r.i("pagesize", 10))));
		b.route("PhoneOA/House/Detail/", r -> {
			// The id comes from the path after Detail/, or from p2 when the path ends there.
			Map<String, Object> h = b.find("houses", "housesid", r.tail.isEmpty() ? r.s("p2") : r.tail);
			return h == null ? fail("274") : ok(listItem(b, r, h));
		});
		b.route("PhoneOA/House/Add.ashx", r -> addHouse(b, r));
		b.route("PhoneOA/House/Images.ashx", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> img : b.where("houseimages", "houseid", r.s("p2"))) {
				// The stored url is relative; the answer prefixes it with the request's base
				// address.
				Map<String, Object> x = pick(img, "pid", "type", "houseid", "title", "permission");
				x.put("url", r.base + img.get("url"));
				out.add(x);
			}
			return ok(list(out));
		});
		b.route("PhoneOA/House/DeleteImage.ashx", r -> {
			Map<String, Object> img = b.find("houseimages", "pid", r.s("p1"));
			// An unknown picture or one from another house (p0) answers ok with success "0"
			// instead of a fail, and nothing is removed.
			if (img == null || !r.s("p0").equals(img.get("houseid"))) {
				return ok(row("success", "0"));
			}
			b.t("houseimages").remove(img);
			return ok(row("success", "1"));
		});
		b.route("PhoneOA/House/Traces.ashx", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : b.where("housetraces", "houseid", r.s("p1"))) {
				out.add(pick(t, "username", "desc", "date"));
			}
			sort(out, "date", false, true);
			// Traces are sorted by date before paging, ten to a page whatever the client asks; the
			// paged list is then moved under alltracelist.
			Map<String, Object> v = page(out, r.i("page", 1), 10);
			v.put("alltracelist", v.remove("list"));
			return ok(v);
		});
		b.route("PhoneOA/House/AddTrace.ashx", r -> {
			Map<String, Object> h = b.find("houses", "housesid", r.s("p2"));
			Map<String, Object> u = b.user(r);
			// The house is checked before the text and the user, so an unknown house gives 274
			// even with an empty p3.
			if (h == null) {
				return fail("274");
			}
			if (r.s("p3").isEmpty() || u == null) {
				return fail("109");
			}
			b.insert("housetraces", "id", row("houseid", h.get("housesid"), "housekind", h.get("housekind"), "usersid", u.get("usersid"),
					"username", u.get("username"), "type", "2".equals(r.s("p4")) ? "2" : "1", "desc", r.s("p3"), "date", now()));
			// Touching the house moves it under the last-contact date filter and sort.
			h.put("lasttouchdate", now());
			return ok("");
		});
		b.route("PhoneOA/House/AddKey.ashx", r -> {
			Map<String, Object> h = b.find("houses", "housesid", r.s("p0"));
			Map<String, Object> u = b.user(r);
			if (h == null) {
				return fail("274");
			}
			if (r.s("p2").isEmpty() || r.s("p3").isEmpty() || u == null) {
				return fail("109");
			}
			String shop = name(b, "orgs", "id", u.get("shopid"));
			b.insert("housekeys", "id", row("houseid", h.get("housesid"), "usersid", u.get("usersid"), "username", u.get("username"),
					"orgname", shop, "keyno", r.s("p2"), "keycount", r.s("p3"), "doorcard", r.s("p4"),
					"keydata", shop + "钥匙柜;钥匙编号" + r.s("p2") + ";" + r.s("p3") + "把", "isin", "true", "date", now()));
			// Marks the house as having a key, which the p19 filter of the house list reads.
			h.put("iskey", "1");
			return ok("");
		});
		b.route("PhoneOA/House/SmsTemplates.ashx", r -> ok(list(b.t("smstemplates"))));
		b.route("PhoneOA/House/SendSms.ashx", r -> {
			Map<String, Object> t = b.find("smstemplates", "templateid", r.s("templateid"));
			Map<String, Object> h = b.find("houses", "housesid", r.s("housesid"));
			if (t == null || r.s("televalue").isEmpty()) {
				return ok(row("statusCode", "111000", "statusMsg", t == null ? "模板不存在" : "没有接收号码"));
			}
			// {1} takes the community name ("" when the house id is unknown), {2} p1 and {3} p2.
			String text = str(t.get("templatecontent")).replace("{1}", h == null ? "" : str(h.get("conmmunityname")))
					.replace("{2}", r.s("p1")).replace("{3}", r.s("p2"));
			// Numbers may be split by ASCII commas, semicolons or full-width commas; blanks are
			// skipped and each remaining number gets one smslog row. Nothing else is done with the
			// text, and the answer reports success once the rows are written.
			for (String tel : r.s("televalue").split("[,;，]")) {
				if (!tel.trim().isEmpty()) {
					b.insert("smslog", "id", row("tel", tel.trim(), "content", text, "housesid", r.s("housesid"),
							"usersid", r.s("userid"), "templateid", r.s("templateid"), "date", now()));
				}
			}
			return ok(row("statusCode", "000000", "statusMsg", "发送成功"));
		});
		// house helper: the SMS service tools.SIMCardInfoUtils sends a templated SMS through (form: to, templateId,
		// data1..data6 for {1}..{6}); it logs one message a number and answers the service's statusCode
		b.route("sms/TemplateSMS", r -> {
			Map<String, Object> t = b.find("smstemplates", "templateid", r.s("templateId"));
			if (t == null || r.s("to").isEmpty()) {
				// Unlike SendSms, this answer is the bare status row, not wrapped in ok.
				return row("statusCode", "111000", "statusMsg", t == null ? "模板不存在" : "没有接收号码");
			}
			String text = str(t.get("templatecontent"));
			for (int i = 1; i <= 6; i++) {
				// Each {i} takes dataI; a placeholder whose parameter is absent gets whatever r.s
				// returns for it.
				text = text.replace("{" + i + "}", r.s("data" + i));
			}
			for (String tel : r.s("to").split("[,;，]")) {
				if (!tel.trim().isEmpty()) {
					b.insert("smslog", "id", row("tel", tel.trim(), "content", text, "companysid", r.s("companysid"),
							"templateid", r.s("templateId"), "date", now()));
				}
			}
			return row("statusCode", "000000", "statusMsg", "发送成功");
		});
	}

	/** H2: a new listing in a room that has none of its kind. */
	private static Map<String, Object> addHouse(Backend b, Backend.Req r) {
		// p1 "21" is a sale; any other value is stored as a rental, kind "11".
		boolean sale = "21".equals(r.s("p1"));
		Map<String, Object> me = b.user(r);
		// The listing agent is p13 when set, otherwise the caller; only the caller needs the
		// housebook permission "1".
		Map<String, Object> agent = b.find("users", "usersid", set(r.s("p13")) ? r.s("p13") : r.s("usersid"));
		if (me == null || agent == null || !"1".equals(me.get("housebook"))) {
			return fail("111");
		}
		// Required fields are checked in order: owner name p2 (277), rent p9 for rentals (278),
		// net price p10 (279) and price p11 (280) for sales.
		if (r.s("p2").isEmpty()) {
			return fail("277");
		}
		if (!sale && r.s("p9").isEmpty()) {
			return fail("278");
		}
		if (sale && r.s("p10").isEmpty()) {
			return fail("279");
		}
		if (sale && r.s("p11").isEmpty()) {
			return fail("280");
		}
		Map<String, Object> c = b.find("communities", "id", r.s("p4"));
		Map<String, Object> room = b.find("rooms", "id", r.s("p8"));
		if (c == null) {
			return fail("324");
		}
		// The room must belong to the same community as p4, otherwise 304.
		if (room == null || !r.s("p4").equals(room.get("communityid"))) {
			return fail("304");
		}
		// A room already holding a listing of this kind that is not in info_state "4" cannot take
		// another one.
		for (Map<String, Object> h : b.where("houses", "roomid", r.s("p8"))) {
			if (r.s("p1").equals(h.get("housekind")) && !"4".equals(h.get("info_state"))) {
				return fail("303");
			}
		}
		// The community must point at an existing area whose parent is the district, and the room
		// at an existing building; otherwise the get calls below throw.
		Map<String, Object> area = b.find("areas", "areasid", str(c.get("areasid")));
		Map<String, Object> district = b.find("areas", "areasid", str(area.get("parent")));
		// or(...) keeps a form value and falls back to the room's fact when it is empty, so p24 ""
		// stores the room's buildarea. The price comes from p11 for a sale and from p9 for a rent;
		// shopid is p12 when set, else the agent's; source joins p21 and p22 with "-".
		Map<String, Object> h = row("housekind", sale ? "21" : "11", "companyid", b.company(r.s("p0")), "communityid", c.get("id"),
				"conmmunityname", c.get("name"), "areasid", area.get("areasid"), "districtid", district.get("areasid"),
				"parentareaname", district.get("areaname"), "buildingid", room.get("buildingid"),
				"buildingname", b.find("buildings", "id", str(room.get("buildingid"))).get("name"), "unitid", room.get("unitid"),
				"floorid", room.get("floorid"), "roomid", room.get("id"), "roomname", room.get("name"), "address", c.get("address"),
				"price", sale ? r.s("p11") : r.s("p9"), "netprice", sale ? r.s("p10") : "",
				"buildarea", or(r.s("p24"), room.get("buildarea")), "bedroom", or(r.s("p25"), room.get("bedroom")),
				"livingroom", or(r.s("p26"), room.get("livingroom")), "toilet", or(r.s("p27"), room.get("toilet")),
				"heading", or(r.s("p23"), room.get("heading")), "floor", or(r.s("p28"), room.get("floor")),
				"houseallfloor", or(r.s("p29"), room.get("sumfloor")), "iskey", "0", "ownername", r.s("p2"), "ownertel", r.s("p3"),
				"redatevalue", now(), "lasttouchdate", now(), "furniture", "", "decoratelevel", r.s("p20"), "protectinfo", "",
				"prompttype", "", "finalstatusid", "", "othertype", "", "info_state", "1", "ishousesinquistion", "0",
				"x", c.get("x"), "y", c.get("y"), "iscollect", "0", "issubmit", "0", "isimgedit", "1", "isrecording", "0", "memo", "",
				"usersid", agent.get("usersid"), "username", agent.get("username"), "regionid", agent.get("regionid"),
				"shopid", set(r.s("p12")) ? r.s("p12") : agent.get("shopid"), "groupid", agent.get("groupid"),
				"housestate", r.s("p17"), "guihuayongtu", r.s("p16"), "tax_state", "", "houseslevel", "", "houseown", r.s("p15"),
				"buildyear", c.get("buildyear"), "certandloan", r.s("p18"), "rentmode", r.s("p19"), "buildtype", r.s("p14"),
				"usage", r.s("p16"), "source", r.s("p21") + (r.s("p22").isEmpty() ? "" : "-" + r.s("p22")), "registrant", me.get("usersid"));
		// The answer's id is read from the row insert returns, not from h as built above.
		h = b.insert("houses", "housesid", h);
		return ok(row("id", h.get("housesid")));
	}

	private static Object or(String v, Object def) {
		return v.isEmpty() ? def : v;
	}

	// ---------------------------------------------------------------- customers

	private static void customer(final Backend b) {
		b.route("PhoneOA/Customer/List.ashx", r -> {
			Map<String, Object> me = b.user(r);
			// The caller must be known (320), because the visibility rule below reads the caller's
			// usersid and shopid.
			if (me == null) {
				return fail("320");
			}
			String dateKey = "LASTTOUCHDTVALUE".equals(r.s("p1")) ? "lasttouchdate" : "redatevalue";
			boolean org = set(r.s("p21")) || set(r.s("p22")) || set(r.s("p23"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : b.t("customers")) {
				String sort = str(c.get("customersort"));
				// Any org filter (p21 to p23) shows every customer; otherwise sort "1" is private
				// to its owner, sort "2" is shared within the owner's shop, and any other sort is
				// visible to all.
				boolean visible = org || ("1".equals(sort) ? me.get("usersid").equals(c.get("usersid"))
						: !"2".equals(sort) || me.get("shopid").equals(c.get("shopid")));
				boolean keep = visible && eq(c, "customertype", r.s("p13")) && eq(c, "customersort", r.s("p14"))
						&& (!set(r.s("p0")) || r.s("p0").equals(c.get("areasid")) || r.s("p0").equals(c.get("districtid")))
						&& dates(c, dateKey, r.s("p2"), r.s("p3")) && contains(c, "customersid", r.s("p4"))
						&& contains(c, "customername", r.s("p5")) && contains(c, "customertel", r.s("p6"))
						&& eq(c, "finalstatusid", r.s("p7")) && eq(c, "finalassessmentid", r.s("p8"))
						&& (r.s("p9").isEmpty() || num(c.get("endprice")) >= num(r.s("p9")))
						&& (r.s("p10").isEmpty() || num(c.get("beginprice")) <= num(r.s("p10")))
						&& bedrooms(c, r.s("p16").isEmpty() ? r.s("p17") : r.s("p16")) && rooms(c, "livingroom", r.s("p18"), 3)
						&& (!"1".equals(r.s("p19")) || me.get("usersid").equals(c.get("usersid"))) && eq(c, "houseshape", r.s("p20"))
						&& eq(c, "regionid", r.s("p21")) && eq(c, "shopid", r.s("p22")) && eq(c, "usersid", r.s("p23"));
				if (keep) {
					out.add(c);
				}
			}
			sort(out, dateKey, false, true);
			return ok(page(out, r.i("page", 1), r.i("pagesize", 10)));
		});
		b.route("PhoneOA/Customer/Detail/", r -> {
			Map<String, Object> c = b.find("customers", "customersid", r.tail);
			if (c == null) {
				return fail("104");
			}
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			// The stored row itself is sent, under customerdetail.
			v.put("customerdetail", c);
			return ok(v);
		});
		b.route("PhoneOA/Customer/Traces.ashx", r -> {
			List<Map<String, Object>> rows = b.where("customertraces", "customerid", r.s("p0"));
			sort(rows, "date", false, true);
			List<String> out = new ArrayList<String>();
			for (Map<String, Object> t : rows) {
				// Each trace becomes one text: content, then author and date cut to 16 characters
				// (through the minutes of a "yyyy-MM-dd HH:mm:ss" value), then type, joined by
				// ")_("; a shorter date makes substring throw.
				out.add(t.get("content") + ")_(" + t.get("username") + " " + str(t.get("date")).substring(0, 16) + ")_(" + t.get("type"));
			}
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("customerrecord", out);
			return ok(v);
		});
		b.route("PhoneOA/Customer/AddTrace.ashx", r -> {
			Map<String, Object> c = b.find("customers", "customersid", r.s("p2"));
			Map<String, Object> u = b.user(r);
			if (c == null) {
				return fail("104");
			}
			if (r.s("p3").isEmpty() || u == null) {
				return fail("109");
			}
			// customertype is copied onto the trace so events can count rent and sale customer
			// traces apart.
			b.insert("customertraces", "id", row("customerid", c.get("customersid"), "customertype", c.get("customertype"),
					"usersid", u.get("usersid"), "username", u.get("username"), "content", r.s("p3"), "type", "电话沟通", "date", now()));
			// Touching the customer moves it under the last-contact date filter and sort.
			c.put("lasttouchdate", now());
			return ok("");
		});
	}

	/** A customer's wanted bedrooms (bedroom1 to bedroom2) hold the dictionary id; "9" means six or more. */
	static boolean bedrooms(Map<String, Object> c, String id) {
		// An unset id keeps every customer.
		if (!set(id)) {
			return true;
		}
		double want = "9".equals(id) ? 6 : num(id);
		// The wanted bedroom count must fall inside the customer's range. Example: a range of 2 to
		// 3 with id "3" passes (2 ≤ 3 ≤ 3); with id "9" want is 6, and 3 ≥ 6 fails.
		return num(c.get("bedroom1")) <= want && ("9".equals(id) || want <= num(c.get("bedroom2"))) && num(c.get("bedroom2")) >= want;
	}

	// ---------------------------------------------------------------- appointments and showings

	private static void match(final Backend b) {
		b.route("PhoneOA/Match/Book.ashx", r -> {
			Map<String, Object> h = b.find("houses", "housesid", r.s("p2"));
			Map<String, Object> c = b.find("customers", "customersid", r.s("p3"));
			// p4 has the form year-month-day-hour-minute, with month and day allowed a single
			// digit.
			Date when = parse(r.s("p4"), "yyyy-M-d-HH-mm");
			// Only a house in info_state "1" can be booked, otherwise 292; a past time gives 400.
			if (h == null || !"1".equals(h.get("info_state"))) {
				return fail("292");
			}
			if (c == null || when == null || b.user(r) == null) {
				return fail("109");
			}
			if (when.before(new Date())) {
				return fail("400");
			}
			// A house and customer pair may hold only one open booking (reservationstatus "1") at
			// a time.
			for (Map<String, Object> m : b.where("matches", "houseid", r.s("p2"))) {
				if (r.s("p3").equals(m.get("customerid")) && "1".equals(m.get("reservationstatus"))) {
					return fail("290");
				}
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(when);
			// usersid is taken from the parameter as sent, although b.user(r) was only checked for
			// existence.
			Map<String, Object> m = b.insert("matches", "matchid", row("houseid", h.get("housesid"), "housekind", h.get("housekind"),
					"customerid", c.get("customersid"), "usersid", r.s("usersid"), "reservationdate", fmt(cal, "yyyy-M-d HH:mm"),
					"reservationstatus", "1", "showingsstatus", "0", "begin", "", "end", "", "customerfeedback", "", "ownerfeedback", "",
					"date", now()));
			// The showing number derives from the new id: matchid 7 gives "D3007".
			m.put("showingsnum", "D" + (3000 + (int) num(m.get("matchid"))));
			// Booking moves the customer to status "10"; recording the showing moves it to "12".
			c.put("finalstatusid", "10");
			return ok("");
		});
		b.route("PhoneOA/Match/Showing.ashx", r -> {
			Map<String, Object> m = b.find("matches", "matchid", r.s("p0"));
			Date begin = parse(r.s("p6"), "yyyy-M-d-HH-mm"), end = parse(r.s("p7"), "yyyy-M-d-HH-mm");
			if (m == null || begin == null || end == null) {
				return fail("109");
			}
			// An end equal to the begin is accepted; only an end before the begin gives 400.
			if (end.before(begin)) {
				return fail("400");
			}
			Map<String, Object> c = b.find("customers", "customersid", str(m.get("customerid")));
			boolean first = true;
			for (Map<String, Object> o : b.where("matches", "customerid", str(m.get("customerid")))) {
				// first stays true when no other booking of this customer has a recorded begin, so
				// the customer's first showing gets status "3" and later ones "4".
				first &= o == m || str(o.get("begin")).isEmpty();
			}
			m.put("reservationstatus", first ? "3" : "4");
			m.put("showingsstatus", "1");
			m.put("begin", r.s("p6"));
			m.put("end", r.s("p7"));
			m.put("customerfeedback", r.s("p8"));
			m.put("ownerfeedback", r.s("p9"));
			m.put("showdate", now());
			if (c != null) {
				// Each call adds one viewing, so recording the same showing twice counts it twice.
				c.put("watchhousetimes", String.valueOf((int) num(c.get("watchhousetimes")) + 1));
				c.put("finalstatusid", "12");
			}
			return ok("");
		});
		b.route("PhoneOA/Match/Mine.ashx", r -> {
			// p0 "1" asks for rentals (kind "11"), anything else for sales ("21").
			String kind = "1".equals(r.s("p0")) ? "11" : "21";
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : b.where("matches", "usersid", r.s("usersid"))) {
				Map<String, Object> h = b.find("houses", "housesid", str(m.get("houseid")));
				Map<String, Object> c = b.find("customers", "customersid", str(m.get("customerid")));
				// Bookings whose house or customer no longer exists are left out.
				if (h == null || c == null || !kind.equals(m.get("housekind"))) {
					continue;
				}
				out.add(row("houseid", h.get("housesid"), "conmmunityname", h.get("conmmunityname"), "customerid", c.get("customersid"),
						"customername", c.get("customername"), "customertel", c.get("customertel"), "ownername", h.get("ownername"),
						"address", h.get("address") + " " + h.get("buildingname") + h.get("roomname"),
						"reservationdate", m.get("reservationdate"), "showingsstatus", m.get("showingsstatus"), "leadusersid", m.get("matchid"),
						"showingsnum", m.get("showingsnum"), "reservationstatus", m.get("reservationstatus"), "date", m.get("date")));
			}
			sort(out, "date", false, true);
			// This list pages on p1 and p2, not on page and pagesize.
			return ok(page(out, r.i("p1", 1), r.i("p2", 10)));
		});
	}

	// ---------------------------------------------------------------- agreements

	private static List<Map<String, Object>> contracts(Backend b, Backend.Req r, String... kinds) {
		// Setting any org filter (p8 to p10) widens the list beyond the caller's own agreements.
		boolean org = set(r.s("p8")) || set(r.s("p9")) || set(r.s("p10"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : b.t("contracts")) {
			boolean kind = false;
			// A row qualifies when its kind equals any of the kinds passed.
			for (String k : kinds) {
				kind |= k.equals(a.get("kind"));
			}
			if (kind && (org || r.s("usersid").equals(a.get("usersid"))) && contains(a, "contractno", r.s("p1"))
					&& contains(a, "housesid", r.s("p2")) && contains(a, "customername", r.s("p3")) && contains(a, "ownername", r.s("p4"))
					&& contains(a, "shop", r.s("p5")) && dates(a, "inputdate", r.s("p6"), r.s("p7"))
					&& eq(a, "regionid", r.s("p8")) && eq(a, "orgid", r.s("p9")) && eq(a, "usersid", r.s("p10"))) {
				out.add(a);
			}
		}
		sort(out, "inputdate", false, true);
		return out;
	}

	private static void contract(final Backend b) {
		// p11 "11" lists leases, "21" sales, and any other value both; ten to a page.
		b.route("PhoneOA/Contract/List.ashx", r -> ok(page("11".equals(r.s("p11")) ? contracts(b, r, "lease")
				: "21".equals(r.s("p11")) ? contracts(b, r, "sale") : contracts(b, r, "sale", "lease"), r.i("page", 1), 10)));
		b.route("PhoneOA/Contract/Entrust.ashx", r -> ok(page(contracts(b, r, "entrust"), r.i("page", 1), 10)));
		b.route("PhoneOA/Contract/Lessee.ashx", r -> ok(page(contracts(b, r, "lessee"), r.i("page", 1), 10)));
		b.route("PhoneOA/Contract/Trace.ashx", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : b.where("contracttraces", "contractid", r.s("p0"))) {
				out.add(pick(t, "node", "memo", "isfinish", "usersid", "inputdate", "redate", "usertel"));
			}
			// No trace nodes for contract p0 gives 104.
			return out.isEmpty() ? fail("104") : ok(list(out));
		});
	}

	// ---------------------------------------------------------------- photo-survey orders

	private static boolean overlaps(Backend b, String me, Map<String, Object> self, Date start, Date end) {
		// Only the same photographer's orders are compared.
		for (Map<String, Object> o : b.where("solidorders", "pickuserid", me)) {
			Date s = parse(str(o.get("callstarttime")), "yyyy-MM-dd HH:mm"), e = parse(str(o.get("callendtime")), "yyyy-MM-dd HH:mm");
			// Intervals count as overlapping only when each starts before the other ends, so a
			// slot from 10:00 to 11:00 and one from 11:00 to 12:00 do not clash. The order being
			// moved and orders with unparsable times, such as the "" left by GiveUp, are skipped.
			if (o != self && s != null && e != null && s.before(end) && start.before(e)) {
				return true;
			}
		}
		return false;
	}

	/** Takes or moves an order to the slot given by callstarttime/callendtime. */
	private static Map<String, Object> takeSlot(Backend b, Backend.Req r, boolean pick) {
		Map<String, Object> o = b.find("solidorders", "id", r.s("inquisitinviteId"));
		Date start = parse(r.s("callstarttime"), "yyyy-MM-dd HH:mm"), end = parse(r.s("callendtime"), "yyyy-MM-dd HH:mm");
		String me = r.s("usersid");
		if (o == null || start == null || end == null || b.user(r) == null) {
			return fail("109");
		}
		// Picking needs an open order (state "0"); changing the time needs the caller to hold it
		// already; either failing gives 416.
		if (pick ? !"0".equals(o.get("state")) : !me.equals(o.get("pickuserid"))) {
			return fail("416");
		}
		if (start.before(new Date())) {
			return fail("400");
		}
		if (overlaps(b, me, o, start, end)) {
			return fail("417");
		}
		Calendar c = Calendar.getInstance();
		c.setTime(start);
		o.put("state", "1");
		o.put("pickuserid", me);
		o.put("callstarttime", r.s("callstarttime"));
		o.put("callendtime", r.s("callendtime"));
		o.put("calldate", fmt(c, "yyyy-MM-dd"));
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes the week from Sunday.
		o.put("callweekvalue", new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[c.get(Calendar.DAY_OF_WEEK) - 1]);
		// Start time plus the last five characters of callendtime: a slot ending "… 14:00" and
		// starting at 09:00 gives "09:00-14:00".
		o.put("calltimevalue", fmt(c, "HH:mm") + "-" + r.s("callendtime").substring(r.s("callendtime").length() - 5));
		o.put("cameraman", name(b, "users", "usersid", me));
		o.put("cameramantel", str(b.find("users", "usersid", me).get("handset")));
		return ok("");
	}

	private static void solid(final Backend b) {
		// Every open order, unpaged.
		b.route("PhoneOA/Solid/Waiting.ashx", r -> ok(list(b.where("solidorders", "state", "0"))));
		b.route("PhoneOA/Solid/Itinerary.ashx", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : b.where("solidorders", "state", "1")) {
				if (r.s("usersid").equals(o.get("pickuserid"))) {
					out.add(o);
				}
			}
			// Sorted on the slot text, whose yyyy-MM-dd HH:mm form sorts in time order.
			sort(out, "callstarttime", false, false);
			return ok(list(out));
		});
		b.route("PhoneOA/Solid/Pick.ashx", r -> takeSlot(b, r, true));
		b.route("PhoneOA/Solid/ChangeTime.ashx", r -> takeSlot(b, r, false));
		b.route("PhoneOA/Solid/GiveUp.ashx", r -> {
			Map<String, Object> o = b.find("solidorders", "id", r.s("inquisitinviteId"));
			if (o == null || !r.s("usersid").equals(o.get("pickuserid"))) {
				// Fails with a message text rather than a numeric code.
				return fail("不是您的订单");
			}
			for (String k : new String[]{"pickuserid", "callstarttime", "callendtime", "calldate", "callweekvalue", "calltimevalue",
					"cameraman", "cameramantel"}) {
				// The slot fields are cleared so overlaps skips the order and it shows again under
				// Waiting once state is "0" below.
				o.put(k, "");
			}
			o.put("state", "0");
			o.put("cancleuserid", r.s("usersid"));
			o.put("cancledate", now());
			return ok("");
		});
	}

	// ---------------------------------------------------------------- notifications, counts, attendance, business log

	/** Whether a notification's targets (ids of orgs, duties or users; "" for all) include the user. */
	static boolean addressed(Map<String, Object> n, Map<String, Object> u) {
		String target = str(n.get("target"));
		// An empty target reaches everyone; a null user sees every notice, and the publisher
		// always sees their own.
		if (target.isEmpty() || u == null || str(u.get("usersid")).equals(n.get("usersid"))) {
			return true;
		}
		// Each comma-separated id, trimmed, is compared to the user's own id, region, shop, group
		// and duty; one hit is enough.
		for (String id : target.split(",")) {
			for (String k : new String[]{"usersid", "regionid", "shopid", "groupid", "duty"}) {
				if (id.trim().equals(str(u.get(k)))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The business events (type codes of the business log) of every user, read off the tables. */
	static List<Map<String, Object>> events(Backend b) {
		// Turns every table row into {type, usersid, date} events: house traces 1/2 or 9/10 when
		// their type is "2", new houses 5/6, customer traces 3/4, new customers 7/8, bookings
		// 11/12, recorded showings 30/31, keys 17/18, phone views 32/34, sale and lease agreements
		// deal21/deal11; rent comes first in each pair.
		List<Map<String, Object>> ev = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : b.t("housetraces")) {
			boolean rent = "11".equals(t.get("housekind"));
			ev.add(row("type", "2".equals(t.get("type")) ? (rent ? 9 : 10) : (rent ? 1 : 2), "usersid", t.get("usersid"), "date", t.get("date")));
		}
		for (Map<String, Object> h : b.t("houses")) {
			ev.add(row("type", "11".equals(h.get("housekind")) ? 5 : 6, "usersid", h.get("usersid"), "date", h.get("redatevalue")));
		}
		for (Map<String, Object> c : b.t("customers")) {
			ev.add(row("type", "10".equals(c.get("customertype")) ? 7 : 8, "usersid", c.get("usersid"), "date", c.get("redatevalue")));
		}
		for (Map<String, Object> t : b.t("customertraces")) {
			ev.add(row("type", "10".equals(t.get("customertype")) ? 3 : 4, "usersid", t.get("usersid"), "date", t.get("date")));
		}
		for (Map<String, Object> m : b.t("matches")) {
			boolean rent = "11".equals(m.get("housekind"));
			ev.add(row("type", rent ? 11 : 12, "usersid", m.get("usersid"), "date", m.get("date")));
			if (!str(m.get("begin")).isEmpty()) {
				// A showing is dated by showdate, falling back to the booking date when showdate
				// is empty.
				ev.add(row("type", rent ? 30 : 31, "usersid", m.get("usersid"), "date", or(str(m.get("showdate")), m.get("date"))));
			}
		}
		for (Map<String, Object> k : b.t("housekeys")) {
			Map<String, Object> h = b.find("houses", "housesid", str(k.get("houseid")));
			// A key or phone view whose house is gone counts as the sale code.
			ev.add(row("type", h != null && "11".equals(h.get("housekind")) ? 17 : 18, "usersid", k.get("usersid"), "date", k.get("date")));
		}
		for (Map<String, Object> v : b.t("telviews")) {
			Map<String, Object> h = b.find("houses", "housesid", str(v.get("houseid")));
			ev.add(row("type", h != null && "11".equals(h.get("housekind")) ? 32 : 34, "usersid", v.get("usersid"), "date", v.get("date")));
		}
		for (Map<String, Object> a : b.t("contracts")) {
			if ("sale".equals(a.get("kind")) || "lease".equals(a.get("kind"))) {
				ev.add(row("type", "lease".equals(a.get("kind")) ? "deal11" : "deal21", "usersid", a.get("usersid"), "date", a.get("inputdate")));
			}
		}
		return ev;
	}

	static int count(List<Map<String, Object>> ev, List<String> users, String type, String from, String to) {
		int n = 0;
		for (Map<String, Object> e : ev) {
			String d = day(e.get("date"));
			// from and to are in the compact day form, compared as text against day(date), both
			// ends inclusive; usersid is compared as text.
			if (type.equals(e.get("type")) && users.contains(str(e.get("usersid"))) && d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
				n++;
			}
		}
		return n;
	}

	/**
	 * The codes sums reports, one row each in this order; codes that events never produces, such
	 * as 16 or 19, always count zero, and the deal codes are not reported here.
	 */
	static final String[] LOG_TYPES = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "16", "17", "18", "19", "20",
			"21", "22", "30", "31", "32", "33", "34", "35", "36", "37"};

	static List<Map<String, Object>> sums(List<Map<String, Object>> ev, List<String> users, String from, String to) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		// Each code rescans the whole event list, so the work grows with codes times events.
		for (String t : LOG_TYPES) {
			out.add(row("type", t, "sum", count(ev, users, t, from, to)));
		}
		return out;
	}

	private static void personal(final Backend b) {
		b.route("PhoneOA/Notice/List.ashx", r -> {
			Map<String, Object> u = b.user(r);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : b.t("notifications")) {
				if (addressed(n, u)) {
					Map<String, Object> x = pick(n, "title", "messageid", "publisher", "time", "content");
					// Each notice links to notice/ plus its id on the request's base address;
					// notices are sorted by time and paged ten at a time.
					x.put("url", r.base + "notice/" + n.get("messageid"));
					out.add(x);
				}
			}
			sort(out, "time", false, true);
			return ok(page(out, r.i("page", 1), 10));
		});
		b.route("PhoneOA/User/MyCount.ashx", r -> {
			List<String> me = new ArrayList<String>();
			me.add(r.s("p0"));
			// Builds compact day bounds: year p1, month p2 padded to two digits, day "01"; the
			// upper end uses day "31", which still sorts after every real day of shorter months.
			// Month "3" gives "03".
			String from = r.s("p1") + pad(r.s("p2")) + "01", to = r.s("p3") + pad(r.s("p4")) + "31";
			List<Map<String, Object>> ev = events(b);
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			// The first entry of each row is the answer key, the rest are the event codes summed
			// into it; myfollow1 adds rent traces of both types, 1 and 9.
			String[][] keys = {{"myfollow1", "1", "9"}, {"myfollow2", "2", "10"}, {"myfollow3", "3"}, {"myfollow4", "4"},
					{"houses1", "5"}, {"houses2", "6"}, {"customers1", "7"}, {"customers2", "8"}, {"deail1", "deal11"},
					{"deail2", "deal21"}, {"look1", "30"}, {"look2", "31"}};
			for (String[] k : keys) {
				int n = 0;
				for (int i = 1; i < k.length; i++) {
					n += count(ev, me, k[i], from, to);
				}
				v.put(k[0], String.valueOf(n));
			}
			return ok(v);
		});
		b.route("PhoneOA/User/Attendance.ashx", r -> {
			int year = r.i("p1", 2000), month = r.i("p2", 1);
			Calendar c = Calendar.getInstance();
			// clear() removes the current time of day and other fields, so only the year, month
			// and day set below remain.
			c.clear();
			c.set(year, month - 1, 1);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			// One entry per day of the month, so a month with 30 days always gives 30 entries.
			for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
				c.set(Calendar.DAY_OF_MONTH, d);
				Map<String, Object> a = null;
				for (Map<String, Object> x : b.where("attendance", "date", fmt(c, "yyyy-MM-dd"))) {
					// When user p0 has several rows for one day, the last one in table order wins.
					a = r.s("p0").equals(x.get("usersid")) ? x : a;
				}
				// A day without a row is sent as four empty strings.
				out.add(a == null ? row("begin_time", "", "end_time", "", "begin_memo", "", "end_memo", "")
						: pick(a, "begin_time", "end_time", "begin_memo", "end_memo"));
			}
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("attendenceList", out);
			return ok(v);
		});
		b.route("PhoneOA/Base/BusinessLog.ashx", r -> {
			// p1 "sp" selects a shop's users, "sg" a region's users, plus members of a group with
			// that id; any other value selects the single user p0.
			String key = "sp".equals(r.s("p1")) ? "shopid" : "sg".equals(r.s("p1")) ? "regionid" : "usersid";
			List<String> users = new ArrayList<String>();
			for (Map<String, Object> u : b.t("users")) {
				// && binds tighter than ||, so the group test applies only when p1 is "sg".
				if (r.s("p0").equals(u.get(key)) || "sg".equals(r.s("p1")) && r.s("p0").equals(u.get("groupid"))) {
					users.add(str(u.get("usersid")));
				}
			}
			List<Map<String, Object>> ev = events(b);
			Calendar c = Calendar.getInstance();
			String today = fmt(c, "yyyyMMdd");
			Calendar w = Calendar.getInstance();
			// Steps back to the most recent Monday: Monday (2) gives 7 % 7 = 0 days, Wednesday (4)
			// gives 2, Sunday (1) gives 6.
			w.add(Calendar.DAY_OF_MONTH, -(w.get(Calendar.DAY_OF_WEEK) + 5) % 7);
			Calendar pm = Calendar.getInstance();
			pm.add(Calendar.MONTH, -1);
			Map<String, Object> lj = new LinkedHashMap<String, Object>();
			lj.put("today", sums(ev, users, today, today));
			lj.put("week", sums(ev, users, fmt(w, "yyyyMMdd"), today));
			lj.put("currmonth", sums(ev, users, fmt(c, "yyyyMM") + "01", today));
			// Last month runs from its day "01" to "31", which the text comparison in count
			// accepts for months of any length.
			lj.put("premonth", sums(ev, users, fmt(pm, "yyyyMM") + "01", fmt(pm, "yyyyMM") + "31"));
			Map<String, Object> tj = new LinkedHashMap<String, Object>();
			List<Map<String, Object>> rq = new ArrayList<Map<String, Object>>();
			// Eight single days, from seven days ago through today, under keys "0" to "7"; rq
			// pairs each key with its month-day label.
			for (int i = 0; i < 8; i++) {
				Calendar d = Calendar.getInstance();
				d.add(Calendar.DAY_OF_MONTH, i - 7);
				rq.add(row(String.valueOf(i), fmt(d, "MM-dd")));
				tj.put(String.valueOf(i), sums(ev, users, fmt(d, "yyyyMMdd"), fmt(d, "yyyyMMdd")));
			}
			tj.put("rq", rq);
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("lj", lj);
			v.put("tj", tj);
			return ok(v);
		});
	}

	private static String pad(String month) {
		// A one-character month gains a leading zero, so "3" becomes "03" and "11" is kept.
		return month.length() == 1 ? "0" + month : month;
	}
}
