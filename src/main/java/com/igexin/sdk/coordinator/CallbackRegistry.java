/*
 * Process-wide map from package name to its ServiceBinding. SdkMsgService puts an entry before
 * binding, and BindConnection and BindHandler read it. A later put for the same package replaces
 * the earlier entry.
 */
package com.igexin.sdk.coordinator;

import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry {

    public static CallbackRegistry instance;
    private Map bindings;

    public CallbackRegistry() {
        bindings = new HashMap();
    }

    public static CallbackRegistry getInstance() {
        if(instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    /**
     * Returns null for a package that was never put.
     */
    public ServiceBinding get(String pkgName) {
        return (ServiceBinding) bindings.get(pkgName);
    }

    public void put(String pkgName, ServiceBinding serviceBinding) {
        bindings.put(pkgName, serviceBinding);
    }

}
