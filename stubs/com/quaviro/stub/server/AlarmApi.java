// Stands in for the app's remote API server: the alarm song and ring tone paths.
package com.quaviro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AlarmApi {
	/** Where the songs' files are served (the media area's "files/*"). */
	static final String FILES = "files/";

	static void addTo(StubServer s) {
		s.route("audio/record/list", AlarmApi::songs);
		s.route("star/rings/periods/list", AlarmApi::periods);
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
}
