// Stands in for the app's remote API server: the home screen, radio, shake and live paths.
package com.quaviro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class HomeApi {
	public static final int ERROR_SIGNED_TODAY = 20801;
	public static final int ERROR_NOBODY_SHAKING = 20802;
	public static final int ERROR_NO_LIVE = 20803;

	/** Sign-ins are kept on the users themselves (lastSignDate, continueSignDays, credit). */
	public static final class State {
		/** Radio listeners by uid (0 for a listener without a token). */
		public final Map<Long, Listener> radio = new HashMap<Long, Listener>();
		/** The data plan's status by uid ("2" ordered); a user without one is not offered it. */
		public final Map<Long, String> products = new HashMap<Long, String>();
		/** Shakes so far by uid and kind ("12/cp"). */
		final Map<String, Integer> shakes = new HashMap<String, Integer>();
		/** When each user last shook for a person, oldest first. */
		public final Map<Long, Long> personShakes = new LinkedHashMap<Long, Long>();
	}

	/** One radio listener: the song it is at (index in the data), and the songs it liked, hated and finished. */
	public static final class Listener {
		int current;
		public final List<String> liked = new ArrayList<String>();
		public final List<String> hated = new ArrayList<String>();
		public final List<String> finished = new ArrayList<String>();
	}

	static void addTo(StubServer s) {
		s.route("star/user/sign_in", HomeApi::signIn);
		s.route("radio/playlist", HomeApi::playlist);
		s.route("product/status", HomeApi::productStatus);
		s.route("app/latest.apk", HomeApi::versionFile);
		s.route("star/shake/cp", HomeApi::cp);
		s.route("star/shake/sticker", HomeApi::sticker);
		s.route("star/shake/user", HomeApi::person);
		s.route("mobile/live-list", HomeApi::lives);
		s.route("mobile/room-list", HomeApi::rooms);
		s.route("mobile/live-info", HomeApi::liveInfo);
	}

	private static State of(Req r) {
		return r.store.area(State.class);
	}

	private static JsonObject data(Req r) {
		return r.store.data.getAsJsonObject("home");
	}

	/** A copy of o with each named file path made a URL of this server. */
	private static JsonObject files(Req r, JsonObject o, String... keys) {
		JsonObject c = o.deepCopy();
		for (String key : keys) {
			c.addProperty(key, r.base() + o.get(key).getAsString());
		}
		return c;
	}

	/**
	 * Signs the user in for today: one more day in a row when the last sign-in was yesterday, the
	 * credit added, and the count of today's sign-ins so far. A second one today is an error.
	 */
	static JsonElement signIn(Req r) {
		JsonObject u = r.self();
		String today = CommonApi.format("yyyy-MM-dd");
		String last = Store.str(u, "lastSignDate");
		if (today.equals(last)) {
			throw new StubServer.ApiError(ERROR_SIGNED_TODAY, "You have signed in today");
		}
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		boolean inRow = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()).equals(last);
		int days = inRow ? u.get("continueSignDays").getAsInt() + 1 : 1;
		int add = data(r).get("signCredit").getAsInt();
		u.addProperty("lastSignDate", today);
		u.addProperty("continueSignDays", days);
		u.addProperty("credit", (u.has("credit") ? u.get("credit").getAsInt() : 0) + add);
		int count = 0;
		for (JsonObject o : r.store.users.values()) {
			count += today.equals(Store.str(o, "lastSignDate")) ? 1 : 0;
		}
		JsonObject o = files(r, data(r).getAsJsonObject("lottery"), "posterPic", "url");
		o.addProperty("allSignInCount", count);
		o.addProperty("signAdded", add);
		o.addProperty("lastSignDate", today);
		o.addProperty("continueSignDays", days);
		return o;
	}

	/**
	 * {"songs": [...]}: the listener's songs from the one it is at, without those it hated. control
	 * "like" marks that song liked; "hate" and "finish" mark it and move on to the next song.
	 */
	static JsonElement playlist(Req r) {
		JsonArray songs = data(r).getAsJsonArray("radio");
		Long uid = r.token == null ? null : r.store.tokens.get(r.token);
		Listener l = of(r).radio.computeIfAbsent(uid == null ? 0L : uid, k -> new Listener());
		String control = r.get("control");
		String name = name(songs, l.current);
		if ("like".equals(control)) {
			l.liked.add(name);
		} else if ("hate".equals(control) || "finish".equals(control)) {
			("hate".equals(control) ? l.hated : l.finished).add(name);
			l.current = next(songs, l);
		}
		JsonArray out = new JsonArray();
		for (int i = 0; i < songs.size(); i++) {
			int at = (l.current + i) % songs.size();
			if (!l.hated.contains(name(songs, at))) {
				out.add(files(r, songs.get(at).getAsJsonObject(), "picUrl", "audioUrl"));
			}
		}
		JsonObject o = new JsonObject();
		o.add("songs", out);
		return o;
	}

	private static String name(JsonArray songs, int at) {
		return songs.get(at).getAsJsonObject().get("name").getAsString();
	}

	/** The first song after the listener's that it has not hated (its own when there is none). */
	private static int next(JsonArray songs, Listener l) {
		for (int i = 1; i <= songs.size(); i++) {
			int at = (l.current + i) % songs.size();
			if (!l.hated.contains(name(songs, at))) {
				return at;
			}
		}
		return l.current;
	}

	/** [product] with the user's status, or [] when the user is not offered it (read as ProductStatusTask's array). */
	static JsonElement productStatus(Req r) {
		String status = of(r).products.get(Store.uid(r.self()));
		JsonArray a = new JsonArray();
		if (status != null) {
			JsonObject p = data(r).getAsJsonObject("product").deepCopy();
			p.addProperty("productStatus", status);
			a.add(p);
		}
		return a;
	}

	/** The file of the newest version that common/app_version names (its package and version). */
	static JsonElement versionFile(Req r) {
		JsonObject o = new JsonObject();
		o.addProperty("package", "com.quaviro.fangarden.tfboys");
		o.add("versionName", r.store.data.getAsJsonObject("app_version").get("newVersion"));
		return o;
	}

	/** How many times the user shook for this kind before; counts this one. */
	private static int shakes(Req r, long uid, String kind) {
		Integer n = of(r).shakes.get(uid + "/" + kind);
		of(r).shakes.put(uid + "/" + kind, n == null ? 1 : n + 1);
		return n == null ? 0 : n;
	}

	/** The next couple of the data in turn, with a match rate of 60 to 100 from the user and the turn. */
	static JsonElement cp(Req r) {
		long uid = Store.uid(r.self());
		JsonArray all = data(r).getAsJsonObject("shake").getAsJsonArray("cp");
		int n = shakes(r, uid, "cp");
		JsonObject o = files(r, all.get(n % all.size()).getAsJsonObject(), "img1", "img2");
		o.addProperty("success", true);
		o.addProperty("matchRate", (60 + (uid + n * 17) % 41) + "%");
		return o;
	}

	/** The next picture of the data in turn; code 0. */
	static JsonElement sticker(Req r) {
		long uid = Store.uid(r.self());
		JsonArray all = data(r).getAsJsonObject("shake").getAsJsonArray("stickers");
		JsonObject o = files(r, all.get(shakes(r, uid, "sticker") % all.size()).getAsJsonObject(), "img");
		o.addProperty("code", 0);
		return o;
	}

	/** The other user who shook for a person last (as a user of a list); none is an error. */
	static JsonElement person(Req r) {
		long self = Store.uid(r.self());
		Map<Long, Long> last = of(r).personShakes;
		last.remove(self);
		last.put(self, System.currentTimeMillis());
		Long found = null;
		for (Long uid : last.keySet()) {
			found = uid != self ? uid : found;
		}
		if (found == null) {
			throw new StubServer.ApiError(ERROR_NOBODY_SHAKING, "Nobody else is shaking now");
		}
		return WallApi.user(r, found);
	}

	/** {"lives": [...]}: each live with its picture and the viewers of all its rooms. */
	static JsonElement lives(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data(r).getAsJsonArray("lives")) {
			JsonObject live = files(r, e.getAsJsonObject(), "headImg");
			long online = 0;
			for (JsonElement room : live.remove("rooms").getAsJsonArray()) {
				online += room.getAsJsonObject().get("onlineCount").getAsLong();
			}
			live.addProperty("onlineCount", online);
			out.add(live);
		}
		JsonObject o = new JsonObject();
		o.add("lives", out);
		return o;
	}

	private static JsonObject find(JsonArray items, String key, String id) {
		for (JsonElement e : items) {
			if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new StubServer.ApiError(ERROR_NO_LIVE, "no such " + key + ": " + id);
	}

	/** {"stage", "rooms"} of the live liveId. */
	static JsonElement rooms(Req r) {
		JsonObject live = find(data(r).getAsJsonArray("lives"), "liveId", r.need("liveId"));
		JsonObject o = new JsonObject();
		o.add("stage", live.get("stage"));
		o.add("rooms", live.get("rooms"));
		return o;
	}

	/** The stream of room roomId of the live liveId. */
	static JsonElement liveInfo(Req r) {
		JsonObject live = find(data(r).getAsJsonArray("lives"), "liveId", r.need("liveId"));
		JsonObject room = find(live.getAsJsonArray("rooms"), "roomId", r.need("roomId"));
		JsonObject o = new JsonObject();
		o.add("roomCode", room.get("roomCode"));
		o.addProperty("liveSourceUrl", r.base() + "files/live-" + r.need("liveId") + "-" + r.need("roomId") + ".m3u8");
		return o;
	}
}
