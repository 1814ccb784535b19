// Stands in for the app's remote API server: a small HTTP server on 127.0.0.1 with its state in memory.
package com.quaviro.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers each path ("account/login" for "/account/login.json") from the routing table. Requests
 * are served one at a time, so the state needs no locks.
 */
public class StubServer {
	public static final int ERROR_MISSING_PARAM = 20001;
	public static final int ERROR_NO_USER = 20003;
	public static final int ERROR_PASSWORD = 20004;
	public static final int ERROR_EMAIL_TAKEN = 20005;
	/** The app's ErrorInfo.ERROR_ACCESS_TOKEN: unknown or missing token. */
	public static final int ERROR_ACCESS_TOKEN = 20006;
	/** The app's StarAppParams.ERROR_LOG_OUT: logout without a session. */
	public static final int ERROR_LOG_OUT = 20314;
	public static final int ERROR_NO_PATH = 404;
	public static final int ERROR_SERVER = 500;

	public interface Handler {
		JsonElement handle(Req r);
	}

	/** Thrown by a handler to answer an error_code body. */
	public static class ApiError extends RuntimeException {
		final int code;

		public ApiError(int code, String error) {
			super(error);
			this.code = code;
		}
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	public final Store store = new Store();
	private HttpServer server;

	public StubServer() {
		CommonApi.addTo(this);
		AccountApi.addTo(this);
		MediaApi.addTo(this);
		WallApi.addTo(this);
		StarApi.addTo(this);
		ChatApi.addTo(this);
		InterviewApi.addTo(this);
		AlarmApi.addTo(this);
		MemberApi.addTo(this);
		ThumbApi.addTo(this);
		HomeApi.addTo(this);
	}

	/** A path ending in "/*" (e.g. "files/*") answers every path under it. */
	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** Starts on 127.0.0.1; port 0 takes a free port. Returns the port listened on. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::serve);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		JsonElement body;
		Req r = new Req(ex, store);
		Handler handler = routes.containsKey(r.path) ? routes.get(r.path) : routes.get(r.path.replaceFirst("/.*", "/*"));
		try {
			if (handler == null) {
				status = 404;
				throw new ApiError(ERROR_NO_PATH, "no such path: " + r.path);
			}
			body = handler.handle(r);
		} catch (ApiError e) {
			status = e.code == ERROR_NO_PATH ? 404 : status;
			body = error(r, e.code, e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			body = error(r, ERROR_SERVER, String.valueOf(e));
		}
		boolean raw = r.raw != null && status == 200;
		byte[] out = raw ? r.raw : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", raw ? r.rawType : "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** The body that the app's ErrorInfo.fromJson reads. */
	static JsonObject error(Req r, int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("request", "/" + r.path + ".json");
		o.addProperty("error_code", code);
		o.addProperty("error", message);
		o.addProperty("display_message", message);
		return o;
	}

	public static void main(String[] args) throws IOException {
		int port = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 5000);
		System.out.println("API stand-in listening on http://127.0.0.1:" + port + "/");
	}
}
