// Stands in for the app's remote API server: the common/* paths and the site's web pages (artist/*, lottery, data plan, member).
package com.quaviro.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CommonApi {
	/** The feedback sent, oldest first. */
	public static final class State {
		public final List<JsonObject> feedback = new ArrayList<JsonObject>();
	}

	static void addTo(StubServer s) {
		s.route("common/feedback", CommonApi::feedback);
		s.route("common/time", CommonApi::time);
		s.route("common/resources", CommonApi::resources);
		s.route("common/app_version", CommonApi::appVersion);
		s.route("artist/*", CommonApi::page);
		s.route("lottery.html", CommonApi::page);
		s.route("product/subscribe_view", CommonApi::page);
		s.route("vip", CommonApi::page);
		s.route("vip/member", CommonApi::page);
		s.route("star/common/resource", CommonApi::starResource);
	}

	static String format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	/** {"time":"yyyy/MM/dd HH:mm:ss"}, read by GetTimeTask and SecurityLinkHelper. */
	static JsonElement time(Req r) {
		JsonObject o = new JsonObject();
		o.addProperty("time", format("yyyy/MM/dd HH:mm:ss"));
		return o;
	}

	/** {"custom":{...}}, read by CommonResourceTask / ResourceInfo. */
	static JsonElement resources(Req r) {
		JsonObject o = new JsonObject();
		o.add("custom", r.store.data.getAsJsonObject("resources").deepCopy());
		return o;
	}

	/** The published version record, read by UpdateAppTask / UpdateInfo; url is made absolute. */
	static JsonElement appVersion(Req r) {
		JsonObject o = r.store.data.getAsJsonObject("app_version").deepCopy();
		o.addProperty("url", r.base() + o.get("url").getAsString());
		return o;
	}

	/** The resource rname of data.json's "star_resource" (TopMsgHelper: the star's uid, the share picture); urls made absolute. */
	static JsonElement starResource(Req r) {
		JsonObject o = r.store.data.getAsJsonObject("star_resource").getAsJsonObject(r.need("rname"));
		if (o == null) {
			throw new StubServer.ApiError(StubServer.ERROR_NO_PATH, "no such resource: " + r.get("rname"));
		}
		o = o.deepCopy();
		if (o.has("weibo_share")) {
			o.addProperty("weibo_share", r.base() + o.get("weibo_share").getAsString());
		}
		return o;
	}

	/**
	 * A page of data.json's "pages" as HTML (the credit rules and copyright, home's lottery and data plan,
	 * the member pages, the member terms): the page of its path and "type" where data.json has one, else
	 * of its path; others answer no such path.
	 */
	static JsonElement page(Req r) {
		JsonObject pages = r.store.data.getAsJsonObject("pages");
		JsonObject page = pages.getAsJsonObject(r.path + "?type=" + r.get("type"));
		page = page != null ? page : pages.getAsJsonObject(r.path);
		if (page == null) {
			throw new StubServer.ApiError(StubServer.ERROR_NO_PATH, "no such page: " + r.path);
		}
		String title = page.get("title").getAsString();
		String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
				+ page.get("text").getAsString() + "</p></body></html>";
		return r.answer("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** Keeps the text and the email to answer to; answers what was kept. */
	static JsonElement feedback(Req r) {
		JsonObject o = new JsonObject();
		o.addProperty("content", r.need("content"));
		o.addProperty("email", r.need("email"));
		o.addProperty("createdAt", format("yyyy-MM-dd HH:mm:ss"));
		r.store.area(State.class).feedback.add(o);
		return o.deepCopy();
	}
}
