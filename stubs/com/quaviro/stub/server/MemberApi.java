// Stands in for the app's remote API server: the wallpaper, membership, fan ticket and payment paths.
package com.quaviro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fan tickets are bought through a trade ("mobile/buy") that only the payment's callback
 * ("mobile/notify-callbk", called by the billing stand-in once paid) credits; memberships are
 * bought with fan tickets. The member wallpapers answer members only.
 */
final class MemberApi {
	static final int ERROR_NOT_MEMBER = 20501;
	static final int ERROR_NO_TICKETS = 20502;
	static final int ERROR_BOUGHT = 20503;
	static final int ERROR_NO_TRADE = 20504;
	private static final long DAY = 86400000L;

	/** Per-server state: trades by number, wallet records and bought vip types by uid. */
	static class State {
		final Map<String, JsonObject> trades = new HashMap<String, JsonObject>();
		final Map<Long, List<JsonObject>> wallet = new HashMap<Long, List<JsonObject>>();
		final Map<Long, Set<Integer>> bought = new HashMap<Long, Set<Integer>>();
		final Map<String, Long> unikeys = new HashMap<String, Long>();
	}

	static void addTo(StubServer s) {
		s.route("star/wallpaper/group", MemberApi::groups);
		s.route("star/wallpaper/list", MemberApi::wallpapers);
		s.route("star/user/vipmember/show", MemberApi::show);
		s.route("star/user/vipmember/buy", MemberApi::buyVip);
		s.route("mobile/fanpiao-price", MemberApi::prices);
		s.route("mobile/buy", MemberApi::buyTickets);
		s.route("mobile/notify-callbk", MemberApi::paid);
		s.route("mobile/wallet-details", MemberApi::walletDetails);
		s.route("product/getUnikey", MemberApi::unikey);
		s.route("product/getMobile", MemberApi::mobile);
	}

	private static JsonObject data(Req r) {
		return r.store.data.getAsJsonObject("member");
	}

	/** Sets "expire" from the stored expiry and answers whether the membership is in force. */
	private static boolean isMember(JsonObject u) {
		boolean vip = u.has("vipMember") && u.get("vipMember").getAsBoolean();
		Store.expire(u);
		boolean expired = u.has("expire") && u.get("expire").getAsBoolean();
		return vip && !expired || u.has("artist") && u.get("artist").getAsBoolean();
	}

	private static int tickets(JsonObject u) {
		return u.has("fanTicket") ? u.get("fanTicket").getAsInt() : 0;
	}

	private static void needMember(Req r) {
		if (!isMember(r.self())) {
			throw new StubServer.ApiError(ERROR_NOT_MEMBER, "for members only");
		}
	}

	private static JsonObject wallpaper(Req r, JsonElement e) {
		JsonObject o = new JsonObject();
		o.addProperty("thumbnailPic", r.base() + "files/" + e.getAsString() + "-thumb.jpg");
		o.addProperty("middlePic", r.base() + "files/" + e.getAsString() + ".jpg");
		return o;
	}

	private static JsonArray page(JsonArray all, Req r) {
		int offset = r.get("offset") == null ? 0 : Integer.parseInt(r.get("offset"));
		int size = r.get("size") == null ? 20 : Integer.parseInt(r.get("size"));
		JsonArray out = new JsonArray();
		for (int i = offset; i < all.size() && i < offset + size; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	/** {"dateResults":[{date, hasNew, count, wallpapers}]}, newest month first. */
	static JsonElement groups(Req r) {
		needMember(r);
		JsonArray all = new JsonArray();
		for (JsonElement e : data(r).getAsJsonArray("wallpapers")) {
			JsonObject month = e.getAsJsonObject();
			JsonObject g = new JsonObject();
			g.add("date", month.get("date"));
			g.add("hasNew", month.get("hasNew"));
			JsonArray pics = new JsonArray();
			for (JsonElement pic : month.getAsJsonArray("pics")) {
				pics.add(wallpaper(r, pic));
			}
			g.addProperty("count", pics.size());
			g.add("wallpapers", pics);
			all.add(g);
		}
		JsonObject o = new JsonObject();
		o.add("dateResults", page(all, r));
		return o;
	}

	/** {"wallpapers":[...]} of the month whose date is the date param. */
	static JsonElement wallpapers(Req r) {
		needMember(r);
		long date = Long.parseLong(r.need("date"));
		JsonArray all = new JsonArray();
		for (JsonElement e : data(r).getAsJsonArray("wallpapers")) {
			if (e.getAsJsonObject().get("date").getAsLong() == date) {
				for (JsonElement pic : e.getAsJsonObject().getAsJsonArray("pics")) {
					all.add(wallpaper(r, pic));
				}
			}
		}
		JsonObject o = new JsonObject();
		o.add("wallpapers", page(all, r));
		return o;
	}

	private static Set<Integer> bought(Req r, long uid) {
		return r.store.area(State.class).bought.computeIfAbsent(uid, k -> new HashSet<Integer>());
	}

	/** The membership of the token's user as MemberInfo reads it; vipTypes year gift, season, month. */
	static JsonElement show(Req r) {
		JsonObject u = r.self();
		long uid = Store.uid(u);
		isMember(u);
		JsonObject d = data(r);
		JsonObject o = new JsonObject();
		o.addProperty("uid", uid);
		for (String key : new String[] { "nickName", "smallAvatar", "verified", "artist", "vipMember", "expire", "buyType" }) {
			if (u.has(key)) {
				o.add(key, u.get(key));
			}
		}
		if (u.has("vipExpire")) {
			o.add("vipMemberExpire", u.get("vipExpire"));
		}
		o.addProperty("fanTicket", tickets(u));
		o.add("desc", d.get("desc"));
		long end = d.get("vipEndDate").getAsLong();
		o.addProperty("vipEndDate", end);
		o.addProperty("remainDay", (end - System.currentTimeMillis()) / DAY);
		boolean yearGift = bought(r, uid).contains(3);
		o.addProperty("allowPhurchaseVip", !yearGift);
		if (yearGift) {
			o.addProperty("forbidDesc", "The year gift membership is already yours.");
		}
		JsonArray types = new JsonArray();
		for (JsonElement e : d.getAsJsonArray("vipTypes")) {
			JsonObject t = e.getAsJsonObject().deepCopy();
			t.addProperty("phurchased", bought(r, uid).contains(t.get("type").getAsInt()));
			types.add(t);
		}
		o.add("vipTypes", types);
		return o;
	}

	private static void record(Req r, long uid, String text, String tickets) {
		JsonObject rec = new JsonObject();
		rec.addProperty("dateCreated", CommonApi.format("yyyy-MM-dd HH:mm:ss"));
		rec.addProperty("monthCode", CommonApi.format("yyyyMM"));
		rec.addProperty("description", text);
		rec.addProperty("fanTicket", tickets);
		r.store.area(State.class).wallet.computeIfAbsent(uid, k -> new ArrayList<JsonObject>()).add(0, rec);
	}

	/** Buys the vipType with fan tickets; each type once. */
	static JsonElement buyVip(Req r) {
		JsonObject u = r.self();
		long uid = Store.uid(u);
		int type = Integer.parseInt(r.need("vipType"));
		JsonObject vip = null;
		for (JsonElement e : data(r).getAsJsonArray("vipTypes")) {
			if (e.getAsJsonObject().get("type").getAsInt() == type) {
				vip = e.getAsJsonObject();
			}
		}
		if (vip == null) {
			throw new StubServer.ApiError(StubServer.ERROR_MISSING_PARAM, "no such vip type: " + type);
		}
		if (bought(r, uid).contains(type)) {
			throw new StubServer.ApiError(ERROR_BOUGHT, "already bought");
		}
		int price = vip.get("price").getAsInt();
		if (tickets(u) < price) {
			throw new StubServer.ApiError(ERROR_NO_TICKETS, "not enough fan tickets");
		}
		long now = System.currentTimeMillis();
		long from = isMember(u) && u.has("vipExpire") ? Math.max(now, u.get("vipExpire").getAsLong()) : now;
		u.addProperty("fanTicket", tickets(u) - price);
		u.addProperty("vipMember", true);
		u.addProperty("expire", false);
		u.addProperty("vipExpire", from + vip.get("days").getAsLong() * DAY);
		u.addProperty("buyType", type);
		bought(r, uid).add(type);
		record(r, uid, vip.get("name").getAsString(), "-" + price);
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		return o;
	}

	/** {"goods":[{count, price}]}: the fan ticket packs sold. */
	static JsonElement prices(Req r) {
		JsonObject o = new JsonObject();
		o.add("goods", data(r).get("goods").deepCopy());
		return o;
	}

	/**
	 * Opens an unpaid trade of count fan tickets for the token's user: {"tradeNo", "sign_code"},
	 * the order the billing SDK is handed, naming the callback that credits it once paid.
	 */
	static JsonElement buyTickets(Req r) {
		JsonObject u = r.self();
		int count = Integer.parseInt(r.need("count"));
		if (count <= 0) {
			throw new StubServer.ApiError(StubServer.ERROR_MISSING_PARAM, "missing parameter: count");
		}
		State state = r.store.area(State.class);
		String no = "T" + (state.trades.size() + 1);
		JsonObject trade = new JsonObject();
		trade.addProperty("uid", Store.uid(u));
		trade.addProperty("count", count);
		trade.addProperty("paid", false);
		state.trades.put(no, trade);
		JsonObject o = new JsonObject();
		o.addProperty("tradeNo", no);
		o.addProperty("sign_code", "out_trade_no=" + no + "&subject=" + count + "+fan+tickets&total_fee=" + count
				+ "&notify_url=" + URLEncoder.encode(r.base() + "mobile/notify-callbk", StandardCharsets.UTF_8));
		return o;
	}

	/** The payment's callback: a paid trade credits its fan tickets once. */
	static JsonElement paid(Req r) {
		JsonObject trade = r.store.area(State.class).trades.get(r.need("out_trade_no"));
		if (trade == null) {
			throw new StubServer.ApiError(ERROR_NO_TRADE, "no such trade");
		}
		if ("TRADE_SUCCESS".equals(r.get("trade_status")) && !trade.get("paid").getAsBoolean()) {
			trade.addProperty("paid", true);
			long uid = trade.get("uid").getAsLong();
			JsonObject u = r.store.users.get(uid);
			int count = trade.get("count").getAsInt();
			u.addProperty("fanTicket", tickets(u) + count);
			record(r, uid, "Bought " + count + " fan tickets", "+" + count);
		}
		JsonObject o = new JsonObject();
		o.addProperty("success", trade.get("paid").getAsBoolean());
		return o;
	}

	/** {"itemCount", "list"} of the wallet records of the monthCode (yyyyMM, default this month). */
	static JsonElement walletDetails(Req r) {
		long uid = Store.uid(r.self());
		String month = r.get("monthCode") != null ? r.get("monthCode") : CommonApi.format("yyyyMM");
		JsonArray all = new JsonArray();
		for (JsonObject rec : r.store.area(State.class).wallet.getOrDefault(uid, new ArrayList<JsonObject>())) {
			if (month.equals(rec.get("monthCode").getAsString())) {
				all.add(rec);
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("itemCount", all.size());
		o.add("list", page(all, r));
		return o;
	}

	/** Gives the device (param s) of the token's user a key that product/getMobile answers for. */
	static JsonElement unikey(Req r) {
		String key = "K" + Integer.toHexString(r.need("s").hashCode());
		r.store.area(State.class).unikeys.put(key, Store.uid(r.self()));
		JsonObject o = new JsonObject();
		o.addProperty("unikey", key);
		return o;
	}

	/** {"unikey", "phone"}: the mobile bound to the key's user, "" when none is. */
	static JsonElement mobile(Req r) {
		String key = r.need("unikey");
		Long uid = r.store.area(State.class).unikeys.get(key);
		JsonObject u = uid == null ? null : r.store.users.get(uid);
		JsonObject o = new JsonObject();
		o.addProperty("unikey", key);
		o.addProperty("phone", u != null && u.has("mobile") ? u.get("mobile").getAsString() : "");
		return o;
	}
}
