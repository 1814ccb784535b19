// Stands in for the app's remote API server: the account/* and star/user/* paths.
package com.quaviro.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AccountApi {
	/** Params of star/user/update that are stored under the same key. */
	private static final String[] PLAIN = { "nickName", "gender", "birthday", "location", "star", "description" };

	static void addTo(StubServer s) {
		s.route("account/register", AccountApi::register);
		s.route("account/login", AccountApi::login);
		s.route("account/logout", AccountApi::logout);
		s.route("account/verify_email", AccountApi::verifyEmail);
		s.route("account/get_token_info", AccountApi::tokenInfo);
		s.route("star/user/show", AccountApi::show);
		s.route("star/user/update", AccountApi::update);
	}

	/** {"access_token", "user"} as LogInTask reads it. */
	private static JsonObject session(Req r, long uid) {
		JsonObject o = new JsonObject();
		o.addProperty("access_token", r.store.issueToken(uid));
		o.add("user", r.store.userJson(uid));
		return o;
	}

	static JsonElement register(Req r) {
		String email = r.need("email");
		String nick = r.need("nickname");
		String password = r.need("password");
		if (r.store.findAccount(email) != null) {
			throw new StubServer.ApiError(StubServer.ERROR_EMAIL_TAKEN, "email already registered");
		}
		JsonObject u = r.store.addUser(email, password);
		u.addProperty("nickName", nick);
		JsonObject o = session(r, Store.uid(u));
		o.addProperty("uid", Store.uid(u));
		o.addProperty("email", email);
		return o;
	}

	static JsonElement login(Req r) {
		String account = r.need("username");
		String password = r.need("password");
		JsonObject u = r.store.findAccount(account);
		if (u == null) {
			throw new StubServer.ApiError(StubServer.ERROR_NO_USER, "user does not exist");
		}
		if (!r.store.checkPassword(u, password)) {
			throw new StubServer.ApiError(StubServer.ERROR_PASSWORD, "wrong password");
		}
		return session(r, Store.uid(u));
	}

	static JsonElement logout(Req r) {
		Long uid = r.token == null ? null : r.store.tokens.remove(r.token);
		if (uid == null) {
			throw new StubServer.ApiError(StubServer.ERROR_LOG_OUT, "not logged in");
		}
		JsonObject o = new JsonObject();
		o.addProperty("uid", uid);
		return o;
	}

	static JsonElement verifyEmail(Req r) {
		String email = r.need("email");
		JsonObject o = new JsonObject();
		o.addProperty("email", email);
		o.addProperty("exist", r.store.findAccount(email) != null);
		return o;
	}

	/** The access_token param, else the Bearer token. */
	static JsonElement tokenInfo(Req r) {
		String token = r.get("access_token") != null && !r.get("access_token").isEmpty() ? r.get("access_token") : r.token;
		long uid = Store.uid(r.store.userByToken(token));
		JsonObject o = new JsonObject();
		o.addProperty("access_token", token);
		o.addProperty("uid", uid);
		o.add("user", r.store.userJson(uid));
		return o;
	}

	/** The user of the uid param, else the token's own user. */
	static JsonElement show(Req r) {
		long self = Store.uid(r.self());
		String uid = r.get("uid");
		return r.store.userJson(uid == null || uid.isEmpty() ? self : Long.parseLong(uid));
	}

	static JsonElement update(Req r) {
		JsonObject u = r.self();
		for (String key : PLAIN) {
			if (r.get(key) != null) {
				u.addProperty(key, r.get(key));
			}
		}
		if (r.get("avatarPicId") != null) {
			u.addProperty("smallAvatar", r.base() + "files/" + r.get("avatarPicId"));
			u.addProperty("largeAvatar", r.base() + "files/" + r.get("avatarPicId"));
		}
		if (r.get("bgImageId") != null) {
			u.addProperty("bgImage", r.base() + "files/" + r.get("bgImageId"));
		}
		if (r.get("fanclubId") != null) {
			int id = Integer.parseInt(r.get("fanclubId"));
			u.addProperty("fanclubId", id);
			u.addProperty("fanclub", "");
			for (JsonElement e : r.store.data.getAsJsonArray("clubs")) {
				if (e.getAsJsonObject().get("id").getAsInt() == id) {
					u.addProperty("fanclub", e.getAsJsonObject().get("name").getAsString());
				}
			}
		}
		return r.store.userJson(Store.uid(u));
	}
}
