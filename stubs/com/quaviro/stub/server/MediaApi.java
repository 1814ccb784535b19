// Stands in for the app's remote API server: the upload, emoticon pack and file paths.
package com.quaviro.stub.server;

final class MediaApi {
	static void addTo(StubServer s) {
	}
}
