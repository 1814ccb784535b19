/*
 * Operations a client package can be granted; checkStatus matches a requested one against the
 * package's granted list.
 */
package com.igexin.sdk.coordinator;

/**
 * 功能权限
 */
public enum ServiceAction {
    START_SERVICE,
    STOP_SERVICE,
    IS_STARTED,
    SET_SILENTTIME
}
