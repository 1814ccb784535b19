// Stands in for the app's remote API server: the fan sign-in period and sign diary paths.
package com.quaviro.stub.server;

final class ThumbApi {
	static void addTo(StubServer s) {
	}
}
