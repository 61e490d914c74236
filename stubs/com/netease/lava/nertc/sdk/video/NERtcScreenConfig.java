package com.netease.lava.nertc.sdk.video;

/**
 * Stand-in for NetEase NERtc, which is not served: the screen-capture settings. The app uses the
 * defaults and sets no field.
 */
public class NERtcScreenConfig {
}
