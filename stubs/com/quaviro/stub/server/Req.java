// Stands in for the app's remote API server: one request, with its form params and Bearer token.
package com.quaviro.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
	private static final Pattern TYPE = Pattern.compile("(?i)content-type:\\s*([^\r\n;]+)");
	/** The path without the leading "/" and the ".json" suffix, e.g. "account/login". */
	public final String path;
	/** The token of an "Authorization: Bearer ..." header, else null. */
	public final String token;
	/** Query params, then url-encoded or multipart (text fields) body params. */
	public final Map<String, String> params = new HashMap<String, String>();
	/** File parts of a multipart body, by field name. */
	public final Map<String, Upload> files = new HashMap<String, Upload>();
	public final Store store;
	private final String base;
	/** A body other than JSON that the handler answers (see answer). */
	byte[] raw;
	String rawType;

	/** One uploaded file: the name the client gave, its content type and its bytes. */
	public static final class Upload {
		public final String name;
		public final String type;
		public final byte[] data;

		Upload(String name, String type, byte[] data) {
			this.name = name;
			this.type = type;
			this.data = data;
		}
	}

	Req(HttpExchange ex, Store store) throws IOException {
		this.store = store;
		String p = ex.getRequestURI().getPath().substring(1);
		path = p.endsWith(".json") ? p.substring(0, p.length() - 5) : p;
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		String t = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
		token = t.length() > 0 ? t : null;
		String host = ex.getRequestHeaders().getFirst("Host");
		base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
		form(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(new String(body, StandardCharsets.ISO_8859_1), type);
		} else {
			form(new String(body, StandardCharsets.ISO_8859_1));
		}
	}

	private void form(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private void multipart(String body, String type) {
		String b = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		for (String part : body.split(Pattern.quote("--" + b))) {
			int i = part.indexOf("\r\n\r\n");
			String head = i < 0 ? "" : part.substring(0, i);
			Matcher m = NAME.matcher(head);
			if (!m.find()) {
				continue;
			}
			String v = part.substring(i + 4);
			v = v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v;
			Matcher f = FILENAME.matcher(head);
			if (f.find()) {
				Matcher t = TYPE.matcher(head);
				files.put(m.group(1), new Upload(f.group(1), t.find() ? t.group(1).trim() : "application/octet-stream",
						v.getBytes(StandardCharsets.ISO_8859_1)));
				continue;
			}
			params.put(m.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	/** The param, or null. */
	public String get(String name) {
		return params.get(name);
	}

	/** The param; a missing or empty one answers ERROR_MISSING_PARAM. */
	public String need(String name) {
		String v = params.get(name);
		if (v == null || v.isEmpty()) {
			throw new StubServer.ApiError(StubServer.ERROR_MISSING_PARAM, "missing parameter: " + name);
		}
		return v;
	}

	/** The user of the Bearer token; an unknown token answers ERROR_ACCESS_TOKEN. */
	public JsonObject self() {
		return store.userByToken(token);
	}

	/** Answers these bytes with this content type instead of the handler's JSON. */
	public JsonObject answer(String type, byte[] body) {
		rawType = type;
		raw = body;
		return null;
	}

	/** "http://host:port/" as the client addressed this server. */
	public String base() {
		return base;
	}
}
