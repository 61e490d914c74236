package com.netease.lava.nertc.sdk;

/**
 * Stand-in for NetEase NERtc, which is not served: what comes with a user's join, with only the
 * field the app reads (the custom info the user joined with).
 */
public class NERtcUserJoinExtraInfo {
    public String customInfo;

    @Override
    public String toString() {
        return "NERtcUserJoinExtraInfo{customInfo=" + customInfo + "}";
    }
}
