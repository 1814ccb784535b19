// Stands in for the app's remote API server: the alarm song and ring tone paths.
package com.quaviro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class AlarmApi {
	/**
	 * Where the songs' files are served. Until the media area's "files/*" is in this branch they are
	 * served here (as their own names in a JSON body); with it, this becomes "files/" and the
	 * "alarm/files/" routes go.
	 */
	static final String FILES = "files/";

	/** The rings each user bought (uid to song ids). */
	static final class State {
		final Map<Long, Set<Long>> bought = new HashMap<Long, Set<Long>>();
	}

	static void addTo(StubServer s) {
		s.route("audio/record/list", AlarmApi::songs);
		s.route("star/rings/periods/list", AlarmApi::periods);
		s.route("star/rings/periods/ring/list", AlarmApi::rings);
		s.route("star/user/ring/buy", AlarmApi::buy);
	}

	private static JsonObject data(Req r) {
		return r.store.data.getAsJsonObject("alarm");
	}

	private static int num(Req r, String name, int otherwise) {
		String v = r.get(name);
		return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v);
	}

	/** A song as SongItem/RingDetailItem read it, with its files' urls. */
	private static JsonObject song(Req r, JsonObject s) {
		JsonObject o = new JsonObject();
		o.addProperty("id", s.get("id").getAsLong());
		o.addProperty("name", s.get("name").getAsString());
		o.addProperty("audioUrl", r.base() + FILES + s.get("audio").getAsString());
		o.addProperty("picUrl", r.base() + FILES + s.get("pic").getAsString());
		o.addProperty("category", s.get("category").getAsInt());
		o.addProperty("audioDuration", s.get("audioDuration").getAsInt());
		return o;
	}

	/** {"audio":[song...]}: the songs of the category (-1: all), from offset, at most size. */
	static JsonElement songs(Req r) {
		int category = num(r, "category", -1);
		int offset = num(r, "offset", 0);
		int size = num(r, "size", 20);
		JsonArray out = new JsonArray();
		int i = 0;
		for (JsonElement e : data(r).getAsJsonArray("songs")) {
			JsonObject s = e.getAsJsonObject();
			if ((category == -1 || s.get("category").getAsInt() == category) && i++ >= offset && out.size() < size) {
				out.add(song(r, s));
			}
		}
		JsonObject o = new JsonObject();
		o.add("audio", out);
		return o;
	}

	/** {"periods":[{"id","imgUrl"}...]}, read by GetRingTask. */
	static JsonElement periods(Req r) {
		int offset = num(r, "offset", 0);
		int size = num(r, "size", 20);
		JsonArray all = data(r).getAsJsonArray("periods");
		JsonArray out = new JsonArray();
		for (int i = offset; i < all.size() && out.size() < size; i++) {
			JsonObject p = all.get(i).getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("id", p.get("id").getAsLong());
			o.addProperty("imgUrl", r.base() + FILES + p.get("pic").getAsString());
			out.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("periods", out);
		return o;
	}

	/** {"ring":[song...]}: the rings of period qid, read by GetRingDetailTask. */
	static JsonElement rings(Req r) {
		long qid = Long.parseLong(r.need("qid"));
		JsonArray out = new JsonArray();
		for (JsonElement e : data(r).getAsJsonArray("periods")) {
			if (e.getAsJsonObject().get("id").getAsLong() == qid) {
				for (JsonElement id : e.getAsJsonObject().getAsJsonArray("rings")) {
					out.add(song(r, find(r, id.getAsLong())));
				}
			}
		}
		JsonObject o = new JsonObject();
		o.add("ring", out);
		return o;
	}

	private static JsonObject find(Req r, long id) {
		for (JsonElement e : data(r).getAsJsonArray("songs")) {
			if (e.getAsJsonObject().get("id").getAsLong() == id) {
				return e.getAsJsonObject();
			}
		}
		throw new StubServer.ApiError(StubServer.ERROR_MISSING_PARAM, "no such ring: " + id);
	}

	/** The user buys ring ringId: {"success":true}, read by RechargeMemberTask. */
	static JsonElement buy(Req r) {
		long uid = Store.uid(r.self());
		long ringId = find(r, Long.parseLong(r.need("ringId"))).get("id").getAsLong();
		State st = r.store.area(State.class);
		Set<Long> mine = st.bought.get(uid);
		if (mine == null) {
			mine = new HashSet<Long>();
			st.bought.put(uid, mine);
		}
		mine.add(ringId);
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		return o;
	}
}
