/*
 * Signs and posts a device registration to the auth server and returns the raw response body. The
 * signature is the hex MD5 of the channel, key, timestamp and secret, so the secret itself never
 * appears in the URL. The timestamp and signature travel as path segments, and the MAC goes in a
 * JSON body.
 */
package com.selnolix.media.library.auth;

import android.text.TextUtils;

import com.selnolix.media.library.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SdkAuth {
    private static final String TAG = "SdkAuth";

    private static final String API = "https://sdk-auth.example:8090";

    private SdkAuth() {
    }

    public static String md5(String input) {
        byte[] bytes = md5Bytes(input);
        StringBuilder result = new StringBuilder(32);
        for (byte b : bytes) {
            // Masking with 0xff stops sign extension of negative bytes. Single digits get a
            // leading zero, so 0x0a becomes "0a" and the result is always 32 lower-case hex
            // characters.
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                result.append('0');
            }
            result.append(hex);
        }
        return result.toString();
    }

    public static byte[] md5Bytes(String input) {
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, which is UTF-8 on Android.
            digester.update(input.getBytes());
            return digester.digest();
        } catch (Exception e) {
            // NoSuchAlgorithmException is rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
    }

    public static String sdkHttpPost(String channelId, String key, String secret,
            String deviceId) throws IOException {
        Log.d(TAG, "sdkHttpPost channel: " + channelId + ",  appKey: " + key
                + ",  macAddress: " + deviceId);
        URL url; //url地址
        // the system property "sdkauth.api" points the call at another server
        String api = System.getProperty("sdkauth.api", API);
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // For example, channel 0001, key k, timestamp 123 and secret s hash the string
        // /sdk/0001/k/123/s.
        String sign = md5(String.format("/sdk/%s/%s/%s/%s", channelId, key, timeStamp, secret));

        // The MAC is inserted without escaping. When it comes from getWiredMac it holds only hex
        // digits and colons.
        String postBoday = String.format("{\"deviceId\":\"%s\"}", deviceId);
        url = new URL(String.format("%s/sdk-auth-api/sdk/%s/%s/%s/%s/api", api, channelId, key, timeStamp, sign));

        Log.d(TAG, "url: " + String.format("%s/sdk-auth-api/sdk/%s/%s/%s/%s/api", api, channelId, key, timeStamp, sign));

        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // Connect and read each get 15 seconds. A timeout throws an IOException, which
        // remoteActivation catches.
        httpURLConnection.setReadTimeout(15000); //设置读取超时时间
        httpURLConnection.setConnectTimeout(15000); //设置连接超时时间
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("Charset", "UTF-8");
        httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        httpURLConnection.setRequestProperty("accept", "application/json");
        if (postBoday != null && !TextUtils.isEmpty(postBoday)) {
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(postBoday.getBytes().length));
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(postBoday.getBytes());
            outputStream.flush();
            outputStream.close();
        }
        Log.d(TAG, "connection.getResponseCode(): " + httpURLConnection.getResponseCode());
        StringBuilder stringBuilder = new StringBuilder();
        // Any status other than 200 leaves the builder empty, so the caller gets an empty string
        // instead of an exception.
        if (HttpURLConnection.HTTP_OK == httpURLConnection.getResponseCode()) { //连接成功
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), StandardCharsets.UTF_8));
            String readLine;
            // readLine drops line breaks, so the lines of the body are joined without separators.
            while ((readLine = bufferedReader.readLine()) != null) {
                stringBuilder.append(readLine);
            }
        }
        httpURLConnection.disconnect();
        return String.valueOf(stringBuilder);
    }
}
