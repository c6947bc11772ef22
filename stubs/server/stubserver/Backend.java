package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The stand-in backend's state and rules (server.md §5): users, tokens, SMS codes and tickets,
 * parcels, sign-ins and points, certification, catalogues from seed.json, bills and orders that
 * stay unpaid. Every method runs under the instance lock.
 */
final class Backend {

	/** A refusal: errorMsg, and sub_status 1008 when the user must log in again. */
	static final class Fail extends RuntimeException {
		/**
		 * True only when me() refuses a missing or unknown token; every other refusal comes from
		 * fail() with false.
		 */
		final boolean relogin;

		Fail(String msg, boolean relogin) {
			super(msg);
			this.relogin = relogin;
		}
	}

	/** One account. */
	static final class User {
		/**
		 * Defaults of a new account: sex "0", usertype "2" (register may override it), and
		 * certificationstatus "-1" until an ID upload sets "0"; review() then sets "1" or "2".
		 * password holds the md5In form.
		 */
		String account, password, userid, tel, nickname = "", sex = "0", usertype = "2";
		String certificationstatus = "-1", realName = "", idNumber = "", imagepath = "";
		/**
		 * token stays null until the first login and is replaced by every later login;
		 * lastlogintime stays empty until a login finishes.
		 */
		String token, lastlogintime = "";
		int integrals;
		/**
		 * ISO yyyy-MM-dd strings; the sorted set orders them for recentSignInfo and turns a second
		 * sign-in on the same day into a no-op.
		 */
		final TreeSet<String> signDates = new TreeSet<>();
		final List<JSONObject> points = new ArrayList<>();
		/**
		 * Kept in the order putParcel added them; the readers walk backwards so that the newest
		 * parcel comes first.
		 */
		final List<JSONObject> parcels = new ArrayList<>();
	}

	/** The codes sent to one phone. */
	static final class Sms {
		/**
		 * code is the unused code and becomes null once useCode takes it; last keeps the latest
		 * code sent even after use, for lastSmsCode; day is the ISO date that sentToday counts
		 * for.
		 */
		String code, last, day;
		long sentAt;
		int sentToday;
	}

	static final String APP = "/EboxCI/app/";
	/**
	 * 600000 ms. It bounds both an SMS code and the ticket that verifyCode issues.
	 */
	static final long CODE_LIFE = 10 * 60 * 1000L;
	static final int SMS_PER_DAY = 5;
	static final int PAGE = 10;
	/**
	 * The fields are zero-padded, so these timestamps sort correctly as plain strings, which
	 * timeout() relies on.
	 */
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	final JSONObject seed;
	/**
	 * url() puts this prefix before site-relative paths; while it is empty the app gets the paths
	 * unchanged.
	 */
	String baseUrl = "";
	/**
	 * Insertion order decides which user find() returns first for a phone, and the size feeds the
	 * userid of the next account.
	 */
	final Map<String, User> users = new LinkedHashMap<>();
	/**
	 * Holds only the latest token of each user, because login removes the previous one.
	 */
	final Map<String, User> tokens = new HashMap<>();
	final Map<String, Sms> sms = new HashMap<>();
	/**
	 * Maps a phone to {ticket, expiry in epoch milliseconds as a string}; a later verifyCode
	 * replaces the entry.
	 */
	final Map<String, String[]> tickets = new HashMap<>();
	/**
	 * Keyed by "payUnitId|household", the same key queryBalance builds from chargeCompanyCode and
	 * chargeAccount.
	 */
	final Map<String, List<JSONObject>> bills = new HashMap<>();
	/**
	 * Keyed by "/" plus imagepath, the form that upload(String) is asked with.
	 */
	final Map<String, Req.Upload> uploads = new HashMap<>();
	final JSONArray orders = new JSONArray();
	final JSONArray feedback = new JSONArray();
	final JSONArray boxes = new JSONArray();
	final SecureRandom rnd = new SecureRandom();
	int seq;

	/**
	 * Seed users go through addUser, so a seeded password may be plain text or 32-digit MD5 hex,
	 * and userids run 10001, 10002 and on in seed order; a missing nickname becomes "".
	 */
	Backend(JSONObject seed) {
		this.seed = seed;
		for (JSONObject u : seed.getJSONArray("users").toJavaList(JSONObject.class)) {
			User user = addUser(u.getString("account"), u.getString("password"), u.getString("tel"));
			user.nickname = u.getString("nickname") == null ? "" : u.getString("nickname");
		}
	}

	/** Answers one app call: the data of a success, or a Fail. */
	synchronized Object call(Req r) {
		// Compares the whole path exactly; any path not listed falls to the default refusal.
		switch (r.path) {
		case APP + "userLogIn.do":
			return login(r);
		case APP + "sendVerifiCode.do":
			return sendCode(r);
		case APP + "verifiCode.do":
			return verifyCode(r);
		case APP + "register.do":
			return register(r);
		case APP + "resetPassword.do":
			return resetPassword(r);
		case APP + "verifiName.do":
			// verifiName succeeds only for an unused number and verifiAndSend only for a
			// registered one; both look the value up as an account or a bound phone.
			if (find(r.first("tel", "account", "name")) != null) {
				throw fail("该手机号已注册");
			}
			return new JSONObject();
		case APP + "verifiAndSend.do":
			if (find(r.first("tel", "account", "name")) == null) {
				throw fail("该手机号未注册");
			}
			return sendSms(r.first("tel", "account", "name"));
		case APP + "getExpCompany.do":
			return seed.getJSONArray("expCompanies");
		case APP + "getRegion.do":
			return region(r);
		case "/EboxCI/ofpay/getPublicUtilitiesList.do":
			return fees(r);
		case APP + "updatePassword.do":
			// me(r) throws before the handler runs, so without a valid token no state changes.
			return updatePassword(r, me(r));
		case APP + "updateTel.do":
			return updateTel(r, me(r));
		case APP + "reflushPage.do":
		case APP + "reflushUser.do":
			return userInfo(me(r));
		case APP + "changeUserInfo.do":
			return changeUserInfo(r, me(r));
		case APP + "upload.do":
			return upload(r, me(r));
		case APP + "getUserInfoApp.do":
			return certification(me(r));
		case APP + "getExpListApp.do":
			return parcels(r, me(r));
		case APP + "serchExp.do":
			return search(r, me(r));
		case APP + "getExpressDetail.do":
			return parcelOf(me(r), r.get("expid"));
		case APP + "judgeSignMes.do":
			return signInfo(me(r));
		case APP + "signAdd.do":
			return signAdd(me(r));
		case "/EboxCI/luckdraw/setLuckDraw.do":
			return luckDraw(r, me(r));
		case APP + "getUserIntegralLog.do":
			return pointsLog(r, me(r));
		case APP + "feedback.do":
			return keep(feedback, r, me(r), "str");
		case APP + "applyObbeRel.do":
			return keep(boxes, r, me(r), "community");
		case "/EboxCI/ofpay/queryBalance.do":
			// me(r) only demands a valid token, because bills are not per user; the reply is a
			// copy of every bill issued for that unit and household, or an empty array.
			me(r);
			return orEmpty(bills.get(r.get("chargeCompanyCode") + "|" + r.get("chargeAccount")));
		case APP + "judgePhoneLocation.do":
			me(r);
			return phoneCheck(r);
		case APP + "getPayUrl.do":
			return payUrl(r, me(r));
		default:
			throw fail("接口不存在");
		}
	}

	// ---- account ----

	private Object login(Req r) {
		// account may also arrive as name, and find() accepts a bound phone too.
		String account = r.first("account", "name");
		String password = r.get("password");
		if (account == null || password == null) {
			throw fail("请输入账号和密码");
		}
		User u = find(account);
		if (u == null) {
			throw fail("该账号未注册");
		}
		// The stored hash is lower case, so equalsIgnoreCase accepts the app's MD5 in either case;
		// md5In first hashes a plain password.
		if (!u.password.equalsIgnoreCase(md5In(password))) {
			throw fail("密码错误");
		}
		// Dropping the old token ends any earlier session of this user: a request with it now gets
		// the 1008 refusal.
		if (u.token != null) {
			tokens.remove(u.token);
		}
		u.token = hex(16);
		tokens.put(u.token, u);
		// userInfo runs before lastlogintime is updated, so the reply shows the previous login
		// time, which is empty on the first login.
		JSONObject info = userInfo(u);
		u.lastlogintime = now();
		return info;
	}

	private Object sendCode(Req r) {
		String phone = r.first("account", "tel");
		// Only 11 digits starting with 1 pass; a 10-digit number or one with a different first
		// digit is refused.
		if (phone == null || !phone.matches("1\\d{10}")) {
			throw fail("请输入正确的手机号码");
		}
		// ischeck "0" marks a registration, which refuses a number already in use; any other value
		// skips that check.
		if ("0".equals(r.get("ischeck")) && find(phone) != null) {
			throw fail("该手机号已注册");
		}
		return sendSms(phone);
	}

	private Object sendSms(String phone) {
		Sms s = sms.computeIfAbsent(phone, k -> new Sms());
		// The count restarts when the server's local ISO date changes.
		String today = LocalDate.now().toString();
		if (!today.equals(s.day)) {
			s.day = today;
			s.sentToday = 0;
		}
		// The sixth request on one day is refused, and refused requests don't count.
		if (s.sentToday >= SMS_PER_DAY) {
			throw fail("今日获取验证码次数超过限制，请明天再试");
		}
		s.sentToday++;
		// The code is zero-padded, so 4217 becomes "004217". A new code replaces the previous one,
		// so only the latest code works.
		s.code = String.format("%06d", rnd.nextInt(1000000));
		s.last = s.code;
		s.sentAt = System.currentTimeMillis();
		return new JSONObject();
	}

	/** Uses up the code sent to phone, or refuses. */
	private void useCode(String phone, String code) {
		Sms s = phone == null ? null : sms.get(phone);
		// Matching is checked before expiry, so a wrong code is reported as wrong even after ten
		// minutes; a code already used (null) also counts as wrong.
		if (s == null || s.code == null || !s.code.equals(code)) {
			throw fail("验证码错误");
		}
		if (System.currentTimeMillis() - s.sentAt > CODE_LIFE) {
			throw fail("验证码已过期，请重新获取");
		}
		// Clearing the code makes it single-use; last still holds it.
		s.code = null;
	}

	private Object verifyCode(Req r) {
		String phone = r.first("account", "tel");
		// With no phone sent, useCode refuses, because no Sms entry exists under null.
		useCode(phone, r.first("checkcode", "checkCode"));
		String ticket = hex(8);
		// The ticket lives ten minutes from now, whenever the code was sent; the app returns it as
		// checkCode to register or resetPassword.
		tickets.put(phone, new String[] { ticket, String.valueOf(System.currentTimeMillis() + CODE_LIFE) });
		JSONObject o = new JSONObject();
		o.put("checkCode", ticket);
		return o;
	}

	/** Uses up the ticket verifiCode gave for phone; the older calls send none and need only one. */
	private void useTicket(String phone, String given) {
		String[] t = tickets.get(phone);
		// Refuses a missing ticket, an expired one and a given ticket that differs; a refused
		// ticket stays stored until verifyCode replaces it.
		if (t == null || Long.parseLong(t[1]) < System.currentTimeMillis() || (given != null && !given.equals(t[0]))) {
			throw fail("验证码已失效，请重新获取");
		}
		// Removing the ticket makes it single-use.
		tickets.remove(phone);
	}

	private Object register(Req r) {
		String account = r.first("account", "name");
		String password = r.get("password");
		if (account == null || password == null) {
			throw fail("请输入手机号和密码");
		}
		// Checked before useTicket, so a duplicate registration leaves the ticket unused.
		if (find(account) != null) {
			throw fail("该手机号已注册");
		}
		useTicket(account, r.get("checkCode"));
		// The account doubles as the bound phone.
		User u = addUser(account, password, account);
		if (r.get("usertype") != null) {
			u.usertype = r.get("usertype");
		}
		return new JSONObject();
	}

	private Object resetPassword(Req r) {
		String account = r.first("account", "name");
		// The user may be found by bound phone, but useTicket looks the ticket up under the exact
		// string sent, so it must equal the phone verifiCode was called with.
		User u = find(account);
		if (u == null) {
			throw fail("该手机号未注册");
		}
		if (r.get("password") == null) {
			throw fail("请输入新密码");
		}
		useTicket(account, r.get("checkCode"));
		u.password = md5In(r.get("password"));
		return new JSONObject();
	}

	private Object updatePassword(Req r, User u) {
		// oldpassword may be plain text or MD5 hex, as md5In decides.
		if (r.get("oldpassword") == null || !u.password.equalsIgnoreCase(md5In(r.get("oldpassword")))) {
			throw fail("原密码错误");
		}
		if (r.get("password") == null) {
			throw fail("请输入新密码");
		}
		u.password = md5In(r.get("password"));
		return new JSONObject();
	}

	private Object updateTel(Req r, User u) {
		String tel = r.get("tel");
		User other = find(tel);
		// Checked before the code is used, so this refusal leaves the code valid; binding the
		// user's own number again passes.
		if (other != null && other != u) {
			throw fail("该手机号已被其他账号绑定");
		}
		// A missing tel is refused here, since useCode finds no Sms under null.
		useCode(tel, r.first("checkcode", "checkCode"));
		u.tel = tel;
		if (r.get("password") != null) {
			u.password = md5In(r.get("password"));
		}
		return new JSONObject();
	}

	private Object changeUserInfo(Req r, User u) {
		// nickname wins over name; fields that are not sent stay unchanged.
		String nickname = r.first("nickname", "name");
		if (nickname != null) {
			u.nickname = nickname;
		}
		if (r.get("sex") != null) {
			u.sex = r.get("sex");
		}
		return new JSONObject();
	}

	private Object upload(Req r, User u) {
		String realName = r.first("description", "name");
		Req.Upload image = r.files.get("image");
		if (realName == null || r.get("idnumber") == null) {
			throw fail("请填写真实姓名和身份证号");
		}
		if (image == null || image.bytes.length == 0) {
			throw fail("请上传身份证照片");
		}
		String name = image.filename == null ? "" : image.filename;
		// The extension starts at the last dot of the uploaded name, so "id.png" gives ".png"; a
		// name without a dot gets ".jpg".
		String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
		// For example, userid 10001 with seq moving to 3 gives EboxCI/upload/10001_3.png.
		u.imagepath = "EboxCI/upload/" + u.userid + "_" + (++seq) + ext;
		uploads.put("/" + u.imagepath, image);
		u.realName = realName;
		u.idNumber = r.get("idnumber");
		if (r.get("sex") != null) {
			u.sex = r.get("sex");
		}
		// Marks the upload pending review; a repeat upload returns to "0" even after a review.
		u.certificationstatus = "0";
		return new JSONObject();
	}

	private Object certification(User u) {
		// The ordered JSONObject writes its keys in insertion order.
		JSONObject o = new JSONObject(true);
		o.put("description", u.realName);
		o.put("id_number", u.idNumber);
		o.put("imagepath", u.imagepath);
		return o;
	}

	/** The full UserInfo of server.md §2, every value a String, plus isSign. */
	JSONObject userInfo(User u) {
		JSONObject o = new JSONObject(true);
		o.put("name", u.account);
		o.put("userid", u.userid);
		o.put("sex", u.sex);
		o.put("tel", u.tel);
		o.put("usertype", u.usertype);
		o.put("userstatus", "1");
		o.put("checkstatus", "1");
		o.put("certificationstatus", u.certificationstatus);
		o.put("description", u.realName);
		o.put("lastlogintime", u.lastlogintime);
		o.put("nickname", u.nickname);
		o.put("cash_amount", "0.00");
		o.put("uncash_amount", "0.00");
		o.put("integrals", String.valueOf(u.integrals));
		o.put("collectexpdeposit", "0");
		JSONArray baner = new JSONArray();
		for (int i = 0; i < seed.getJSONArray("baner").size(); i++) {
			// The clone is a shallow copy, enough because only top-level keys are replaced, so
			// url() rewriting the links leaves the seed's own paths as they were.
			JSONObject b = (JSONObject) seed.getJSONArray("baner").getJSONObject(i).clone();
			b.put("picUrl", url(b.getString("picUrl")));
			b.put("adUrl", url(b.getString("adUrl")));
			baner.add(b);
		}
		o.put("baner", baner);
		o.put("alipayCode", "");
		o.put("customtel", seed.getString("customtel"));
		JSONObject explain = new JSONObject(true);
		explain.put("upload", url("/EboxCI/page/upload.html"));
		explain.put("overtime", url("/EboxCI/page/overtime.html"));
		o.put("explain", explain);
		JSONObject appad = new JSONObject(true);
		appad.put("luckdraw", url("/EboxCI/page/luckdraw.html"));
		o.put("appad", appad);
		int waiting = 0;
		int overdue = 0;
		// Only waiting parcels (status 1, 3 or 5) count as unreceived, and only they can be
		// overdue: three waiting parcels, one past timeouttime, give unRecCount "3" and
		// overtimeExp "1".
		for (JSONObject p : u.parcels) {
			if (waiting(p)) {
				waiting++;
				overdue += "是".equals(timeout(p)) ? 1 : 0;
			}
		}
		o.put("signTotal", String.valueOf(u.signDates.size()));
		o.put("totalCount", String.valueOf(u.parcels.size()));
		o.put("unRecCount", String.valueOf(waiting));
		o.put("token", u.token == null ? "" : u.token);
		o.put("overtimeExp", String.valueOf(overdue));
		// Compares today's server-local date with the sign-in dates.
		o.put("isSign", u.signDates.contains(LocalDate.now().toString()) ? "1" : "0");
		return o;
	}

	// ---- parcels ----

	private Object parcels(Req r, User u) {
		// expstatus "2" asks for picked-up parcels; any other value, or none, asks for waiting
		// ones.
		boolean picked = "2".equals(r.get("expstatus"));
		String month = r.get("begindate");
		List<JSONObject> list = new ArrayList<>();
		for (int i = u.parcels.size() - 1; i >= 0; i--) {
			JSONObject p = u.parcels.get(i);
			// Skips parcels of the other kind: a waiting parcel when picked-up ones are asked for,
			// and the reverse.
			if (waiting(p) == picked) {
				continue;
			}
			// Picked-up parcels are filed by receivetime, waiting ones by storedtime.
			String date = p.getString(picked ? "receivetime" : "storedtime");
			// A begindate of "default", or none, keeps every month; a yyyy-MM value keeps only
			// parcels of that month.
			if (month != null && !"default".equals(month) && !sameMonth(date, month)) {
				continue;
			}
			list.add(view(p));
		}
		return page(list, r);
	}

	private Object search(Req r, User u) {
		// serparms must equal a parcel's expcode or checknumber exactly; the matches come newest
		// first, as an array even when empty.
		String q = r.get("serparms");
		if (q == null) {
			return new JSONObject(); // "{}": nothing asked, which the search screen leaves unshown
		}
		JSONArray list = new JSONArray();
		for (int i = u.parcels.size() - 1; i >= 0; i--) {
			JSONObject p = u.parcels.get(i);
			if (q.equals(p.getString("expcode")) || q.equals(p.getString("checknumber"))) {
				list.add(view(p));
			}
		}
		return list;
	}

	private JSONObject parcelOf(User u, String expId) {
		// Searches only the caller's own parcels; another user's expId is refused as not found.
		for (JSONObject p : u.parcels) {
			if (p.getString("expId").equals(expId)) {
				return view(p);
			}
		}
		throw fail("快递信息不存在");
	}

	private static boolean waiting(JSONObject p) {
		// pickUp's "2" is the one non-waiting status set in this class; any value outside 1, 3 and
		// 5 counts as not waiting.
		return Arrays.asList("1", "3", "5").contains(p.getString("expstatus"));
	}

	private static String timeout(JSONObject p) {
		// A waiting parcel is late once now passes timeouttime; a picked-up one is late if it was
		// received after it. The string comparison follows time order only for TIME's zero-padded
		// format, and equal times count as on time.
		String end = waiting(p) ? now() : p.getString("receivetime");
		return end.compareTo(p.getString("timeouttime")) > 0 ? "是" : "否";
	}

	private static JSONObject view(JSONObject p) {
		// The copy carries the isTimeout computed now; the stored parcel keeps the value it was
		// created with.
		JSONObject v = (JSONObject) p.clone();
		v.put("isTimeout", timeout(p));
		return v;
	}

	private static boolean sameMonth(String date, String yearMonth) {
		// Any parse failure, such as a month not in yyyy-MM form, counts as a different month, so
		// the parcel is left out.
		try {
			String[] ym = yearMonth.split("-");
			// The empty receivetime of a waiting parcel is shorter than 10 characters and never
			// matches.
			return date != null && date.length() >= 10
					&& YearMonth.from(LocalDate.parse(date.substring(0, 10))).equals(YearMonth.of(Integer.parseInt(ym[0]), Integer.parseInt(ym[1])));
		} catch (RuntimeException e) {
			return false;
		}
	}

	// ---- sign-in and points ----

	private JSONObject signInfo(User u) {
		String today = LocalDate.now().toString();
		JSONObject o = new JSONObject(true);
		// total is the points balance; recentSignInfo lists every sign-in date, ascending and
		// comma-separated.
		o.put("isSign", u.signDates.contains(today) ? "1" : "0");
		o.put("total", String.valueOf(u.integrals));
		o.put("totalSign", String.valueOf(u.signDates.size()));
		o.put("date", today);
		o.put("recentSignInfo", String.join(",", u.signDates));
		return o;
	}

	private Object signAdd(User u) {
		// add returns false on a second sign-in the same day, so the seed's signPoints is credited
		// once a day; the reply is the same either way.
		if (u.signDates.add(LocalDate.now().toString())) {
			addPoints(u, "0", "签到", seed.getIntValue("signPoints"));
		}
		return signInfo(u);
	}

	private Object luckDraw(Req r, User u) {
		// A missing drawNum takes the default -1 and is refused; 0 is accepted but records no row.
		int n = r.getInt("drawNum", -1);
		if (n < 0) {
			throw fail("抽奖结果有误");
		}
		if (n > 0) {
			addPoints(u, "0", "幸运大转盘", n);
		}
		return new JSONObject();
	}

	private void addPoints(User u, String seqflag, String title, int n) {
		// seqflag "0" earns and any other value spends: the balance drops by n while the row still
		// shows n.
		u.integrals += "0".equals(seqflag) ? n : -n;
		JSONObject row = new JSONObject(true);
		row.put("createtime", now());
		row.put("seqflag", seqflag);
		row.put("title", title);
		row.put("integrals", String.valueOf(n));
		u.points.add(row);
	}

	private Object pointsLog(Req r, User u) {
		// Without seqflag every row is listed; otherwise only rows with that flag. Either way the
		// newest come first, one page of them under rows.
		String seqflag = r.get("seqflag");
		List<JSONObject> list = new ArrayList<>();
		for (int i = u.points.size() - 1; i >= 0; i--) {
			if (seqflag == null || seqflag.equals(u.points.get(i).getString("seqflag"))) {
				list.add(u.points.get(i));
			}
		}
		JSONObject o = new JSONObject();
		o.put("rows", page(list, r));
		return o;
	}

	/** Rows startrow*10 to startrow*10+9: startrow is a page index. */
	private static JSONArray page(List<JSONObject> list, Req r) {
		// With 25 rows, startrow 2 gives rows 20 to 24 and startrow 3 an empty page; a negative
		// startrow counts as 0. The copy detaches the page from the subList view.
		int from = Math.min(list.size(), Math.max(0, r.getInt("startrow", 0)) * PAGE);
		return new JSONArray(new ArrayList<>(list.subList(from, Math.min(from + PAGE, list.size()))));
	}

	// ---- feedback, locker applications, catalogues ----

	private Object keep(JSONArray into, Req r, User u, String needed) {
		if (r.get(needed) == null) {
			throw fail("请填写完整的内容");
		}
		JSONObject o = new JSONObject(true);
		// Copies every parameter except token; user and createtime then overwrite any parameter of
		// the same name.
		o.putAll(r.params);
		o.remove("token");
		o.put("user", u.account);
		o.put("createtime", now());
		into.add(o);
		return new JSONObject();
	}

	private Object region(Req r) {
		JSONObject regions = seed.getJSONObject("regions");
		// city wins over province; an unknown key gives an empty array, because getJSONArray
		// answers null for it.
		if (r.get("city") != null) {
			return orEmpty(regions.getJSONObject("areas").getJSONArray(r.get("city")));
		}
		if (r.get("province") != null) {
			return orEmpty(regions.getJSONObject("cities").getJSONArray(r.get("province")));
		}
		return regions.getJSONArray("provinces");
	}

	private Object fees(Req r) {
		JSONObject fees = seed.getJSONObject("fees");
		String type = r.get("type");
		if (type == null) {
			return fees.getJSONArray("provinces");
		}
		switch (type) {
		case "city":
			// Appending "" turns a missing provId into the key "null", which gives an empty array
			// unless the seed holds that key.
			return orEmpty(fees.getJSONObject("cities").getJSONArray(r.get("provId") + ""));
		case "payproject":
			return orEmpty(fees.getJSONObject("projects").getJSONArray(r.get("cityId") + ""));
		case "payunit":
			JSONArray units = new JSONArray();
			for (JSONObject u : fees.getJSONArray("units").toJavaList(JSONObject.class)) {
				// Every seed unit must carry cityId, and payProjectId when typenum is sent, or
				// getString gives null and equals throws; typenum narrows the list to one project.
				if (u.getString("cityId").equals(r.get("cityId"))
						&& (r.get("typenum") == null || u.getString("payProjectId").equals(r.get("typenum")))) {
					units.add(u);
				}
			}
			return units;
		case "paymode":
			return orEmpty(fees.getJSONObject("paymodes").getJSONArray(r.get("payunitid") + ""));
		case "queryclassid":
			return orEmpty(fees.getJSONObject("products").getJSONArray(r.get("payunitid") + ""));
		default:
			return new JSONArray();
		}
	}

	private Object phoneCheck(Req r) {
		JSONObject phone = seed.getJSONObject("phone");
		String no = r.get("phoneno");
		String face = r.get("pervalue");
		// The area is the seed's entry for the first three digits of an 11-digit number starting
		// with 1; any other number gets none and fails the check.
		String area = no != null && no.matches("1\\d{10}") ? phone.getJSONObject("prefixes").getString(no.substring(0, 3)) : null;
		// contains compares with equals, so the face value matches only when the seed lists it as
		// the same string.
		boolean ok = area != null && phone.getJSONArray("faceValues").contains(face);
		JSONObject o = new JSONObject(true);
		o.put("retcode", ok ? "1" : "0");
		o.put("game_area", area == null ? "" : area);
		// A face of "100" at a rate of 0.985 gives 98.500, rounded to 98.50 and stripped to
		// "98.5"; a failed check leaves inprice empty.
		o.put("inprice", ok ? new BigDecimal(face).multiply(phone.getBigDecimal("rate"))
				.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() : "");
		return o;
	}

	// ---- orders ----

	private Object payUrl(Req r, User u) {
		String kind = r.get("ofpayType");
		String fee = r.get("total_fee");
		if (!"PublicUtilities".equals(kind) && !"phoneRecharge".equals(kind)) {
			throw fail("不支持的缴费类型");
		}
		if (fee == null) {
			throw fail("订单金额有误");
		}
		// Bills always pay by web; a phone top-up must send paytype 1 for the PayReq fields or 2
		// for the partner/out_trade_no fields.
		String paytype = "PublicUtilities".equals(kind) ? "web" : r.get("paytype");
		if (!"web".equals(paytype) && !"1".equals(paytype) && !"2".equals(paytype)) {
			throw fail("不支持的支付方式");
		}
		// The current time as 14 digits followed by 1000 + seq, so seq moving to 7 appends 1007.
		String orderNo = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (1000 + ++seq);
		JSONObject order = new JSONObject(true);
		order.put("orderNo", orderNo);
		order.put("ofpayType", kind);
		order.put("paytype", paytype);
		order.put("user", u.account);
		order.put("total_fee", fee);
		order.put("status", "unpaid");
		order.put("createtime", now());
		JSONObject params = new JSONObject(true);
		// The order keeps its request parameters without the token.
		params.putAll(r.params);
		params.remove("token");
		order.put("params", params);
		orders.add(order);
		// A web reply carries the page url and its query, and also gets the PayReq fields below,
		// since web is not "2".
		JSONObject o = new JSONObject(true);
		if ("web".equals(paytype)) {
			// A bill's reply names no pay way: the app reads it as the web page or as WeChat's order.
			o.put("url", baseUrl + "/EboxCI/pay/page.do");
			o.put("parms", "?orderNo=" + orderNo);
		}
		if (!"2".equals(paytype)) {
			o.put("appId", "wxstubappid");
			o.put("partnerId", "1900000109");
			o.put("prepayId", orderNo);
			o.put("nonceStr", hex(8));
			o.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
			o.put("packageValue", "Sign=WXPay");
			// sign is the upper-case MD5 hex of the reply's JSON as built so far, without sign, so
			// it follows the key order of the ordered object.
			o.put("sign", md5(o.toJSONString()).toUpperCase());
		} else {
			o.put("partner", "2088000000000000");
			o.put("seller_id", "seller@pay.example");
			o.put("out_trade_no", orderNo);
			o.put("subject", "手机充值" + (r.get("cardnum") == null ? "" : r.get("cardnum") + "元"));
			o.put("body", "为" + (r.get("tartel") == null ? "" : r.get("tartel")) + "充值");
			o.put("total_fee", fee);
			o.put("notify_url", baseUrl + "/EboxCI/pay/notify.do");
			// Here sign is the lower-case MD5 of the fields above it.
			o.put("sign", md5(o.toJSONString()));
		}
		return o;
	}

	synchronized JSONObject order(String orderNo) {
		// Returns the stored order itself, not a copy, so a change to it changes the order list;
		// null when no order has that number.
		for (int i = 0; i < orders.size(); i++) {
			if (orders.getJSONObject(i).getString("orderNo").equals(orderNo)) {
				return orders.getJSONObject(i);
			}
		}
		return null;
	}

	// ---- the other side (tests) ----

	synchronized User addUser(String account, String password, String tel) {
		// Refuses an account already in use as an account or as someone's bound phone.
		if (account == null || password == null || find(account) != null) {
			throw fail("该账号已存在或参数不全");
		}
		User u = new User();
		u.account = account;
		u.password = md5In(password);
		u.tel = tel == null ? account : tel;
		// Counts the users before the put: the first gets 10001, the third 10003.
		u.userid = String.valueOf(10001 + users.size());
		users.put(account, u);
		return u;
	}

	synchronized JSONObject user(String account) {
		User u = find(account);
		if (u == null) {
			return null;
		}
		// The userInfo reply plus the password hash, ID number and image path, which userInfo
		// leaves out.
		JSONObject o = userInfo(u);
		o.put("password", u.password);
		o.put("id_number", u.idNumber);
		o.put("imagepath", u.imagepath);
		return o;
	}

	synchronized String lastSmsCode(String phone) {
		Sms s = sms.get(phone);
		// The latest code sent, even after it was used; null if no code was ever sent.
		return s == null ? null : s.last;
	}

	synchronized JSONObject putParcel(String account, Map<String, String> fields) {
		User u = find(account);
		if (u == null) {
			throw fail("该账号未注册");
		}
		JSONObject d = seed.getJSONObject("parcel");
		LocalDateTime stored = LocalDateTime.now();
		JSONObject p = new JSONObject(true);
		p.put("expId", String.valueOf(100000 + ++seq));
		// A random 12-digit number from 700000000000 up to 799999999998.
		p.put("expcode", String.valueOf(700000000000L + (long) (rnd.nextDouble() * 99999999999L)));
		// The bound phone, or the account when tel is empty.
		p.put("receivertel", u.tel.isEmpty() ? u.account : u.tel);
		p.put("expstatus", "1");
		p.put("checknumber", String.format("%06d", rnd.nextInt(1000000)));
		// The parcel is due keepHours after storing: a keepHours of 48 makes it late two days
		// after putParcel.
		p.put("timeouttime", stored.plusHours(d.getIntValue("keepHours")).format(TIME));
		p.put("storedtime", stored.format(TIME));
		p.put("receivetime", "");
		p.put("iserrorexp", "0");
		p.put("isTimeout", "否");
		for (String k : Arrays.asList("expCompayName", "address", "deviceName", "postmanName", "postmanTel")) {
			p.put(k, d.getString(k));
		}
		if (fields != null) {
			for (Map.Entry<String, String> e : fields.entrySet()) {
				// Only keys the parcel already has can be overridden, never expId, and null values
				// are skipped: {expstatus: 3, foo: x} changes expstatus and drops foo.
				if (p.containsKey(e.getKey()) && !"expId".equals(e.getKey()) && e.getValue() != null) {
					p.put(e.getKey(), e.getValue());
				}
			}
		}
		u.parcels.add(p);
		return view(p);
	}

	synchronized JSONObject parcel(String expId) {
		JSONObject p = findParcel(expId);
		return p == null ? null : view(p);
	}

	synchronized JSONObject pickUp(String expId, String receivetime) {
		JSONObject p = findParcel(expId);
		if (p == null) {
			throw fail("快递信息不存在");
		}
		// Works on any user's parcel. A given receivetime is stored as it is, and timeout()
		// compares it as a string against timeouttime.
		p.put("expstatus", "2");
		p.put("receivetime", receivetime == null ? now() : receivetime);
		return view(p);
	}

	private JSONObject findParcel(String expId) {
		for (User u : users.values()) {
			for (JSONObject p : u.parcels) {
				if (p.getString("expId").equals(expId)) {
					return p;
				}
			}
		}
		return null;
	}

	synchronized JSONObject issueBill(String payUnitId, String household, String balance, String payMentDay) {
		if (payUnitId == null || household == null || balance == null) {
			throw fail("缺少缴费单位、户号或金额");
		}
		JSONObject b = new JSONObject(true);
		b.put("contractNo", String.valueOf(9000000000L + ++seq));
		// payMentDay defaults to the current yyyy-MM.
		b.put("payMentDay", payMentDay == null ? YearMonth.now().toString() : payMentDay);
		b.put("balance", balance);
		// Bills for one unit and household pile up, and queryBalance returns all of them.
		bills.computeIfAbsent(payUnitId + "|" + household, k -> new ArrayList<>()).add(b);
		return b;
	}

	synchronized void review(String account, boolean pass) {
		User u = find(account);
		// Only a pending upload (status "0") can be reviewed; pass sets "1", otherwise "2".
		if (u == null || !"0".equals(u.certificationstatus)) {
			throw fail("没有待审核的实名认证");
		}
		u.certificationstatus = pass ? "1" : "2";
	}

	synchronized JSONArray list(JSONArray a) {
		// A JSON round trip makes a deep copy, so the caller can't reach the stored objects.
		return (JSONArray) JSON.parse(a.toJSONString());
	}

	synchronized Req.Upload upload(String path) {
		// The path needs its leading slash, as in /EboxCI/upload/10001_3.jpg.
		return uploads.get(path);
	}

	// ---- helpers ----

	/** The user the token names; refuses with 1008 when it is missing or stale. */
	private User me(Req r) {
		// Both refusals set relogin, so the app gets sub_status 1008.
		String token = r.get("token");
		if (token == null) {
			throw new Fail("请先登录", true);
		}
		User u = tokens.get(token);
		if (u == null) {
			throw new Fail("登录已失效，请重新登录", true);
		}
		return u;
	}

	/** A user by account, else by bound phone. */
	private User find(String id) {
		if (id == null) {
			return null;
		}
		// An exact account match wins; otherwise the first user, in insertion order, whose bound
		// phone equals id.
		if (users.containsKey(id)) {
			return users.get(id);
		}
		for (User u : users.values()) {
			if (id.equals(u.tel)) {
				return u;
			}
		}
		return null;
	}

	private String url(String path) {
		// Only site-relative paths (leading slash) get baseUrl; full URLs and null pass unchanged.
		return path != null && path.startsWith("/") ? baseUrl + path : path;
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		// Two lower-case hex digits per byte: hex(16) gives 32 characters and hex(8) gives 16.
		rnd.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	/** The stored form of a password: the live app sends MD5 hex, the older screens plain text. */
	static String md5In(String password) {
		// Exactly 32 hex digits are taken as an MD5 already and only lower-cased; any other string
		// is hashed, so both forms of one password store the same value.
		return password.matches("[0-9a-fA-F]{32}") ? password.toLowerCase() : md5(password);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			// Hashes UTF-8 bytes, so Chinese text gives the same hash on every platform; every
			// Java platform must provide MD5, so the catch is not reached in practice.
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", x));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONArray orEmpty(JSONArray a) {
		return a == null ? new JSONArray() : a;
	}

	private static JSONArray orEmpty(List<JSONObject> a) {
		// Returns a copy, so the caller's array doesn't share the stored list.
		return a == null ? new JSONArray() : new JSONArray(new ArrayList<>(a));
	}

	static String now() {
		// Uses the server's default time zone.
		return LocalDateTime.now().format(TIME);
	}

	static Fail fail(String msg) {
		return new Fail(msg, false);
	}
}
