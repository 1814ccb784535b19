// Stands in for the app's remote API server: the home screen, radio, shake and live paths.
package com.quaviro.stub.server;

final class HomeApi {
	static void addTo(StubServer s) {
	}
}
