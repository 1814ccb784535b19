// Stands in for the app's remote API server: the star news, picture, route, member and rank paths.
package com.quaviro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class StarApi {
	/** The app's "no such item" code (StarBaseDetailActivity shows tv_no_exist for it). */
	static final int ERROR_NO_ITEM = 30101;
	static final int ERROR_NOT_OWNER = 20007;

	/** Comments by "kind:id", trace likes and joins by trace id, the MV stats sent. */
	public static final class State {
		long lastCommentId;
		final Map<String, List<JsonObject>> comments = new HashMap<String, List<JsonObject>>();
		final Map<Long, Set<Long>> likes = new HashMap<Long, Set<Long>>();
		final Map<Long, Set<Long>> joins = new HashMap<Long, Set<Long>>();
		public final List<JsonObject> plays = new ArrayList<JsonObject>();
	}

	/** Adds the members and fans of data.json to the users (no one follows anyone yet), then the routes. */
	static void addTo(StubServer s) {
		for (String key : new String[] { "members", "fans" }) {
			for (JsonElement e : s.store.data.getAsJsonObject("star").getAsJsonArray(key)) {
				JsonObject u = e.getAsJsonObject().deepCopy();
				u.addProperty("followersCount", 0);
				u.addProperty("friendsCount", 0);
				s.store.users.put(Store.uid(u), u);
			}
		}
		s.route("star/members/list", StarApi::members);
		s.route("star/members/show", r -> WallApi.user(r, Long.parseLong(r.need("uid"))));
		s.route("star/news/list", StarApi::newsList);
		s.route("star/news/show", StarApi::newsShow);
		s.route("star/image/packages", StarApi::packages);
		s.route("star/image/images", StarApi::images);
		s.route("star/image/show", r -> image(r, findImage(r, Long.parseLong(r.need("imageId")))));
		s.route("star/trace/list", StarApi::traces);
		s.route("star/trace/show", r -> trace(r, findTrace(r)));
		s.route("star/trace/like", r -> mark(r, st(r).likes, true));
		s.route("star/trace/unlike", r -> mark(r, st(r).likes, false));
		s.route("star/trace/join", r -> mark(r, st(r).joins, true));
		s.route("star/trace/unjoin", r -> mark(r, st(r).joins, false));
		for (String kind : new String[] { "news", "image", "trace" }) {
			String idName = kind + "Id";
			s.route("star/" + kind + "/comment/show", r -> comments(r, kind, idName));
			s.route("star/" + kind + "/comment/post", r -> postComment(r, kind, idName));
			s.route("star/" + kind + "/comment/delete", r -> deleteComment(r, kind));
		}
		s.route("star/user/top", r -> rank(r, false));
		s.route("star/user/fans/top", r -> rank(r, true));
		s.route("star/user/open", StarApi::open);
		s.route("star/fanclub/list", StarApi::fanclubs);
		s.route("newvv", StarApi::play);
	}

	static State st(Req r) {
		return r.store.area(State.class);
	}

	static JsonArray data(Req r, String key) {
		return r.store.data.getAsJsonObject("star").getAsJsonArray(key);
	}

	static JsonObject find(JsonArray items, String id) {
		for (JsonElement e : items) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new StubServer.ApiError(ERROR_NO_ITEM, "no such item: " + id);
	}

	/** The offset/size page of the items. */
	static JsonArray page(Req r, List<JsonObject> items) {
		int offset = r.get("offset") == null ? 0 : Integer.parseInt(r.get("offset"));
		int size = r.get("size") == null ? 20 : Integer.parseInt(r.get("size"));
		JsonArray out = new JsonArray();
		for (int i = offset; i < items.size() && i < offset + size; i++) {
			out.add(items.get(i));
		}
		return out;
	}

	static JsonObject wrap(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	/** A relative file name made a URL of this server. */
	static void url(Req r, JsonObject o, String... keys) {
		for (String key : keys) {
			if (o.has(key) && !o.get(key).getAsString().isEmpty()) {
				o.addProperty(key, r.base() + o.get(key).getAsString());
			}
		}
	}

	static int count(Req r, String kind, long id) {
		List<JsonObject> list = st(r).comments.get(kind + ":" + id);
		return list == null ? 0 : list.size();
	}

	// ---------------------------------- members ----------------------------------

	static JsonElement members(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data(r, "members")) {
			out.add(WallApi.user(r, Store.uid(e.getAsJsonObject())));
		}
		return out;
	}

	// ---------------------------------- news ----------------------------------

	static JsonObject news(Req r, JsonObject item, boolean content) {
		JsonObject o = item.deepCopy();
		if (!content) {
			o.remove("content");
		}
		url(r, o, "image");
		o.addProperty("commentCount", count(r, "news", o.get("id").getAsLong()));
		return o;
	}

	/** Newest first; the list leaves out each article's content, which star/news/show answers. */
	static JsonElement newsList(Req r) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : data(r, "news")) {
			items.add(news(r, e.getAsJsonObject(), false));
		}
		items.sort(Comparator.comparingLong((JsonObject o) -> o.get("newsTime").getAsLong()).reversed());
		return wrap("news", page(r, items));
	}

	static JsonElement newsShow(Req r) {
		return news(r, find(data(r, "news"), r.need("newsId")), true);
	}

	// ---------------------------------- pictures ----------------------------------

	static JsonObject pack(Req r, JsonObject p) {
		JsonObject o = p.deepCopy();
		o.remove("images");
		o.addProperty("imageCount", p.getAsJsonArray("images").size());
		url(r, o, "coverImage");
		return o;
	}

	/** type 0: every package, 1: video packages, 2: picture packages. */
	static JsonElement packages(Req r) {
		int type = r.get("type") == null ? 0 : Integer.parseInt(r.get("type"));
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : data(r, "packages")) {
			if (type == 0 || e.getAsJsonObject().get("type").getAsInt() == type) {
				items.add(pack(r, e.getAsJsonObject()));
			}
		}
		return wrap("packages", page(r, items));
	}

	static JsonObject image(Req r, JsonObject item) {
		JsonObject o = item.deepCopy();
		url(r, o, "thumbnailImage", "middleImage", "originalImage", "video");
		o.addProperty("commentsCount", count(r, "image", o.get("id").getAsLong()));
		return o;
	}

	static JsonElement images(Req r) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : find(data(r, "packages"), r.need("packageId")).getAsJsonArray("images")) {
			items.add(image(r, e.getAsJsonObject()));
		}
		return wrap("images", page(r, items));
	}

	static JsonObject findImage(Req r, long id) {
		for (JsonElement p : data(r, "packages")) {
			for (JsonElement e : p.getAsJsonObject().getAsJsonArray("images")) {
				if (e.getAsJsonObject().get("id").getAsLong() == id) {
					return e.getAsJsonObject();
				}
			}
		}
		throw new StubServer.ApiError(ERROR_NO_ITEM, "no such image: " + id);
	}

	// ---------------------------------- routes ----------------------------------

	/** A trace's date: data.json gives it as months from the current one, day and hour. */
	static long traceTime(JsonObject t) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, t.get("month").getAsInt());
		c.set(Calendar.DAY_OF_MONTH, t.get("day").getAsInt());
		c.set(Calendar.HOUR_OF_DAY, t.get("hour").getAsInt());
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	static JsonObject trace(Req r, JsonObject t) {
		long id = t.get("id").getAsLong();
		Long viewer = WallApi.viewer(r);
		Set<Long> likes = st(r).likes.getOrDefault(id, new HashSet<Long>());
		Set<Long> joins = st(r).joins.getOrDefault(id, new HashSet<Long>());
		JsonObject o = t.deepCopy();
		o.remove("month");
		o.remove("day");
		o.remove("hour");
		o.addProperty("performDate", traceTime(t));
		url(r, o, "backImg");
		o.addProperty("likeCount", likes.size());
		o.addProperty("joinCount", joins.size());
		o.addProperty("commentCount", count(r, "trace", id));
		o.addProperty("liked", viewer != null && likes.contains(viewer));
		o.addProperty("joined", viewer != null && joins.contains(viewer));
		return o;
	}

	static JsonObject findTrace(Req r) {
		return find(data(r, "traces"), r.need("traceId"));
	}

	/** The traces from startDate up to endDate ("yyyy-MM-dd"), by date. */
	static JsonElement traces(Req r) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		long start, end;
		try {
			start = f.parse(r.need("startDate")).getTime();
			end = f.parse(r.need("endDate")).getTime();
		} catch (ParseException e) {
			throw new StubServer.ApiError(StubServer.ERROR_MISSING_PARAM, "bad date: " + e.getMessage());
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : data(r, "traces")) {
			long time = traceTime(e.getAsJsonObject());
			if (time >= start && time < end) {
				items.add(trace(r, e.getAsJsonObject()));
			}
		}
		items.sort(Comparator.comparingLong((JsonObject o) -> o.get("performDate").getAsLong()));
		JsonObject o = new JsonObject();
		o.add("traces", page(r, items));
		return o;
	}

	/** Like or join (on) and their undoing (off) by the token's user. */
	static JsonElement mark(Req r, Map<Long, Set<Long>> marks, boolean on) {
		long uid = Store.uid(r.self());
		JsonObject t = findTrace(r);
		Set<Long> set = marks.computeIfAbsent(t.get("id").getAsLong(), k -> new HashSet<Long>());
		if (on) {
			set.add(uid);
		} else {
			set.remove(uid);
		}
		return trace(r, t);
	}

	// ---------------------------------- comments ----------------------------------

	/** The comment as the app's CommentItem reads it, with its author's current name. */
	static JsonObject comment(Req r, JsonObject c) {
		JsonObject o = new JsonObject();
		o.addProperty("id", c.get("id").getAsLong());
		o.addProperty("text", c.get("text").getAsString());
		o.addProperty("createdAt", c.get("createdAt").getAsLong());
		if (c.has("audioId")) {
			o.addProperty("audioUrl", r.base() + "files/" + c.get("audioId").getAsString());
			o.addProperty("audioDuration", MediaApi.seconds(r, c.get("audioId").getAsString()));
		}
		JsonObject u = r.store.userJson(c.get("uid").getAsLong());
		JsonObject user = new JsonObject();
		for (String key : new String[] { "uid", "nickName", "smallAvatar" }) {
			if (u.has(key)) {
				user.add(key, u.get(key));
			}
		}
		o.add("user", user);
		o.addProperty("artist", u.has("artist") && u.get("artist").getAsBoolean());
		if (c.has("reply")) {
			o.add("originalComment", comment(r, c.getAsJsonObject("reply")));
		}
		if (c.has("mentions")) {
			JsonArray mentions = new JsonArray();
			for (String id : c.get("mentions").getAsString().split(",")) {
				JsonObject m = r.store.userJson(Long.parseLong(id.trim()));
				m.addProperty("artist", m.has("artist") && m.get("artist").getAsBoolean());
				mentions.add(m);
			}
			o.add("mentions", mentions);
		}
		return o;
	}

	/** Newest first, by offset and size, with their total. */
	static JsonElement comments(Req r, String kind, String idName) {
		List<JsonObject> list = st(r).comments.getOrDefault(kind + ":" + r.need(idName), new ArrayList<JsonObject>());
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (int i = list.size() - 1; i >= 0; i--) {
			items.add(comment(r, list.get(i)));
		}
		JsonObject o = new JsonObject();
		o.add("comments", page(r, items));
		o.addProperty("totalCount", items.size());
		return o;
	}

	/**
	 * A text (text) or voice (audioId) comment, maybe a reply (commentId) with mentions, noted to the
	 * author of the comment it answers and to those it mentions as a comment of its News, Trace,
	 * Image or Video (an image's type).
	 */
	static JsonElement postComment(Req r, String kind, String idName) {
		long uid = Store.uid(r.self());
		String id = r.need(idName);
		String of = kind.equals("news") ? "News" : "Trace";
		if (kind.equals("news")) {
			find(data(r, "news"), id);
		} else if (kind.equals("image")) {
			of = findImage(r, Long.parseLong(id)).get("type").getAsString();
		} else {
			find(data(r, "traces"), id);
		}
		if (r.get("audioId") == null) {
			r.need("text");
		}
		State st = st(r);
		List<JsonObject> list = st.comments.computeIfAbsent(kind + ":" + id, k -> new ArrayList<JsonObject>());
		JsonObject c = new JsonObject();
		c.addProperty("id", ++st.lastCommentId);
		c.addProperty("uid", uid);
		c.addProperty("text", r.get("text") == null ? "" : r.get("text"));
		c.addProperty("createdAt", System.currentTimeMillis());
		if (r.get("audioId") != null) {
			c.addProperty("audioId", r.get("audioId"));
		}
		if (r.get("commentId") != null) {
			long reply = Long.parseLong(r.get("commentId"));
			for (JsonObject other : list) {
				if (other.get("id").getAsLong() == reply) {
					c.add("reply", other);
				}
			}
		}
		for (String key : new String[] { "mentions", "emoticons" }) {
			if (r.get(key) != null && !r.get(key).isEmpty()) {
				c.addProperty(key, r.get(key));
			}
		}
		list.add(c);
		if (c.has("reply")) {
			JsonObject reply = c.getAsJsonObject("reply");
			ChatApi.noteOn(r.store, reply.get("uid").getAsLong(), "reply" + of + "Comment", uid, c.get("text").getAsString(), idName,
					Long.parseLong(id), reply.get("text").getAsString());
		}
		ChatApi.noteMentions(r.store, r.get("mentions"), "mentionedFrom" + of + "Comment", uid, c.get("text").getAsString(), idName, Long.parseLong(id));
		return comment(r, c);
	}

	/** One's own comment only. */
	static JsonElement deleteComment(Req r, String kind) {
		long uid = Store.uid(r.self());
		long id = Long.parseLong(r.need("commentId"));
		for (Map.Entry<String, List<JsonObject>> e : st(r).comments.entrySet()) {
			if (!e.getKey().startsWith(kind + ":")) {
				continue;
			}
			for (JsonObject c : e.getValue()) {
				if (c.get("id").getAsLong() == id) {
					if (c.get("uid").getAsLong() != uid) {
						throw new StubServer.ApiError(ERROR_NOT_OWNER, "not your comment");
					}
					e.getValue().remove(c);
					JsonObject o = new JsonObject();
					o.addProperty("success", true);
					o.addProperty("id", id);
					return o;
				}
			}
		}
		throw new StubServer.ApiError(ERROR_NO_ITEM, "no such comment: " + id);
	}

	// ---------------------------------- ranks ----------------------------------

	/**
	 * Fans (users that are not artists) by credit, highest first; the best fans are those of them
	 * that follow a member.
	 */
	static JsonElement rank(Req r, boolean bestFans) {
		Set<Long> members = new HashSet<Long>();
		for (JsonElement e : data(r, "members")) {
			members.add(Store.uid(e.getAsJsonObject()));
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject u : r.store.users.values()) {
			long uid = Store.uid(u);
			boolean fan = !(u.has("artist") && u.get("artist").getAsBoolean());
			boolean follows = false;
			for (long m : members) {
				follows |= WallApi.follows(r.store, uid, m);
			}
			if (fan && (!bestFans || follows)) {
				items.add(WallApi.user(r, uid));
			}
		}
		items.sort(Comparator.comparingInt((JsonObject o) -> o.has("credit") ? o.get("credit").getAsInt() : 0).reversed());
		return wrap("users", page(r, items));
	}

	/**
	 * The open-platform friends of data.json: starUser "true" answers those who use the app (as its
	 * users), otherwise those who do not yet, to invite.
	 */
	static JsonElement open(Req r) {
		r.need("openUid");
		boolean users = "true".equals(r.get("starUser"));
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : data(r, "open")) {
			JsonObject f = e.getAsJsonObject();
			if (f.has("uid") == users) {
				JsonObject o = users ? WallApi.user(r, f.get("uid").getAsLong()) : new JsonObject();
				o.add("openId", f.get("openId"));
				o.add("openUserName", f.get("openUserName"));
				items.add(o);
			}
		}
		return wrap("users", page(r, items));
	}

	static JsonElement fanclubs(Req r) {
		return wrap("clubs", r.store.data.getAsJsonArray("clubs").deepCopy());
	}

	/** One play event of the video player (start 1, end 2, buffering 3, finish 4), kept as sent. */
	static JsonElement play(Req r) {
		r.need("reqid");
		JsonObject o = new JsonObject();
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			o.addProperty(e.getKey(), e.getValue());
		}
		List<JsonObject> plays = st(r).plays;
		plays.add(o);
		JsonObject answer = new JsonObject();
		answer.addProperty("id", plays.size());
		return answer;
	}
}
