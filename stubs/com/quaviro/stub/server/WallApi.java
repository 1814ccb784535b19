// Stands in for the app's remote API server: the message wall, comment, topic, friendship and search paths.
package com.quaviro.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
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
		s.route("star/friendships/create", r -> follow(r, true));
		s.route("star/friendships/delete", r -> follow(r, false));
		s.route("star/user/credit/add", WallApi::addCredit);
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
