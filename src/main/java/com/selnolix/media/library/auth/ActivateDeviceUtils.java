/*
 * Decides whether the device may be used and reports the result through IActivateCallBack.
 * activateDevice tries local answers first: an exempt package or channel from isNoNeedActivate,
 * then the activated flag kept by AuthUtils. Only after those fail does it check the network, the
 * MAC from AuthUtils.getWiredMac and the License meta-data, and remoteActivation then posts to the
 * server through SdkAuth on a new thread. Every outcome also stores its message in sVerifyMessage.
 * The activated flag is only ever written as true, so once a device succeeds, later calls return
 * early.
 */
package com.selnolix.media.library.auth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.selnolix.media.library.Log;
import com.selnolix.media.library.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 激活设备公共库
 */
public class ActivateDeviceUtils {
    private static final String TAG = "ActivateDeviceUtils";

    public static final String META_DATA_LICENSE = "License";

    private static final String SUCCESS_MSG = "操作成功！";//鉴权接口返回的成功消息

    private static final int SUCCESS_CODE = 10000;//鉴权接口返回的成功码

    public static final String NO_ENOUGH_DEVICES = "没有可用的授权数量";

    public static final String VERIFY_STRING = "persist.product.flavor";//检验字符串的名称

    /**
     * Holds the message last handed to the callback, or the one set by initActivateDevice. It is
     * written from both the caller's thread and the remote-activation thread.
     */
    private static String sVerifyMessage;

    /**
     * Package names containing "selnolix", in any letter case, return true before the channel is
     * read, so the whitelist is never checked for them.
     */
    private static final List<String> whitelist = new ArrayList<>(
            Arrays.asList("KKTV", "0001", "0003", "0005", "0009", "0010", "0011"));

    private ActivateDeviceUtils() {
    }

    /**
     * 是否无需鉴权
     *
     * @return true:不鉴权，false：要鉴权
     */
    public static boolean isNoNeedActivate(final Context context) {
        if (context.getPackageName().toLowerCase().contains("selnolix")) {
            return true;
        }
        // getChannelName returns null when the Channel meta-data key is absent, and
        // equalsIgnoreCase(null) is false, so such a channel is never whitelisted. Matching
        // ignores case, so "kktv" matches "KKTV".
        String channel = AuthUtils.getChannelName(context);
        for (String name : whitelist) {
            if (name.equalsIgnoreCase(channel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 激活设备
     *
     * @param context  整个应用程序的上下文
     * @param activate 回调接口
     */
    public static void activateDevice(final Context context,
            final IActivateCallBack activate) {
        // Exempt devices are marked activated here so that AuthUtils.isActivated also reports true
        // afterwards.
        if (isNoNeedActivate(context)) {
            AuthUtils.setActivateDevice(context, true);
            activate.activateResult(true, sVerifyMessage = context.getString(R.string.device_activated_certified_customer));
            Log.d(TAG, "activateDevice: 已经鉴权成功，无需鉴权！");
            return;
        }
        if (AuthUtils.isActivateDevice(context)) {
            // In a new process the persisted flag can be true while the in-memory AuthUtils flag
            // is still false; setting it again brings the two into line.
            AuthUtils.setActivateDevice(context, true);
            activate.activateResult(true, sVerifyMessage = context.getString(R.string.device_activated_certified_customer));
            Log.d(TAG, "activateDevice: 已经鉴权成功，无需鉴权！");
            return;
        }
        // An offline device fails before any MAC or meta-data lookup. The flag is not cleared, so
        // a later call made while online can still activate.
        if (!AuthUtils.isNetworkConnected(context)) {
            Log.w(TAG, "activateDevice: 鉴权失败，未联网！");
            activate.activateResult(false,sVerifyMessage = context.getString(R.string.device_unactivated_activate_online));
            return;
        }
        final String macAddress = AuthUtils.getWiredMac();
        // getWiredMac formats with upper-case hex, so the broadcast address arrives as
        // FF:FF:FF:FF:FF:FF and needs the case-insensitive compare. A null means no wlan0 or eth0
        // interface was found, or it had no hardware address.
        if (macAddress == null || macAddress.equals("00:00:00:00:00:00") || macAddress.equalsIgnoreCase("ff:ff:ff:ff:ff:ff")) {
            activate.activateResult(false, sVerifyMessage = context.getString(R.string.device_unactivated_cannot_obtain_information));
            Log.w(TAG, "activateDevice: macAddress 获取异常，该设备不可用！");
            return;
        }
        try {
            // License, Channel, AppKey and AppSecret all come from the manifest meta-data, and
            // each missing key defaults to the empty string.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = applicationInfo.metaData;
            String license = data.getString("License", "");
            String channel = data.getString("Channel", "");
            String appKey = data.getString("AppKey", "");
            String appSecret = data.getString("AppSecret", "");
            Log.d(TAG, "activateDevice: license ,channel ,appKey " + license + channel + appKey);
            //开始验证字符串 如果查询不到字符串及认为验证失败
            String verify = null;
            if (!license.isEmpty()) {
                //系统属性未读取，校验值为空
                android.util.Log.d("SystemProperties", "get property" + VERIFY_STRING);
            }
            // remoteActivation is only reached when the license is non-empty and equals verify;
            // every other case reports the wrong-user message.
            if (!license.isEmpty() && license.equals(verify)) {
                //客户，验证成功，继续走后面的鉴权流程
                remoteActivation(context, activate, macAddress, license, appKey, appSecret, channel);
            } else {
                //不是合法客户的语音设备，请及时联系管理员
                activate.activateResult(false,sVerifyMessage = context.getString(R.string.device_unactivated_wrong_user));
                Log.w(TAG, "activateDevice: 检验机器的字符串失败！");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the generic authentication-failure message is reported.
            Log.e(TAG, "activateDevice: NameNotFoundException!");
            activate.activateResult(false, sVerifyMessage = context.getString(R.string.device_activated_authentication_fail));
        }
    }

    /**
     * Sets up the exempt state without a callback or a network call. Non-exempt devices are left
     * untouched, so activateDevice must still run for them.
     */
    public static void initActivateDevice(final Context context) {
        if (isNoNeedActivate(context)) {
            AuthUtils.setActivateDevice(context, true);
            sVerifyMessage = context.getString(R.string.device_activated_certified_customer);
        }
    }

    /**
     * 远程鉴权
     */
    private static void remoteActivation(final Context context, final IActivateCallBack activate,
            final String macAddress, final String license, final String appKey,
            final String appSecret, final String channel){
        // The HTTP call runs on a thread named activateDevice, so the callback fires on that
        // background thread and not on the caller's thread.
        new Thread(() -> {
            try {
                String response = SdkAuth.sdkHttpPost(channel, appKey, appSecret, macAddress);
                Log.d(TAG, "activateDevice: response: " + response);
                // sdkHttpPost returns an empty string for any non-200 status, so this branch
                // covers HTTP errors as well as a null response.
                if (response == null || response.isEmpty()) {
                    Log.w(TAG, "run: 鉴权返回的消息为空！");
                    sVerifyMessage = "remote register response is null!";
                    activate.activateResult(false, "remote register response is null!");
                    return;
                }
                JSONObject object = new JSONObject(response);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                Log.d(TAG, "code: " + code);
                Log.d(TAG, "msg: " + msg);
                // This is checked before obj is read, so a refusal for lack of authorizations is
                // reported even when the response carries no obj. The match is a substring test on
                // msg.
                if (msg.contains(NO_ENOUGH_DEVICES)) {
                    activate.activateResult(false, sVerifyMessage = context.getString(R.string.device_unactivated_no_number_of_authorizations));
                    return;
                }
                JSONObject obj = object.getJSONObject("obj");
                String authLicense = obj.getString("license");
                // The license the server returns must equal the manifest License. A mismatch fails
                // even when code and msg report success.
                if (authLicense == null || authLicense.isEmpty() || !authLicense.equals(license)) {
                    activate.activateResult(false, sVerifyMessage = context.getString(R.string.device_unactivated_configuration_not_match));
                    Log.w(TAG, "run: 鉴权两边的License匹配不上！");
                    return;
                }
                // Both the numeric code and the exact message must match; for example, code 10000
                // with any other msg still fails. Only this branch persists the flag, and it does
                // so after the callback has run.
                if (SUCCESS_CODE == code && SUCCESS_MSG.equals(msg)) {
                    activate.activateResult(true, sVerifyMessage = context.getString(R.string.device_activated_certified_customer));
                    Log.d(TAG, "run: 请求网络激活成功！");
                    AuthUtils.setActivateDevice(context, true);
                } else {
                    Log.w(TAG, "run: 请求网络激活失败！");
                    activate.activateResult(false, sVerifyMessage = context.getString(R.string.device_activated_authentication_fail));
                }
            } catch (Exception e) {
                Log.e(TAG, "remoteActivation: get json error!");
                activate.activateResult(false, sVerifyMessage = context.getString(R.string.device_activated_authentication_fail));
            }
        }, "activateDevice").start();
    }
}
