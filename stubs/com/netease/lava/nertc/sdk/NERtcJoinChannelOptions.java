package com.netease.lava.nertc.sdk;

/**
 * Stand-in for NetEase NERtc, which is not served: the options of a channel join, with only the
 * field the app sets (its JSON "custom info", which the other members of the channel receive).
 */
public class NERtcJoinChannelOptions {
    public String customInfo;
}
