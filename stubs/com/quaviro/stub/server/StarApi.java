// Stands in for the app's remote API server: the star news, picture, route, member and rank paths.
package com.quaviro.stub.server;

final class StarApi {
	static void addTo(StubServer s) {
	}
}
