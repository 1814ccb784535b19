// Stands in for the app's remote API server: the fan sign-in period and sign diary paths.
package com.quaviro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Periods come from data.json ("thumb"): type 0 is the star's live sign (it runs "minutes" from its
 * start), type 1 a sign at the place the star starts it from, open from "from" to "to" minutes
 * around the server's start. Status 0 not started, 1 running, 2 ended.
 */
public final class ThumbApi {
	public static final int ERROR_NO_PERIOD = 20401;
	public static final int ERROR_NOT_ARTIST = 20402;
	public static final int ERROR_NOT_OPEN = 20403;
	public static final int ERROR_SIGNED = 20404;
	public static final int ERROR_NOT_SIGNED = 20405;
	public static final int ERROR_RUNNING = 20406;

	public static final class State {
		/** The periods as stored: data.json's fields plus status, startTime, endTime, x, y, the star's picture and voice. */
		public final Map<Integer, JsonObject> periods = new LinkedHashMap<Integer, JsonObject>();
		/** Period id to the uids signed in, with the time of each sign. */
		public final Map<Integer, Map<Long, Long>> signs = new HashMap<Integer, Map<Long, Long>>();
		/** "periodId:uid" to the fan's diary feeling: content, imgIds, audioId. */
		public final Map<String, JsonObject> feelings = new HashMap<String, JsonObject>();
	}

	static void addTo(StubServer s) {
		s.route("star/thumb/periods/list", ThumbApi::list);
		s.route("star/thumb/periods/detail", r -> answer(r, period(r, "id")));
		s.route("star/thumb/periods/signnum/show", ThumbApi::signNum);
		s.route("star/thumb/periods/resource/update", ThumbApi::update);
		s.route("star/thumb/periods/start", ThumbApi::start);
		s.route("star/thumb/periods/end", ThumbApi::end);
		s.route("star/thumb/periods/status", ThumbApi::status);
		s.route("star/thumb/sign", ThumbApi::sign);
		s.route("star/thumb/dairy/update", ThumbApi::diaryUpdate);
		s.route("star/thumb/dairy/list", ThumbApi::diaryList);
	}

	/** The stored periods, made from data.json on first use. */
	public static Map<Integer, JsonObject> periods(Store store) {
		State st = store.area(State.class);
		if (st.periods.isEmpty()) {
			long now = System.currentTimeMillis();
			for (JsonElement e : store.data.getAsJsonObject("thumb").getAsJsonArray("periods")) {
				JsonObject p = e.getAsJsonObject().deepCopy();
				if (p.has("from")) {
					p.addProperty("startTime", now + p.get("from").getAsLong() * 60000);
					p.addProperty("endTime", now + p.get("to").getAsLong() * 60000);
				}
				st.periods.put(p.get("id").getAsInt(), p);
			}
		}
		return st.periods;
	}

	private static JsonObject period(Req r, String param) {
		JsonObject p = periods(r.store).get(Integer.parseInt(r.need(param)));
		if (p == null) {
			throw new StubServer.ApiError(ERROR_NO_PERIOD, "no such sign-in period");
		}
		return p;
	}

	private static void artist(Req r) {
		JsonObject u = r.self();
		if (!u.has("artist") || !u.get("artist").getAsBoolean()) {
			throw new StubServer.ApiError(ERROR_NOT_ARTIST, "only the star can do this");
		}
	}

	private static Map<Long, Long> signs(Req r, JsonObject p) {
		return r.store.area(State.class).signs.computeIfAbsent(p.get("id").getAsInt(), k -> new LinkedHashMap<Long, Long>());
	}

	/** The period as ThumbPeriodItem reads it; compare tells the signs against the period before. */
	private static JsonObject answer(Req r, JsonObject p) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "id", "name", "type", "status", "startTime", "endTime", "x", "y", "distance",
				"artistShowImgUrl", "audioUrl" }) {
			if (p.has(k)) {
				o.add(k, p.get(k));
			}
		}
		o.addProperty("imgUrl", r.base() + "files/" + p.get("img").getAsString());
		o.addProperty("signImgUrl", r.base() + "files/" + p.get("signImg").getAsString());
		if (p.get("status").getAsInt() != 0) {
			o.addProperty("signDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(p.get("startTime").getAsLong())));
			int before = 0;
			for (JsonObject q : periods(r.store).values()) {
				if (q == p) {
					break;
				}
				before = signs(r, q).size();
			}
			o.addProperty("compare", String.format(Locale.US, "%+d fans on the sign-in before", signs(r, p).size() - before));
		}
		return o;
	}

	private static JsonElement success() {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		return o;
	}

	static JsonElement list(Req r) {
		r.need("appid");
		JsonArray a = new JsonArray();
		for (JsonObject p : periods(r.store).values()) {
			a.add(answer(r, p));
		}
		return a;
	}

	/** {"num", "end", "signDate" (the caller's sign, if any)}, read by ThumbSignNumItem. */
	static JsonElement signNum(Req r) {
		JsonObject p = period(r, "periodId");
		Map<Long, Long> signs = signs(r, p);
		JsonObject o = new JsonObject();
		o.addProperty("num", signs.size());
		o.addProperty("end", p.get("status").getAsInt() == 2);
		Long mine = r.token == null ? null : signs.get(Store.uid(r.self()));
		if (mine != null) {
			o.addProperty("signDate", mine);
		}
		return o;
	}

	/** The star's picture and voice (ids of uploads) for a period not running; no audioId drops the voice. */
	static JsonElement update(Req r) {
		artist(r);
		JsonObject p = period(r, "id");
		if (p.get("status").getAsInt() == 1) {
			throw new StubServer.ApiError(ERROR_RUNNING, "this sign-in is already running");
		}
		p.addProperty("artistShowImgUrl", r.base() + "files/" + r.need("imgId"));
		if (r.get("audioId") != null && !r.get("audioId").isEmpty()) {
			p.addProperty("audioUrl", r.base() + "files/" + r.get("audioId"));
		} else {
			p.remove("audioUrl");
		}
		return success();
	}

	/** Starts (or starts again) the period from the star's place: x longitude, y latitude. */
	static JsonElement start(Req r) {
		artist(r);
		JsonObject p = period(r, "id");
		if (p.get("status").getAsInt() == 1) {
			throw new StubServer.ApiError(ERROR_RUNNING, "this sign-in is already running");
		}
		long now = System.currentTimeMillis();
		p.addProperty("status", 1);
		if (p.get("type").getAsInt() == 0) {
			p.addProperty("startTime", now);
			p.addProperty("endTime", now + p.get("minutes").getAsLong() * 60000);
		} else {
			p.addProperty("x", Double.parseDouble(r.need("x")));
			p.addProperty("y", Double.parseDouble(r.need("y")));
		}
		return answer(r, p);
	}

	static JsonElement end(Req r) {
		artist(r);
		JsonObject p = period(r, "id");
		if (p.get("status").getAsInt() != 1) {
			throw new StubServer.ApiError(ERROR_NOT_OPEN, "this sign-in is not running");
		}
		p.addProperty("status", 2);
		p.addProperty("endTime", System.currentTimeMillis());
		return success();
	}

	/** {"status": 1} when the caller has signed in to the period, else 0. */
	static JsonElement status(Req r) {
		JsonObject p = period(r, "periodId");
		JsonObject o = new JsonObject();
		o.addProperty("status", signs(r, p).containsKey(Store.uid(r.self())) ? 1 : 0);
		return o;
	}

	static JsonElement sign(Req r) {
		long uid = Store.uid(r.self());
		JsonObject p = period(r, "periodId");
		if (p.get("status").getAsInt() != 1) {
			throw new StubServer.ApiError(ERROR_NOT_OPEN, "this sign-in is not open");
		}
		Map<Long, Long> signs = signs(r, p);
		if (signs.containsKey(uid)) {
			throw new StubServer.ApiError(ERROR_SIGNED, "you have already signed in");
		}
		signs.put(uid, System.currentTimeMillis());
		return success();
	}

	/** Keeps the fan's feeling (text, picture ids "a;b;", voice id) for a period the fan signed in to. */
	static JsonElement diaryUpdate(Req r) {
		long uid = Store.uid(r.self());
		JsonObject p = period(r, "dairyId");
		if (!signs(r, p).containsKey(uid)) {
			throw new StubServer.ApiError(ERROR_NOT_SIGNED, "you have not signed in to this period");
		}
		JsonObject f = new JsonObject();
		f.addProperty("content", r.get("content") == null ? "" : r.get("content"));
		JsonArray imgs = new JsonArray();
		for (String id : (r.get("imgId") == null ? "" : r.get("imgId")).split(";")) {
			if (!id.isEmpty()) {
				imgs.add(id);
			}
		}
		f.add("imgIds", imgs);
		if (r.get("audioId") != null) {
			f.addProperty("audioId", r.get("audioId"));
		}
		r.store.area(State.class).feelings.put(p.get("id").getAsInt() + ":" + uid, f);
		return success();
	}

	/**
	 * {"results": [...]} from "offest" (sic) and size, in the periods' order: a fan's entries are the periods
	 * the fan signed in to, with the fan's feeling; the star's are the ended periods.
	 */
	static JsonElement diaryList(Req r) {
		JsonObject self = r.self();
		long uid = Store.uid(self);
		boolean artist = self.has("artist") && self.get("artist").getAsBoolean();
		List<JsonObject> entries = new ArrayList<JsonObject>();
		for (JsonObject p : periods(r.store).values()) {
			if (artist ? p.get("status").getAsInt() != 2 : !signs(r, p).containsKey(uid)) {
				continue;
			}
			JsonObject period = answer(r, p);
			JsonObject o = new JsonObject();
			o.addProperty("dairyId", p.get("id").getAsInt());
			o.add("period", period);
			o.addProperty("signNum", signs(r, p).size());
			if (period.has("compare")) {
				o.add("compare", period.get("compare"));
			}
			JsonObject f = r.store.area(State.class).feelings.get(p.get("id").getAsInt() + ":" + uid);
			if (f != null) {
				o.add("content", f.get("content"));
				JsonArray imgs = new JsonArray();
				for (JsonElement id : f.getAsJsonArray("imgIds")) {
					JsonObject img = new JsonObject();
					img.addProperty("imgUrl", r.base() + "files/" + id.getAsString());
					imgs.add(img);
				}
				o.add("imgs", imgs);
				if (f.has("audioId")) {
					o.addProperty("audioUrl", r.base() + "files/" + f.get("audioId").getAsString());
				}
			}
			entries.add(o);
		}
		int offset = r.get("offest") == null ? 0 : Integer.parseInt(r.get("offest"));
		int size = r.get("size") == null ? entries.size() : Integer.parseInt(r.get("size"));
		JsonArray a = new JsonArray();
		for (int i = offset; i < Math.min(entries.size(), offset + size); i++) {
			a.add(entries.get(i));
		}
		JsonObject o = new JsonObject();
		o.add("results", a);
		return o;
	}
}
