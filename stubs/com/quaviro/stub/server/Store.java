// Stands in for the app's remote API server: its in-memory state and its read-only data file.
package com.quaviro.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Store {
	static final String DATA = "com/quaviro/stub/server/data.json";
	/** Read-only content (data.json). */
	public final JsonObject data = load();
	/** Users by uid, as answered (no password). */
	public final Map<Long, JsonObject> users = new LinkedHashMap<Long, JsonObject>();
	final Map<Long, String> passwords = new HashMap<Long, String>();
	/** Access token to uid. */
	public final Map<String, Long> tokens = new HashMap<String, Long>();
	/** The last verification code sent to each phone number, until it is used. */
	public final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();
	private long lastUid;
	/** Each area's own state, made on first use. */
	private final Map<Class<?>, Object> areas = new HashMap<Class<?>, Object>();

	Store() {
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject().deepCopy();
			users.put(u.get("uid").getAsLong(), u);
			lastUid = Math.max(lastUid, u.get("uid").getAsLong());
		}
	}

	/** From the class path, else from stubs/ under the working directory. */
	private static JsonObject load() {
		try {
			InputStream in = Store.class.getClassLoader().getResourceAsStream(DATA);
			if (in == null) {
				in = Files.newInputStream(Paths.get("stubs", DATA));
			}
			try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				return JsonParser.parseReader(r).getAsJsonObject();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + DATA, e);
		}
	}

	/** A new user; email null for one that signs in by phone or another site. */
	public JsonObject addUser(String email, String password) {
		JsonObject u = new JsonObject();
		u.addProperty("uid", ++lastUid);
		if (email != null) {
			u.addProperty("email", email);
		}
		u.addProperty("artist", false);
		u.addProperty("statusesCount", 0);
		u.addProperty("likeCount", 0);
		u.addProperty("createdAt", CommonApi.format("yyyy-MM-dd HH:mm:ss"));
		users.put(lastUid, u);
		passwords.put(lastUid, password);
		return u;
	}

	public static long uid(JsonObject user) {
		return user.get("uid").getAsLong();
	}

	/** The user whose email or mobile is the account, else null. */
	public JsonObject findAccount(String account) {
		for (JsonObject u : users.values()) {
			if (account.equals(str(u, "email")) || account.equals(str(u, "mobile"))) {
				return u;
			}
		}
		return null;
	}

	public boolean checkPassword(JsonObject user, String password) {
		return password.equals(passwords.get(uid(user)));
	}

	public void setPassword(JsonObject user, String password) {
		passwords.put(uid(user), password);
	}

	/** Ends every session of the user. */
	public void revokeTokens(long uid) {
		tokens.values().removeIf(t -> t == uid);
	}

	/** Sends (keeps) a new six-digit code for the phone. */
	public void sendCode(String phone) {
		codes.put(phone, String.format("%06d", random.nextInt(1000000)));
	}

	public String issueToken(long uid) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, uid);
		return token;
	}

	public JsonObject userByToken(String token) {
		Long uid = token == null ? null : tokens.get(token);
		if (uid == null) {
			throw new StubServer.ApiError(StubServer.ERROR_ACCESS_TOKEN, "invalid access token");
		}
		return users.get(uid);
	}

	/** The user as answered in "user" objects, "expire" worked out; unknown uid answers ERROR_NO_USER. */
	public JsonObject userJson(long uid) {
		JsonObject u = users.get(uid);
		if (u == null) {
			throw new StubServer.ApiError(StubServer.ERROR_NO_USER, "user does not exist");
		}
		expire(u);
		return u.deepCopy();
	}

	/** The known users of a uid list ("12,34"; null or empty: none), in its order. */
	public List<Long> knownUsers(String uids) {
		List<Long> out = new ArrayList<Long>();
		for (String uid : uids == null ? new String[0] : uids.split(",")) {
			if (!uid.trim().isEmpty() && users.containsKey(Long.parseLong(uid.trim()))) {
				out.add(Long.parseLong(uid.trim()));
			}
		}
		return out;
	}

	/** Sets a member's "expire" from the stored expiry (vipExpire). */
	static void expire(JsonObject u) {
		if (u.has("vipMember") && u.get("vipMember").getAsBoolean() && u.has("vipExpire")) {
			u.addProperty("expire", u.get("vipExpire").getAsLong() < System.currentTimeMillis());
		}
	}

	/** The state object of one area of paths (a class with a no-argument constructor). */
	public synchronized <T> T area(Class<T> type) {
		Object state = areas.get(type);
		if (state == null) {
			try {
				state = type.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			areas.put(type, state);
		}
		return type.cast(state);
	}

	static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : null;
	}
}
