// Stands in for the app's remote API server: the account/* and star/user/* paths.
package com.quaviro.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

final class AccountApi {
	static final int ERROR_PHONE_TAKEN = 20007;
	static final int ERROR_CODE = 20008;
	/** Params of star/user/update that are stored under the same key. */
	private static final String[] PLAIN = { "nickName", "gender", "birthday", "location", "star", "description" };

	/** The other sites' accounts ("SINA:opuid") and the uid each signs in to. */
	static final class State {
		final Map<String, Long> open = new HashMap<String, Long>();
	}

	static void addTo(StubServer s) {
		s.route("account/register", AccountApi::register);
		s.route("account/login", AccountApi::login);
		s.route("account/logout", AccountApi::logout);
		s.route("account/verify_email", AccountApi::verifyEmail);
		s.route("account/bind_email", AccountApi::bindEmail);
		s.route("account/login_by_open", AccountApi::loginByOpen);
		s.route("account/check_phone", AccountApi::checkPhone);
		s.route("product/send_code", AccountApi::sendCode);
		s.route("account/register_by_phone", AccountApi::registerByPhone);
		s.route("account/bind_phone", AccountApi::bindPhone);
		s.route("account/change_bind_phone", AccountApi::bindPhone);
		s.route("account/reset/password", AccountApi::resetPassword);
		s.route("account/change/password", AccountApi::changePassword);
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

	/** A password param; with ise=true it came Base64-encoded (EncodeUtils). */
	static String password(Req r, String name) {
		String p = r.need(name);
		return "true".equals(r.get("ise")) ? new String(Base64.getDecoder().decode(p), StandardCharsets.UTF_8) : p;
	}

	static JsonObject success(String token) {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		o.addProperty("access_token", token);
		return o;
	}

	static JsonElement register(Req r) {
		String email = r.need("email");
		String nick = r.need("nickname");
		String password = password(r, "password");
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
		String password = password(r, "password");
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

	/**
	 * Gives the session's account (one signed in from another site) an email and password; an email
	 * already registered is the account to join instead, with its password.
	 */
	static JsonElement bindEmail(Req r) {
		JsonObject self = r.self();
		String email = r.need("email");
		String password = password(r, "password");
		JsonObject u = r.store.findAccount(email);
		if (u == null) {
			self.addProperty("email", email);
			r.store.setPassword(self, password);
			return session(r, Store.uid(self));
		}
		if (!r.store.checkPassword(u, password)) {
			throw new StubServer.ApiError(StubServer.ERROR_PASSWORD, "wrong password");
		}
		r.store.area(State.class).open.replaceAll((k, uid) -> uid == Store.uid(self) ? Store.uid(u) : uid);
		return session(r, Store.uid(u));
	}

	/** Signs in with another site's account; its first sign-in makes a new account. */
	static JsonElement loginByOpen(Req r) {
		String key = r.need("optype") + ":" + r.need("opuid");
		r.need("token");
		Map<String, Long> open = r.store.area(State.class).open;
		if (!open.containsKey(key)) {
			open.put(key, Store.uid(r.store.addUser(null, null)));
		}
		return session(r, open.get(key));
	}

	/** {"codeValidTime", "actionInterval"} in seconds, as MobileBindItem reads them. */
	static JsonObject codeSent(Req r, String phone) {
		r.store.sendCode(phone);
		JsonObject o = new JsonObject();
		o.addProperty("codeValidTime", 600);
		o.addProperty("actionInterval", 60);
		return o;
	}

	/** A phone number for a new account or to bind: it must be free; a code is sent to it. */
	static JsonElement checkPhone(Req r) {
		String phone = r.need("phone");
		if (r.store.findAccount(phone) != null) {
			throw new StubServer.ApiError(ERROR_PHONE_TAKEN, "phone number already registered");
		}
		return codeSent(r, phone);
	}

	/** Sends a code; for a password reset the number must be an account's. */
	static JsonElement sendCode(Req r) {
		String phone = r.need("phone");
		if ("resetPassword".equals(r.get("type")) && r.store.findAccount(phone) == null) {
			throw new StubServer.ApiError(StubServer.ERROR_NO_USER, "no account has this phone number");
		}
		return codeSent(r, phone);
	}

	/** The code param must be the last one sent to the phone; it is used up. */
	static void useCode(Req r, String phone) {
		if (!r.need("code").equals(r.store.codes.get(phone))) {
			throw new StubServer.ApiError(ERROR_CODE, "wrong verification code");
		}
		r.store.codes.remove(phone);
	}

	static JsonElement registerByPhone(Req r) {
		String phone = r.need("phone");
		useCode(r, phone);
		if (r.store.findAccount(phone) != null) {
			throw new StubServer.ApiError(ERROR_PHONE_TAKEN, "phone number already registered");
		}
		JsonObject u = r.store.addUser(null, null);
		u.addProperty("mobile", phone);
		return session(r, Store.uid(u));
	}

	/** Binds the phone to the session's account, or replaces the bound one. */
	static JsonElement bindPhone(Req r) {
		JsonObject self = r.self();
		String phone = r.need("phone");
		useCode(r, phone);
		JsonObject u = r.store.findAccount(phone);
		if (u != null && u != self) {
			throw new StubServer.ApiError(ERROR_PHONE_TAKEN, "phone number already registered");
		}
		self.addProperty("mobile", phone);
		JsonObject o = new JsonObject();
		o.addProperty("access_token", r.token);
		o.addProperty("bindResultStatus", 1);
		return o;
	}

	/** A new password by a code sent to the account's phone: its sessions end, a new one starts. */
	static JsonElement resetPassword(Req r) {
		String phone = r.need("phone");
		useCode(r, phone);
		JsonObject u = r.store.findAccount(phone);
		if (u == null) {
			throw new StubServer.ApiError(StubServer.ERROR_NO_USER, "no account has this phone number");
		}
		r.store.setPassword(u, password(r, "password"));
		r.store.revokeTokens(Store.uid(u));
		return success(r.store.issueToken(Store.uid(u)));
	}

	/** The old password must match; every session ends but a new one, answered. */
	static JsonElement changePassword(Req r) {
		JsonObject self = r.self();
		if (!r.store.checkPassword(self, password(r, "password"))) {
			throw new StubServer.ApiError(StubServer.ERROR_PASSWORD, "wrong password");
		}
		r.store.setPassword(self, password(r, "newPassword"));
		r.store.revokeTokens(Store.uid(self));
		return success(r.store.issueToken(Store.uid(self)));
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

	/** The user of the uid param, else the token's own user, with the counts and whether each follows the other. */
	static JsonElement show(Req r) {
		long self = Store.uid(r.self());
		String uid = r.get("uid");
		return WallApi.user(r, uid == null || uid.isEmpty() ? self : Long.parseLong(uid));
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
