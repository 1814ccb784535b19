// Stands in for the app's remote API server: the message wall, comment, topic, friendship and search paths.
package com.quaviro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class WallApi {
	/** The credit a shared message earns its sharer, once per message. */
	static final int SHARE_CREDIT = 2;

	/** Who follows whom: uid to the uids that user follows, in the order followed. */
	static final class Follows {
		final Map<Long, Set<Long>> friends = new HashMap<Long, Set<Long>>();
	}

	/** The credits given, as "uid/creditType/dataid". */
	static final class Credits {
		final Set<String> given = new HashSet<String>();
	}

	static void addTo(StubServer s) {
		s.route("star/user/credit/add", WallApi::addCredit);
		s.route("star/friendships/create", r -> follow(r, true));
		s.route("star/friendships/delete", r -> follow(r, false));
		s.route("star/friendships/followers", r -> relations(r, true));
		s.route("star/friendships/friends", r -> relations(r, false));
		s.route("star/user/verified", WallApi::verified);
	}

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
		o.addProperty("artist", o.has("artist") && o.get("artist").getAsBoolean());
		counts(r.store, uid);
		o.add("followersCount", r.store.users.get(uid).get("followersCount"));
		o.add("friendsCount", r.store.users.get(uid).get("friendsCount"));
		return o;
	}

	/** Keeps the user's followersCount and friendsCount (kept on the user, so show answers them). */
	static void counts(Store store, long uid) {
		Map<Long, Set<Long>> friends = store.area(Follows.class).friends;
		int followers = 0;
		for (Set<Long> set : friends.values()) {
			followers += set.contains(uid) ? 1 : 0;
		}
		JsonObject u = store.users.get(uid);
		u.addProperty("followersCount", followers);
		u.addProperty("friendsCount", friends.containsKey(uid) ? friends.get(uid).size() : 0);
	}

	/** The token's user follows (or stops following) uid; answers that user. */
	static JsonElement follow(Req r, boolean on) {
		long self = Store.uid(r.self());
		long uid = Long.parseLong(r.need("uid"));
		r.store.userJson(uid);
		Set<Long> set = r.store.area(Follows.class).friends.computeIfAbsent(self, k -> new LinkedHashSet<Long>());
		if (on) {
			set.add(uid);
		} else {
			set.remove(uid);
		}
		counts(r.store, self);
		counts(r.store, uid);
		return user(r, uid);
	}

	/** uid's followers or the users uid follows (in the order followed), by offset and size. */
	static JsonElement relations(Req r, boolean followers) {
		long uid = Long.parseLong(r.need("uid"));
		r.store.userJson(uid);
		List<Long> ids = new ArrayList<Long>();
		for (Map.Entry<Long, Set<Long>> e : r.store.area(Follows.class).friends.entrySet()) {
			if (followers && e.getValue().contains(uid)) {
				ids.add(e.getKey());
			}
		}
		if (!followers && r.store.area(Follows.class).friends.containsKey(uid)) {
			ids.addAll(r.store.area(Follows.class).friends.get(uid));
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (long id : ids) {
			items.add(user(r, id));
		}
		return StarApi.wrap("users", StarApi.page(r, items));
	}

	/** The verified users, at most size of them. */
	static JsonElement verified(Req r) {
		int size = r.get("size") == null ? 20 : Integer.parseInt(r.get("size"));
		JsonArray out = new JsonArray();
		for (JsonObject u : r.store.users.values()) {
			if (u.has("verified") && u.get("verified").getAsBoolean() && out.size() < size) {
				out.add(user(r, Store.uid(u)));
			}
		}
		return StarApi.wrap("users", out);
	}

	/** Credits the user for sharing message dataid, once per message; answers the user's credit. */
	static JsonElement addCredit(Req r) {
		JsonObject u = r.self();
		int credit = u.has("credit") ? u.get("credit").getAsInt() : 0;
		if (r.store.area(Credits.class).given.add(Store.uid(u) + "/" + r.need("creditType") + "/" + r.need("dataid"))) {
			credit += SHARE_CREDIT;
			u.addProperty("credit", credit);
		}
		JsonObject o = new JsonObject();
		o.addProperty("credit", credit);
		return o;
	}
}
