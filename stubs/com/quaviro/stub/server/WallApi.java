// Stands in for the app's remote API server: the message wall, comment, topic, friendship and search paths.
package com.quaviro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WallApi {
	/** No such message: StarBaseDetailActivity shows its "no longer exists" view for this code. */
	static final int ERROR_NO_STATUS = 30101;
	static final int ERROR_NO_COMMENT = 30102;
	static final int ERROR_NO_TOPIC = 30103;
	static final int ERROR_NOT_ALLOWED = 20105;
	private static final Pattern TOPIC = Pattern.compile("#([^#]+)#");
	private static final long DAY = 24L * 3600 * 1000;

	/** Who follows whom: uid to the uids that user follows, in the order followed. */
	static final class Follows {
		final Map<Long, Set<Long>> friends = new HashMap<Long, Set<Long>>();
	}

	/**
	 * Messages and comments by id (one sequence, so a later one has a larger id), as posted: id,
	 * uid, text, createdAt, top and the optional pid, audioId, lat/lng/location, mentions, emoticons.
	 */
	static final class State {
		final TreeMap<Long, JsonObject> statuses = new TreeMap<Long, JsonObject>();
		final TreeMap<Long, JsonObject> comments = new TreeMap<Long, JsonObject>();
		final Map<Long, Set<Long>> likes = new HashMap<Long, Set<Long>>();
		final Map<String, Long> topics = new LinkedHashMap<String, Long>();
		final List<long[]> complaints = new ArrayList<long[]>();
		long last = 1000;
	}

	static void addTo(StubServer s) {
		s.route("star/statuses/timeline/public", r -> timeline(r, m -> true, true));
		s.route("star/statuses/timeline/artist", r -> timeline(r, m -> flag(r, m, "artist"), false));
		s.route("star/statuses/timeline/verified", r -> timeline(r, m -> flag(r, m, "verified"), false));
		s.route("star/statuses/timeline/friends", WallApi::friendsTimeline);
		s.route("star/statuses/timeline/user", r -> byUser(r, r.get("uid") == null ? Store.uid(r.self()) : num(r, "uid", 0)));
		s.route("star/statuses/user/status", r -> byUser(r, num(r, "uid", 0)));
		s.route("star/statuses/timeline/topic", WallApi::topicTimeline);
		s.route("star/statuses/timeline/hot/day", r -> hot(r, dayOf(r.need("date")), DAY));
		s.route("star/statuses/timeline/hot/week", r -> hot(r, System.currentTimeMillis() - 7 * DAY, 7 * DAY));
		s.route("star/statuses/timeline/hot/month", r -> hot(r, System.currentTimeMillis() - 30 * DAY, 30 * DAY));
		s.route("star/statuses/user/like", WallApi::liked);
		s.route("star/statuses/post", WallApi::post);
		s.route("star/statuses/show", r -> status(r, find(r, num(r, "sid", 0))));
		s.route("star/statuses/delete", WallApi::delete);
		s.route("star/statuses/like", r -> like(r, true));
		s.route("star/statuses/unlike", r -> like(r, false));
		s.route("star/statuses/top", r -> top(r, true));
		s.route("star/statuses/untop", r -> top(r, false));
		s.route("star/statuses/complain", WallApi::complain);
		s.route("star/comments/show", WallApi::comments);
		s.route("star/comments/get", r -> comment(r, findComment(r, num(r, "cid", 0))));
		s.route("star/comments/post", WallApi::postComment);
		s.route("star/comments/delete", WallApi::deleteComment);
		s.route("star/comments/top", r -> topComment(r, true));
		s.route("star/comments/untop", r -> topComment(r, false));
		s.route("star/topic/hot", WallApi::hotTopics);
		s.route("star/topic/get", r -> topic(r, r.need("topic")));
		s.route("star/suggestions/wall", WallApi::suggestions);
		s.route("star/remind/unread_count", WallApi::unread);
		s.route("star/user/search", WallApi::search);
		s.route("star/user/verified", WallApi::verified);
		s.route("star/user/credit/add", WallApi::credit);
		s.route("star/friendships/create", r -> follow(r, true));
		s.route("star/friendships/delete", r -> follow(r, false));
		s.route("star/friendships/followers", r -> relations(r, true));
		s.route("star/friendships/friends", r -> relations(r, false));
		s.route("star/friendships/contacts", WallApi::contacts);
	}

	private static State st(Req r) {
		return r.store.area(State.class);
	}

	static long num(Req r, String name, long none) {
		String v = r.get(name);
		return v == null || v.isEmpty() ? none : Long.parseLong(v);
	}

	private static JsonObject wrap(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	private static JsonObject success() {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		return o;
	}

	/** items[offset, offset + size) as an array. */
	private static JsonArray page(Req r, List<JsonObject> items) {
		int offset = (int) num(r, "offset", 0);
		int size = (int) num(r, "size", 20);
		JsonArray out = new JsonArray();
		for (int i = offset; i < Math.min(items.size(), offset + size); i++) {
			out.add(items.get(i));
		}
		return out;
	}

	/** The server's admin: the resource the app reads as its admin id. */
	private static boolean isAdmin(Req r, long uid) {
		JsonElement admin = r.store.data.getAsJsonObject("resources").get("STAR_APP_ADMIN_81");
		return admin != null && admin.getAsString().equals(String.valueOf(uid));
	}

	// ---------------------------------- users and friendships ----------------------------------

	/** The uid of the request's token, or null without one. */
	static Long viewer(Req r) {
		return r.token == null ? null : r.store.tokens.get(r.token);
	}

	static boolean follows(Store store, long uid, long other) {
		Set<Long> set = store.area(Follows.class).friends.get(uid);
		return set != null && set.contains(other);
	}

	/** The user as lists answer one: with its counts and, for a viewer, following and followMe. */
	static JsonObject user(Req r, long uid) {
		JsonObject o = r.store.userJson(uid);
		Long viewer = viewer(r);
		o.addProperty("following", viewer != null && follows(r.store, viewer, uid));
		o.addProperty("followMe", viewer != null && follows(r.store, uid, viewer));
		o.addProperty("artist", flag(o, "artist"));
		counts(r.store, uid, o);
		return o;
	}

	private static boolean flag(JsonObject o, String key) {
		return o.has(key) && o.get(key).getAsBoolean();
	}

	/** The author of a message has the flag (artist, verified). */
	private static boolean flag(Req r, JsonObject m, String key) {
		return flag(r.store.users.get(m.get("uid").getAsLong()), key);
	}

	private static JsonArray users(Req r, Iterable<Long> uids) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (long uid : uids) {
			items.add(user(r, uid));
		}
		return page(r, items);
	}

	/** The token's user follows (or stops following) uid; answers that user. */
	static JsonElement follow(Req r, boolean on) {
		long self = Store.uid(r.self());
		long uid = Long.parseLong(r.need("uid"));
		r.store.userJson(uid);
		Set<Long> set = r.store.area(Follows.class).friends.computeIfAbsent(self, k -> new LinkedHashSet<Long>());
		if (on) {
			if (set.add(uid)) {
				ChatApi.addNote(r.store, uid, "follow", self, "follows you", null);
			}
		} else {
			set.remove(uid);
		}
		counts(r.store, self, r.store.users.get(self));
		counts(r.store, uid, r.store.users.get(uid));
		return user(r, uid);
	}

	/**
	 * Sets uid's followersCount and friendsCount on u: an answer, or the stored user, which keeps them for
	 * the answers of its own account (login, token, update).
	 */
	private static void counts(Store store, long uid, JsonObject u) {
		Map<Long, Set<Long>> friends = store.area(Follows.class).friends;
		int followers = 0;
		for (Set<Long> set : friends.values()) {
			followers += set.contains(uid) ? 1 : 0;
		}
		u.addProperty("followersCount", followers);
		u.addProperty("friendsCount", friends.containsKey(uid) ? friends.get(uid).size() : 0);
	}


	/** uid's followers or the users uid follows (in the order followed), by offset and size. */
	static JsonElement relations(Req r, boolean followers) {
		long uid = Long.parseLong(r.need("uid"));
		r.store.userJson(uid);
		Map<Long, Set<Long>> friends = r.store.area(Follows.class).friends;
		Set<Long> ids = new LinkedHashSet<Long>(followers ? Set.of() : friends.getOrDefault(uid, Set.of()));
		for (Map.Entry<Long, Set<Long>> e : friends.entrySet()) {
			if (followers && e.getValue().contains(uid)) {
				ids.add(e.getKey());
			}
		}
		return wrap("users", users(r, ids));
	}

	/** The token's user's contacts: whom the user follows, then who follows the user. */
	static JsonElement contacts(Req r) {
		long self = Store.uid(r.self());
		Set<Long> ids = new LinkedHashSet<Long>(r.store.area(Follows.class).friends.getOrDefault(self, Set.of()));
		for (Map.Entry<Long, Set<Long>> e : r.store.area(Follows.class).friends.entrySet()) {
			if (e.getValue().contains(self)) {
				ids.add(e.getKey());
			}
		}
		return wrap("users", users(r, ids));
	}

	/** The verified users, at most size of them. */
	static JsonElement verified(Req r) {
		List<Long> ids = new ArrayList<Long>();
		for (JsonObject u : r.store.users.values()) {
			if (flag(u, "verified")) {
				ids.add(Store.uid(u));
			}
		}
		return wrap("users", users(r, ids));
	}

	/** Users whose nickName holds the text (any case), whose location holds it, or of a fan club. */
	static JsonElement search(Req r) {
		String nick = r.get("nickName"), location = r.get("location"), club = r.get("fanclubId");
		List<Long> ids = new ArrayList<Long>();
		for (JsonObject u : r.store.users.values()) {
			if (nick != null ? has(u, "nickName", nick) : location != null ? has(u, "location", location)
					: club != null && u.has("fanclubId") && u.get("fanclubId").getAsString().equals(club)) {
				ids.add(Store.uid(u));
			}
		}
		return wrap("users", users(r, ids));
	}

	private static boolean has(JsonObject u, String key, String text) {
		return u.has(key) && u.get(key).getAsString().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
	}

	/** Adds a credit point for a share (creditType, dataid) to the token's user; answers the total. */
	static JsonElement credit(Req r) {
		JsonObject u = r.self();
		r.need("creditType");
		r.need("dataid");
		int credit = (u.has("credit") ? u.get("credit").getAsInt() : 0) + 1;
		u.addProperty("credit", credit);
		JsonObject o = new JsonObject();
		o.addProperty("credit", credit);
		return o;
	}

	// ---------------------------------- messages ----------------------------------

	/** Keeps the counts a user's profile shows: messages posted and messages liked. */
	private static void counts(Req r, long uid) {
		int posted = 0, liked = 0;
		for (JsonObject m : st(r).statuses.values()) {
			posted += m.get("uid").getAsLong() == uid ? 1 : 0;
			liked += st(r).likes.getOrDefault(m.get("id").getAsLong(), Set.of()).contains(uid) ? 1 : 0;
		}
		JsonObject u = r.store.users.get(uid);
		u.addProperty("statusesCount", posted);
		u.addProperty("likeCount", liked);
	}

	private static JsonObject find(Req r, long sid) {
		JsonObject m = st(r).statuses.get(sid);
		if (m == null) {
			throw new StubServer.ApiError(ERROR_NO_STATUS, "message does not exist");
		}
		return m;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	/** The users named by a list of uids ("12,34"), as mentions. */
	private static JsonArray mentions(Req r, String uids) {
		JsonArray out = new JsonArray();
		for (long uid : r.store.knownUsers(uids)) {
			out.add(user(r, uid));
		}
		return out;
	}

	/** The emoticons of a list of ids ("11,12,"), from the emoticon packs. */
	private static JsonArray emoticons(Req r, String ids) {
		JsonArray out = new JsonArray();
		JsonElement packs = r.store.data.getAsJsonObject("media").get("packs");
		for (String id : ids.split(",")) {
			for (JsonElement p : packs == null ? new JsonArray() : packs.getAsJsonArray()) {
				for (JsonElement e : p.getAsJsonObject().getAsJsonArray("emoticons")) {
					if (e.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
						JsonObject o = e.getAsJsonObject().deepCopy();
						o.addProperty("img", r.base() + "files/" + o.get("img").getAsString());
						out.add(o);
					}
				}
			}
		}
		return out;
	}

	private static int commentCount(Req r, long sid) {
		int n = 0;
		for (JsonObject c : st(r).comments.values()) {
			n += c.get("sid").getAsLong() == sid ? 1 : 0;
		}
		return n;
	}

	/** A message as MsgItem reads it, for the token's user (liked); its credit is its hot score. */
	static JsonObject status(Req r, JsonObject m) {
		long id = m.get("id").getAsLong();
		Set<Long> likes = st(r).likes.getOrDefault(id, Set.of());
		Long viewer = viewer(r);
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("strId", String.valueOf(id));
		o.addProperty("createdAt", m.get("createdAt").getAsLong());
		o.addProperty("text", m.get("text").getAsString());
		o.addProperty("source", "post");
		o.addProperty("commentsCount", commentCount(r, id));
		o.addProperty("likeCount", likes.size());
		o.addProperty("liked", viewer != null && likes.contains(viewer));
		o.addProperty("credit", likes.size() + commentCount(r, id));
		o.addProperty("top", flag(m, "top"));
		o.add("user", user(r, m.get("uid").getAsLong()));
		if (!str(m, "location").isEmpty()) {
			JsonObject geo = new JsonObject();
			geo.add("lat", m.get("lat"));
			geo.add("lng", m.get("lng"));
			geo.add("location", m.get("location"));
			o.add("geo", geo);
		}
		if (!str(m, "pid").isEmpty()) {
			for (String key : new String[] { "thumbnailPic", "middlePic", "originalPic" }) {
				o.addProperty(key, r.base() + "files/" + str(m, "pid"));
			}
		}
		if (!str(m, "audioId").isEmpty()) {
			o.addProperty("audioUrl", r.base() + "files/" + str(m, "audioId"));
			o.addProperty("audioDuration", MediaApi.seconds(r, str(m, "audioId")));
		}
		o.add("mentions", mentions(r, str(m, "mentions")));
		o.add("emoticons", emoticons(r, str(m, "emoticons")));
		return o;
	}

	/**
	 * A page of the messages that pass: with sinceId the newest ones after it, with maxId the ones
	 * before it, else the newest; at most size, newest first. The first and the refresh (sinceId)
	 * pages of a pinning list start with its pinned message, which its later pages leave out.
	 */
	private static JsonElement timeline(Req r, Predicate<JsonObject> which, boolean pin) {
		long since = num(r, "sinceId", -1), max = num(r, "maxId", 0), size = num(r, "size", 20);
		JsonArray out = new JsonArray();
		List<JsonObject> all = new ArrayList<JsonObject>(st(r).statuses.descendingMap().values());
		if (pin && max <= 0) {
			all.sort(Comparator.comparing(m -> !flag(m, "top")));
		}
		for (JsonObject m : all) {
			long id = m.get("id").getAsLong();
			boolean top = pin && flag(m, "top");
			if (which.test(m) && (since < 0 || id > since || top) && (max <= 0 || id < max && !top)
					&& out.size() < size) {
				out.add(status(r, m));
			}
		}
		return wrap("statuses", out);
	}

	/** The token's user's messages and those of the users followed. */
	static JsonElement friendsTimeline(Req r) {
		long self = Store.uid(r.self());
		return timeline(r, m -> m.get("uid").getAsLong() == self || follows(r.store, self, m.get("uid").getAsLong()), false);
	}

	static JsonElement byUser(Req r, long uid) {
		r.store.userJson(uid);
		return timeline(r, m -> m.get("uid").getAsLong() == uid, false);
	}

	static JsonElement liked(Req r) {
		long uid = num(r, "uid", 0);
		r.store.userJson(uid);
		return timeline(r, m -> st(r).likes.getOrDefault(m.get("id").getAsLong(), Set.of()).contains(uid), false);
	}

	private static List<String> topicsOf(String text) {
		List<String> out = new ArrayList<String>();
		Matcher matcher = TOPIC.matcher(text);
		while (matcher.find()) {
			if (!matcher.group(1).trim().isEmpty() && !out.contains(matcher.group(1).trim())) {
				out.add(matcher.group(1).trim());
			}
		}
		return out;
	}

	static JsonElement topicTimeline(Req r) {
		String topic = r.need("topic").trim();
		return timeline(r, m -> topicsOf(m.get("text").getAsString()).contains(topic), false);
	}

	private static long dayOf(String yyyymmdd) {
		try {
			return new SimpleDateFormat("yyyyMMdd", Locale.US).parse(yyyymmdd).getTime();
		} catch (java.text.ParseException e) {
			throw new StubServer.ApiError(StubServer.ERROR_MISSING_PARAM, "bad date: " + yyyymmdd);
		}
	}

	/** The messages posted in [from, from + span), the most liked and commented first, by offset and size. */
	static JsonElement hot(Req r, long from, long span) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject m : st(r).statuses.descendingMap().values()) {
			long at = m.get("createdAt").getAsLong();
			if (at >= from && at < from + span) {
				items.add(status(r, m));
			}
		}
		items.sort(Comparator.comparing((JsonObject o) -> -o.get("credit").getAsInt()));
		return wrap("statuses", page(r, items));
	}

	/** A new message of the token's user: text and the optional pid, audioId, place, mentions, emoticons. */
	static JsonElement post(Req r) {
		long uid = Store.uid(r.self());
		String text = r.get("text") == null ? "" : r.get("text").trim();
		if (text.isEmpty() && r.get("pid") == null && r.get("audioId") == null) {
			throw new StubServer.ApiError(StubServer.ERROR_MISSING_PARAM, "missing parameter: text");
		}
		State st = st(r);
		JsonObject m = new JsonObject();
		m.addProperty("id", ++st.last);
		m.addProperty("uid", uid);
		m.addProperty("text", text);
		m.addProperty("createdAt", System.currentTimeMillis());
		for (String key : new String[] { "pid", "audioId", "location", "mentions", "emoticons" }) {
			if (r.get(key) != null) {
				m.addProperty(key, r.get(key));
			}
		}
		if (r.get("location") != null) {
			m.addProperty("lat", Double.parseDouble(r.need("lat")));
			m.addProperty("lng", Double.parseDouble(r.need("lng")));
		}
		for (String topic : topicsOf(text)) {
			st.topics.putIfAbsent(topic, ++st.last);
		}
		st.statuses.put(m.get("id").getAsLong(), m);
		counts(r, uid);
		ChatApi.noteMentions(r.store, r.get("mentions"), "mentionedFromStatus", uid, text, "sid", m.get("id").getAsLong());
		return status(r, m);
	}

	/** The author (or the admin) deletes a message, its likes and comments. */
	static JsonElement delete(Req r) {
		long self = Store.uid(r.self());
		JsonObject m = find(r, num(r, "id", 0));
		if (m.get("uid").getAsLong() != self && !isAdmin(r, self)) {
			throw new StubServer.ApiError(ERROR_NOT_ALLOWED, "not your message");
		}
		JsonObject o = status(r, m);
		st(r).statuses.remove(m.get("id").getAsLong());
		st(r).likes.remove(m.get("id").getAsLong());
		st(r).comments.values().removeIf(c -> c.get("sid").getAsLong() == m.get("id").getAsLong());
		for (long uid : new ArrayList<Long>(r.store.users.keySet())) {
			counts(r, uid);
		}
		return o;
	}

	static JsonElement like(Req r, boolean on) {
		long self = Store.uid(r.self());
		JsonObject m = find(r, num(r, "sid", 0));
		Set<Long> likes = st(r).likes.computeIfAbsent(m.get("id").getAsLong(), k -> new LinkedHashSet<Long>());
		if (on) {
			if (likes.add(self)) {
				ChatApi.noteOn(r.store, m.get("uid").getAsLong(), "like", self, "likes your message", "sid", m.get("id").getAsLong(), str(m, "text"));
			}
		} else {
			likes.remove(self);
		}
		counts(r, self);
		return status(r, m);
	}

	/** The admin pins a message (one at a time) or unpins it; the author of a verified account may too. */
	static JsonElement top(Req r, boolean on) {
		long self = Store.uid(r.self());
		JsonObject m = find(r, num(r, "sid", 0));
		if (!isAdmin(r, self) && !(m.get("uid").getAsLong() == self && (flag(r, m, "verified") || flag(r, m, "artist")))) {
			throw new StubServer.ApiError(ERROR_NOT_ALLOWED, "only the admin may pin messages");
		}
		if (on) {
			for (JsonObject other : st(r).statuses.values()) {
				other.addProperty("top", false);
			}
		}
		m.addProperty("top", on);
		return success();
	}

	static JsonElement complain(Req r) {
		long self = Store.uid(r.self());
		st(r).complaints.add(new long[] { self, find(r, num(r, "sid", 0)).get("id").getAsLong() });
		return success();
	}

	// ---------------------------------- comments ----------------------------------

	private static JsonObject findComment(Req r, long cid) {
		JsonObject c = st(r).comments.get(cid);
		if (c == null) {
			throw new StubServer.ApiError(ERROR_NO_COMMENT, "comment does not exist");
		}
		return c;
	}

	/** A comment as CommentItem reads it, with the comment it answers. */
	static JsonObject comment(Req r, JsonObject c) {
		JsonObject o = new JsonObject();
		for (String key : new String[] { "id", "sid", "text", "createdAt" }) {
			o.add(key, c.get(key));
		}
		o.addProperty("top", flag(c, "top"));
		o.add("user", user(r, c.get("uid").getAsLong()));
		o.addProperty("artist", flag(o.getAsJsonObject("user"), "artist"));
		if (!str(c, "audioId").isEmpty()) {
			o.addProperty("audioUrl", r.base() + "files/" + str(c, "audioId"));
			o.addProperty("audioDuration", MediaApi.seconds(r, str(c, "audioId")));
		}
		if (c.has("reply") && st(r).comments.containsKey(c.get("reply").getAsLong())) {
			JsonObject reply = st(r).comments.get(c.get("reply").getAsLong());
			JsonObject org = new JsonObject();
			for (String key : new String[] { "id", "text", "createdAt" }) {
				org.add(key, reply.get(key));
			}
			org.add("user", user(r, reply.get("uid").getAsLong()));
			o.add("originalComment", org);
		}
		o.add("mentions", mentions(r, str(c, "mentions")));
		o.add("emoticons", emoticons(r, str(c, "emoticons")));
		return o;
	}

	/** A message's comments: pinned first, then the newest; with maxId the unpinned ones before it. */
	static JsonElement comments(Req r) {
		long sid = find(r, num(r, "sid", 0)).get("id").getAsLong();
		long max = num(r, "maxId", 0), size = num(r, "size", 20);
		List<JsonObject> all = new ArrayList<JsonObject>(st(r).comments.descendingMap().values());
		all.sort(Comparator.comparing(c -> !flag(c, "top")));
		JsonArray out = new JsonArray();
		for (JsonObject c : all) {
			long id = c.get("id").getAsLong();
			if (c.get("sid").getAsLong() == sid && (max <= 0 || (id < max && !flag(c, "top"))) && out.size() < size) {
				out.add(comment(r, c));
			}
		}
		JsonObject o = wrap("comments", out);
		o.addProperty("totalCount", commentCount(r, sid));
		return o;
	}

	/** A comment, noted to the message's author, the author of the comment it answers and the users it mentions. */
	static JsonElement postComment(Req r) {
		long self = Store.uid(r.self());
		JsonObject m = find(r, num(r, "sid", 0));
		long sid = m.get("id").getAsLong();
		String text = r.get("text") == null ? "" : r.get("text").trim();
		if (text.isEmpty() && r.get("audioId") == null) {
			throw new StubServer.ApiError(StubServer.ERROR_MISSING_PARAM, "missing parameter: text");
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", ++st(r).last);
		c.addProperty("sid", sid);
		c.addProperty("uid", self);
		c.addProperty("text", text);
		c.addProperty("createdAt", System.currentTimeMillis());
		if (r.get("commentId") != null) {
			c.addProperty("reply", findComment(r, num(r, "commentId", 0)).get("id").getAsLong());
		}
		for (String key : new String[] { "audioId", "mentions", "emoticons" }) {
			if (r.get(key) != null) {
				c.addProperty(key, r.get(key));
			}
		}
		st(r).comments.put(c.get("id").getAsLong(), c);
		ChatApi.noteOn(r.store, m.get("uid").getAsLong(), "comment", self, text, "sid", sid, str(m, "text"));
		JsonObject reply = c.has("reply") ? st(r).comments.get(c.get("reply").getAsLong()) : null;
		if (reply != null && reply.get("uid").getAsLong() != m.get("uid").getAsLong()) {
			ChatApi.noteOn(r.store, reply.get("uid").getAsLong(), "replyStatusComment", self, text, "sid", sid, str(reply, "text"));
		}
		ChatApi.noteMentions(r.store, r.get("mentions"), "mentionedFromStatusComment", self, text, "sid", sid);
		return comment(r, c);
	}

	/** The comment's author or the message's author deletes it. */
	static JsonElement deleteComment(Req r) {
		long self = Store.uid(r.self());
		JsonObject c = findComment(r, num(r, "commentId", num(r, "id", 0)));
		JsonObject m = st(r).statuses.get(c.get("sid").getAsLong());
		if (c.get("uid").getAsLong() != self && (m == null || m.get("uid").getAsLong() != self) && !isAdmin(r, self)) {
			throw new StubServer.ApiError(ERROR_NOT_ALLOWED, "not your comment");
		}
		st(r).comments.remove(c.get("id").getAsLong());
		return success();
	}

	/** The admin pins a comment of a message or unpins it. */
	static JsonElement topComment(Req r, boolean on) {
		if (!isAdmin(r, Store.uid(r.self()))) {
			throw new StubServer.ApiError(ERROR_NOT_ALLOWED, "only the admin may pin comments");
		}
		JsonObject c = findComment(r, num(r, "cid", 0));
		if (c.get("sid").getAsLong() != num(r, "sid", 0)) {
			throw new StubServer.ApiError(ERROR_NO_COMMENT, "comment does not exist");
		}
		c.addProperty("top", on);
		return success();
	}

	// ---------------------------------- topics, suggestions, counts ----------------------------------

	/** A topic with its message and user counts, as TopicItem reads it. */
	static JsonObject topic(Req r, String name) {
		Long id = st(r).topics.get(name.trim());
		if (id == null) {
			throw new StubServer.ApiError(ERROR_NO_TOPIC, "topic does not exist");
		}
		Set<Long> uids = new LinkedHashSet<Long>();
		int count = 0;
		for (JsonObject m : st(r).statuses.values()) {
			if (topicsOf(m.get("text").getAsString()).contains(name.trim())) {
				count++;
				uids.add(m.get("uid").getAsLong());
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", name.trim());
		o.addProperty("statusCount", count);
		o.addProperty("userCount", uids.size());
		o.addProperty("favorited", false);
		return o;
	}

	/** The topics with messages, the most used first, by offset and size. */
	static JsonElement hotTopics(Req r) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (String name : st(r).topics.keySet()) {
			JsonObject t = topic(r, name);
			if (t.get("statusCount").getAsInt() > 0) {
				items.add(t);
			}
		}
		items.sort(Comparator.comparing((JsonObject t) -> -t.get("statusCount").getAsInt()));
		return wrap("topics", page(r, items));
	}

	/** The wall's banners (data.json wall.suggestions), pictures made absolute. */
	static JsonElement suggestions(Req r) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : r.store.data.getAsJsonObject("wall").getAsJsonArray("suggestions")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.addProperty("thumbnailPic", r.base() + "files/" + o.get("thumbnailPic").getAsString());
			items.add(o);
		}
		return page(r, items);
	}

	/**
	 * Users signed in and registered, and the token's user's unread private messages (msgNum) and
	 * inbox notes not listed yet (notifyNum: comments, likes, follows, replies, mentions, notices).
	 */
	static JsonElement unread(Req r) {
		long self = Store.uid(r.self());
		JsonObject o = new JsonObject();
		o.addProperty("onlineUser", new LinkedHashSet<Long>(r.store.tokens.values()).size());
		o.addProperty("totalUser", r.store.users.size());
		o.addProperty("msgNum", ChatApi.unreadMessages(r.store, self));
		o.addProperty("notifyNum", ChatApi.unreadNotes(r.store, self));
		return o;
	}
}
