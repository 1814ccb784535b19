// Stands in for the app's remote API server: the private message, inbox and push binding paths.
package com.quaviro.stub.server;

final class ChatApi {
	static void addTo(StubServer s) {
	}
}
