/*
 * Holds a host and port read once from JSON in the constructor; there are no setters, so both
 * values are fixed after construction.
 */
package com.quaviro.starapp.entity;

import org.json.JSONObject;

public class ApnsServerInfo {
    private String ip;
    private int    port;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public ApnsServerInfo(JSONObject json) {
        if (json != null) {
            ip = json.optString("ip");
            // A missing key, or a null json, leaves port 0; ip stays null only when json itself is
            // null.
            port = json.optInt("port", 0);
        }
    }

    @Override
    public String toString() {
        return "ApnsServerInfo:" + ip + "," + port;
    }
}
