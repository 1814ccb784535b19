// Plain stand-in for the Getui SDK's store of client app states, kept in memory.
package sdk.push.core.base.data;

import com.igexin.sdk.coordinator.ClientState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClientStateStore {
	private static ClientStateStore instance;
	private final Map<String, ClientState> states = new HashMap<String, ClientState>();

	public static synchronized ClientStateStore getInstance() {
		if (instance == null) {
			instance = new ClientStateStore();
		}
		return instance;
	}

	/** The stored state of a package; a new one (no token, expired, no actions) when none is stored. */
	public synchronized ClientState getClientState(String pkgName) {
		ClientState state = states.get(pkgName);
		if (state == null) {
			state = new ClientState();
			state.setPackageName(pkgName);
			state.setActions(new ArrayList());
		}
		return state;
	}

	public synchronized void saveClientState(String pkgName, ClientState state) {
		states.put(pkgName, state);
	}

	/** True when the signature equals the key stored for that package. */
	public synchronized boolean checkSignature(String pkgName, String signature) {
		return signature != null && signature.equals(getClientState(pkgName).getKey());
	}
}
