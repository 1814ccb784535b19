// Stands in for the app's remote API server: the private message, inbox and push binding paths.
package com.quaviro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChatApi {
	/** A message or inbox entry id that is not the caller's. */
	static final int ERROR_NO_MESSAGE = 20401;
	/** Only verified accounts may send to all fans. */
	static final int ERROR_NOT_VERIFIED = 20402;

	/** Messages (oldest first) and each user's inbox (newest first). */
	static final class State {
		final List<Msg> messages = new ArrayList<Msg>();
		final Map<Long, List<Note>> boxes = new HashMap<Long, List<Note>>();
		long lastId;
	}

	static final class Msg {
		long from, to;
		JsonObject body;
		boolean read;
		/** Users who deleted it from their side. */
		final Set<Long> hidden = new HashSet<Long>();

		long other(long self) {
			return from == self ? to : from;
		}

		boolean seenBy(long uid) {
			return (from == uid || to == uid) && !hidden.contains(uid);
		}
	}

	static final class Note {
		JsonObject body;
		boolean read;
	}

	static void addTo(StubServer s) {
		s.route("star/message/post", ChatApi::post);
		s.route("star/message/conversations", ChatApi::conversations);
		s.route("star/message/delete", ChatApi::delete);
		s.route("star/message/clear", ChatApi::clear);
		s.route("star/message/contacts", ChatApi::contacts);
		s.route("star/box/me", ChatApi::box);
		s.route("star/box/delete", ChatApi::boxDelete);
		s.route("star/box/group_send", ChatApi::groupSend);
		s.route("apns/apn_server", ChatApi::apnServer);
		s.route("apns/bind", ChatApi::bind);
	}

	private static JsonObject success() {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		return o;
	}

	private static int param(Req r, String name, int def) {
		String v = r.get(name);
		return v == null || v.isEmpty() ? def : Integer.parseInt(v);
	}

	/** The page of offset and size (default 20) of a list. */
	private static <T> List<T> page(Req r, List<T> all) {
		int offset = Math.min(param(r, "offset", 0), all.size());
		return all.subList(offset, Math.min(all.size(), offset + param(r, "size", 20)));
	}

	/** A user as "user" objects in lists carry it: uid, nickName, smallAvatar, artist. */
	static JsonObject brief(Store store, long uid) {
		JsonObject u = store.userJson(uid), o = new JsonObject();
		for (String key : new String[] { "uid", "nickName", "smallAvatar", "artist" }) {
			if (u.has(key)) {
				o.add(key, u.get(key));
			}
		}
		return o;
	}

	/**
	 * Puts a notice in a user's inbox, as star/box/me answers it (read by ResultParser.parseBox):
	 * source, sourceName, content, data (sid, cid, msg ...), createdAt and the user it came from.
	 * Other areas call this for comments, likes, follows and mentions.
	 */
	static JsonObject addNote(Store store, long to, String source, long fromUid, String content, JsonObject data) {
		State st = store.area(State.class);
		JsonObject o = new JsonObject();
		o.addProperty("id", ++st.lastId);
		o.addProperty("source", source);
		JsonObject from = brief(store, fromUid);
		o.addProperty("sourceName", from.has("nickName") ? from.get("nickName").getAsString() : "");
		o.addProperty("content", content);
		o.add("data", data != null ? data : new JsonObject());
		o.addProperty("createdAt", System.currentTimeMillis());
		o.add("user", from);
		Note n = new Note();
		n.body = o;
		List<Note> box = st.boxes.get(to);
		if (box == null) {
			st.boxes.put(to, box = new ArrayList<Note>());
		}
		box.add(0, n);
		return o;
	}

	/**
	 * A note of an event on an item to the user it concerns, unless that user did it: data holds
	 * the item's id under key (sid, newsId, imageId, traceId: what BoxInfoAdapter opens) and msg.
	 */
	static void noteOn(Store store, long to, String source, long fromUid, String content, String key, long id, String msg) {
		if (to != fromUid) {
			JsonObject data = new JsonObject();
			data.addProperty(key, id);
			data.addProperty("msg", msg);
			addNote(store, to, source, fromUid, content, data);
		}
	}

	/** Notes to the users a message or comment mentions (uids "12,34"). */
	static void noteMentions(Store store, String mentions, String source, long fromUid, String text, String key, long id) {
		for (long uid : store.knownUsers(mentions)) {
			noteOn(store, uid, source, fromUid, text, key, id, "");
		}
	}

	/** Unread messages to the user (for star/remind/unread_count). */
	static int unreadMessages(Store store, long uid) {
		int n = 0;
		for (Msg m : store.area(State.class).messages) {
			n += m.to == uid && !m.read && m.seenBy(uid) ? 1 : 0;
		}
		return n;
	}

	/** Inbox entries the user has not listed yet (for star/remind/unread_count). */
	static int unreadNotes(Store store, long uid) {
		int n = 0;
		List<Note> box = store.area(State.class).boxes.get(uid);
		for (Note note : box != null ? box : new ArrayList<Note>()) {
			n += note.read ? 0 : 1;
		}
		return n;
	}

	/**
	 * uid (the receiver), then text, pid (an uploaded picture), audioId (an uploaded voice clip)
	 * or emoticons (ids of pack emoticons, "3,5,"): the message as ResultParser.parseChat reads it.
	 */
	static JsonElement post(Req r) {
		long self = Store.uid(r.self());
		long to = Long.parseLong(r.need("uid"));
		r.store.userJson(to); // an unknown receiver answers ERROR_NO_USER
		String text = r.get("text"), pid = r.get("pid"), audio = r.get("audioId");
		if (empty(text) && empty(pid) && empty(audio)) {
			throw new StubServer.ApiError(StubServer.ERROR_MISSING_PARAM, "missing parameter: text");
		}
		State st = r.store.area(State.class);
		Msg m = new Msg();
		m.from = self;
		m.to = to;
		m.body = new JsonObject();
		m.body.addProperty("id", ++st.lastId);
		m.body.addProperty("from", String.valueOf(self));
		m.body.addProperty("to", String.valueOf(to));
		m.body.addProperty("text", empty(text) ? "" : text);
		if (!empty(pid)) {
			m.body.addProperty("image", r.base() + "files/" + pid);
		}
		if (!empty(audio)) {
			// the app plays a chat voice clip only when its url names mp3
			m.body.addProperty("audioUrl", r.base() + "files/" + audio + "?format=mp3");
		}
		if (!empty(r.get("emoticons"))) {
			m.body.add("emoticons", emoticons(r, r.get("emoticons").split(",")));
		}
		m.body.addProperty("createAt", System.currentTimeMillis());
		st.messages.add(m);
		return m.body;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/** The pack emoticons (data.json "media" packs) of the ids: {id, name, img}. */
	private static JsonArray emoticons(Req r, String[] ids) {
		JsonArray out = new JsonArray();
		JsonObject media = r.store.data.getAsJsonObject("media");
		JsonArray packs = media != null && media.has("packs") ? media.getAsJsonArray("packs") : new JsonArray();
		for (String id : ids) {
			for (JsonElement p : packs) {
				for (JsonElement e : p.getAsJsonObject().getAsJsonArray("emoticons")) {
					JsonObject em = e.getAsJsonObject();
					if (id.trim().equals(em.get("id").getAsString())) {
						JsonObject o = em.deepCopy();
						o.addProperty("img", r.base() + "files/" + em.get("img").getAsString());
						out.add(o);
					}
				}
			}
		}
		return out;
	}

	/** {"messages": [...]}: the conversation with uid, newest first; the caller has now read it. */
	static JsonElement conversations(Req r) {
		long self = Store.uid(r.self());
		long other = Long.parseLong(r.need("uid"));
		List<JsonObject> all = new ArrayList<JsonObject>();
		List<Msg> messages = r.store.area(State.class).messages;
		for (int i = messages.size() - 1; i >= 0; i--) {
			Msg m = messages.get(i);
			if (m.seenBy(self) && m.other(self) == other) {
				m.read |= m.to == self;
				all.add(m.body);
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject o : page(r, all)) {
			out.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("messages", out);
		return o;
	}

	/** Deletes the message mid from the caller's side. */
	static JsonElement delete(Req r) {
		long self = Store.uid(r.self());
		long id = Long.parseLong(r.need("mid"));
		for (Msg m : r.store.area(State.class).messages) {
			if (m.body.get("id").getAsLong() == id && m.seenBy(self)) {
				m.hidden.add(self);
				return success();
			}
		}
		throw new StubServer.ApiError(ERROR_NO_MESSAGE, "message does not exist");
	}

	/** Deletes the whole conversation with uid from the caller's side. */
	static JsonElement clear(Req r) {
		long self = Store.uid(r.self());
		long other = Long.parseLong(r.need("uid"));
		for (Msg m : r.store.area(State.class).messages) {
			if (m.seenBy(self) && m.other(self) == other) {
				m.hidden.add(self);
			}
		}
		return success();
	}

	/** {"contacts": [{user, lastMsg, unreadCount}]}: one per conversation, the latest first. */
	static JsonElement contacts(Req r) {
		long self = Store.uid(r.self());
		Map<Long, JsonObject> byUser = new LinkedHashMap<Long, JsonObject>();
		List<Msg> messages = r.store.area(State.class).messages;
		for (int i = messages.size() - 1; i >= 0; i--) {
			Msg m = messages.get(i);
			if (!m.seenBy(self)) {
				continue;
			}
			JsonObject c = byUser.get(m.other(self));
			if (c == null) {
				c = new JsonObject();
				c.add("user", brief(r.store, m.other(self)));
				c.add("lastMsg", m.body);
				c.addProperty("unreadCount", 0);
				byUser.put(m.other(self), c);
			}
			if (m.to == self && !m.read) {
				c.addProperty("unreadCount", c.get("unreadCount").getAsInt() + 1);
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject c : page(r, new ArrayList<JsonObject>(byUser.values()))) {
			out.add(c);
		}
		JsonObject o = new JsonObject();
		o.add("contacts", out);
		return o;
	}

	/** {"notifications": [...]}: the caller's inbox, newest first; the entries listed are read. */
	static JsonElement box(Req r) {
		List<Note> box = r.store.area(State.class).boxes.get(Store.uid(r.self()));
		JsonArray out = new JsonArray();
		for (Note n : page(r, box != null ? box : new ArrayList<Note>())) {
			n.read = true;
			out.add(n.body);
		}
		JsonObject o = new JsonObject();
		o.add("notifications", out);
		return o;
	}

	static JsonElement boxDelete(Req r) {
		List<Note> box = r.store.area(State.class).boxes.get(Store.uid(r.self()));
		long id = Long.parseLong(r.need("id"));
		for (Note n : box != null ? box : new ArrayList<Note>()) {
			if (n.body.get("id").getAsLong() == id) {
				box.remove(n);
				return success();
			}
		}
		throw new StubServer.ApiError(ERROR_NO_MESSAGE, "notice does not exist");
	}

	/** A verified account's announcement (msg), sent from its fans list: put in its fans' inboxes as "groupSend". */
	static JsonElement groupSend(Req r) {
		JsonObject self = r.self();
		String msg = r.need("msg");
		if (!self.has("verified") || !self.get("verified").getAsBoolean()) {
			throw new StubServer.ApiError(ERROR_NOT_VERIFIED, "only verified accounts may send announcements");
		}
		for (long uid : new ArrayList<Long>(r.store.users.keySet())) {
			if (WallApi.follows(r.store, uid, Store.uid(self))) {
				JsonObject data = new JsonObject();
				data.addProperty("msg", msg);
				addNote(r.store, uid, "groupSend", Store.uid(self), msg, data);
			}
		}
		return success();
	}

	/** {"ip", "port"} of the XMPP push server (data.json "chat"), read by GetApnsServerTask. */
	static JsonElement apnServer(Req r) {
		return r.store.data.getAsJsonObject("chat").getAsJsonObject("apn_server").deepCopy();
	}

	/**
	 * Binds the device_token to the caller: "gt-" + id for the Getui SDK as "getuiToken", else the
	 * XMPP device as "deviceToken", each push channel apart; an empty one unbinds both. Without an
	 * access token (a log-out) the device_token leaves whoever holds it.
	 */
	static JsonElement bind(Req r) {
		String token = r.get("device_token");
		String key = token != null && token.startsWith("gt-") ? "getuiToken" : "deviceToken";
		if (r.token == null) {
			for (JsonObject u : r.store.users.values()) {
				if (u.has(key) && u.get(key).getAsString().equals(token)) {
					u.remove(key);
				}
			}
			return success();
		}
		JsonObject self = r.self();
		if (empty(token)) {
			self.remove("deviceToken");
			self.remove("getuiToken");
		} else {
			self.addProperty(key, token);
		}
		return success();
	}
}
