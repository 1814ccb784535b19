// Stands in for the app's remote API server: the interview and question box paths.
package com.quaviro.stub.server;

final class InterviewApi {
	static void addTo(StubServer s) {
	}
}
