package com.netease.lava.nertc.sdk;

/**
 * Stand-in for NetEase NERtc, which is not served: what comes with a user's leave. The app reads
 * none of its fields.
 */
public class NERtcUserLeaveExtraInfo {
}
