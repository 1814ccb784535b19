// Plain stand-in for the Getui SDK's configuration flags.
package sdk.push.core.base.data;

public class SdkConfig {
	public static boolean coordinatorEnabled = true;
}
