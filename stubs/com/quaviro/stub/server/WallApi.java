// Stands in for the app's remote API server: the message wall, comment, topic, friendship and search paths.
package com.quaviro.stub.server;

final class WallApi {
	static void addTo(StubServer s) {
	}
}
