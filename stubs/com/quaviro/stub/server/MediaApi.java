// Stands in for the app's remote API server: the upload, emoticon pack and file paths.
package com.quaviro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Only the upload paths the sign-in jobs need: each upload gets a new name under files/. */
final class MediaApi {
	static final class State {
		int last;
	}

	static void addTo(StubServer s) {
		s.route("upload/image", r -> uploaded(r, "pid", ".png"));
		s.route("upload/audio", r -> uploaded(r, "audioId", ".amr"));
		s.route("upload/images", r -> {
			JsonArray a = new JsonArray();
			a.add(uploaded(r, "id", ".png"));
			return a;
		});
	}

	/** {key: name, "url"}, read by UploadFileTask and ResultParser.parseUploadPic. */
	private static JsonObject uploaded(Req r, String key, String ext) {
		r.self();
		String name = "up" + (++r.store.area(State.class).last) + ext;
		JsonObject o = new JsonObject();
		o.addProperty(key, name);
		o.addProperty("url", r.base() + "files/" + name);
		return o;
	}
}
