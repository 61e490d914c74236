/*
 * Supplies device facts for activation: the manifest channel, the MAC of wlan0 or eth0, and
 * whether a network is connected. It also keeps the activated state twice. One copy is a boolean
 * in a private SharedPreferences file that survives restarts, and the other is a static flag that
 * starts false in each process. setActivateDevice writes both copies, while setActivated writes
 * only the static one.
 */
package com.selnolix.media.library.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.selnolix.media.library.Log;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class AuthUtils {
    private static final String TAG = "Auth";

    private static final String DEFAULT_DATA_NAME = "kk_media_data_key";

    private static final String IS_ACTIVATED = "is_activated";
    /**
     * Caches the last channel read. It is returned unchanged when meta-data is absent or the
     * package lookup fails, and it becomes null when meta-data exists without a Channel key.
     */
    private static String mChannelName = "unknown";
    private static boolean isActivated = false;

    private AuthUtils() {
    }

    /**
     * 获取渠道号
     */
    public static String getChannelName(final Context context) {
        String channel = "unknown";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = applicationInfo.metaData;
            if (data != null) {
                channel = data.getString("Channel");
                mChannelName = channel;
            }
            Log.d(TAG, "getChannelID: " + mChannelName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getChannelID: " + e.getMessage());
            return mChannelName;
        }
        return mChannelName;
    }

    private static SharedPreferences getSharedPreferences(final Context context) {
        return context.getSharedPreferences(DEFAULT_DATA_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取有线mac地址
     */
    public static String getWiredMac() {
        String mac = null;
        try {
            // Only the first interface named wlan0 or eth0, in enumeration order, is used. If it
            // has no hardware address the loop stops with null rather than trying the other name.
            List<NetworkInterface> interfaces = Collections.list(
                    NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0") && !intf.getName()
                        .equalsIgnoreCase("eth0")) {//只取 wlan0 或 eth0 网卡
                    continue;
                }
                byte[] hardwareAddress = intf.getHardwareAddress();
                if (hardwareAddress == null) {
                    mac = null;
                    break;
                }
                StringBuilder buf = new StringBuilder();
                for (byte aMac : hardwareAddress) {
                    // Each byte becomes two upper-case hex digits plus a colon, negative bytes
                    // included. For example, {0x0A, -1} gives "0A:FF:", which becomes "0A:FF" once
                    // the trailing colon is removed.
                    buf.append(String.format("%02X:", aMac));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                mac = buf.toString();
                break;
            }
        } catch (Exception e) {
            // Any failure, including a null interface enumeration, leaves mac null, which
            // activateDevice treats as an unusable device.
            Log.e(TAG, "getWiredMac: " + e.getMessage());
        }
        return mac;
    }

    /**
     * @return 当前设备是否激活
     */
    public static boolean isActivateDevice(final Context context) {
        // Reads the persisted flag, which defaults to false if it was never written.
        return getSharedPreferences(context).getBoolean(IS_ACTIVATED, false);
    }

    /**
     * @return 当前设备的激活状态
     */
    public static boolean isActivated() {
        // Reflects only this process. It stays false after a restart until setActivateDevice or
        // setActivated runs, even when isActivateDevice returns true.
        return isActivated;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is still connecting, counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 设置当前设备是否激活
     */
    public static void setActivateDevice(final Context context, final boolean activated) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(IS_ACTIVATED, activated);
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so
        // isActivateDevice sees the new value immediately.
        editor.apply();
        setActivated(activated);
    }

    /**
     * 设置当前设备的激活状态
     */
    public static void setActivated(final boolean activated) {
        isActivated = activated;
    }
}
