// Stands in for the app's remote API server: the wallpaper, membership, product and payment paths.
package com.quaviro.stub.server;

final class MemberApi {
	static void addTo(StubServer s) {
	}
}
