// Stands in for the app's remote API server: the alarm song and ring tone paths.
package com.quaviro.stub.server;

final class AlarmApi {
	static void addTo(StubServer s) {
	}
}
