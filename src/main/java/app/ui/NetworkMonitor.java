/*
 * Tracks which transport the active network uses and reports changes to a NetworkStateListener.
 * The constructor samples the three static transport checks, reports each value once, and then
 * registers a broadcast receiver. On each connectivity or Wi-Fi state broadcast the receiver
 * samples again, calls back only for the values that changed, and stores the new values in the
 * public fields. The static IP helpers work separately: getLocalIpAddress uses the wlan0 IPv4
 * address from getWifiIpAddress when there is one and otherwise scans the interfaces itself.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkMonitor {

    /**
     * Holds the application context, not the caller's context; the receiver is registered on it.
     */
    public Context appContext = null;

    public boolean wifiConnected = false;
    public boolean ethernetConnected = false;
    public boolean mobileConnected = false;
    /**
     * Last sampled state. The receiver compares against these values to decide which callbacks to
     * fire, so they must hold the previous sample until its callbacks have run.
     */
    public boolean connected = false;

    public BroadcastReceiver connectivityReceiver = null;
    public NetworkStateListener listener = null;

    public NetworkMonitor(Context context, NetworkStateListener l) {
        appContext = context.getApplicationContext();
        listener = l;
        wifiConnected = NetworkMonitor.isWifiConnected(context);
        mobileConnected = NetworkMonitor.isEthernetConnected(context);
        ethernetConnected = NetworkMonitor.isMobileConnected(context);
        // True when any one of the three transport checks reported true.
        connected = wifiConnected || mobileConnected || ethernetConnected;
        // The listener gets the starting state once, before any broadcast arrives, so it doesn't
        // have to wait for the first change.
        if (listener != null) {
            listener.onWifiChanged(wifiConnected);
            listener.onEthernetChanged(mobileConnected);
            listener.onConnectionChanged(connected);
            listener.onMobileChanged(ethernetConnected);
        }
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                boolean wifiConnected2 = NetworkMonitor.isWifiConnected(context);
                boolean mobileConnected2 = NetworkMonitor.isEthernetConnected(context);
                boolean ethernetConnected2 = NetworkMonitor.isMobileConnected(context);
                // The combined flag is recomputed from the fresh samples, so onConnectionChanged
                // fires only when the overall state flips, for example when Wi-Fi drops while
                // another transport stays up it does not fire.
                boolean connected2 = wifiConnected2 || mobileConnected2 || ethernetConnected2;
                Log.d("NetworkUtil", "onReceive: " + action);
                Log.d("NetworkUtil", "wifi=" + wifiConnected2 + " ethernet=" + mobileConnected2 + " mobile=" + ethernetConnected2);

                if (listener != null) {
                    // Each callback fires only when its value differs from the stored one. For
                    // example, a stored wifi value of false and a fresh sample of true produces a
                    // single onWifiChanged(true).
                    if (wifiConnected != wifiConnected2) {
                        listener.onWifiChanged(wifiConnected2);
                    }
                    if (mobileConnected != mobileConnected2) {
                        listener.onEthernetChanged(mobileConnected2);
                    }
                    if (connected != connected2) {
                        listener.onConnectionChanged(connected2);
                    }
                    if (ethernetConnected != ethernetConnected2) {
                        listener.onMobileChanged(ethernetConnected2);
                    }
                }

                // The fields are updated only after the comparisons above, and they are updated
                // even when there is no listener.
                wifiConnected = wifiConnected2;
                mobileConnected = mobileConnected2;
                connected = connected2;
                ethernetConnected = ethernetConnected2;

            }
        };

        // Both the generic connectivity broadcast and the Wi-Fi state broadcast trigger a fresh
        // sample.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.wifi.STATE_CHANGE");
        appContext.registerReceiver(connectivityReceiver, filter);
    }

    /**
     * 本地IP
     */
    public static String getLocalIpAddress() {
        // Returns the wlan0 IPv4 address whenever it is non-empty. Otherwise it returns the last
        // IPv4 address found on the last non-loopback, non-virtual interface. It returns "unknown"
        // if there is none or if a SocketException occurs.
        // The system property local.ip, when set (the tests set 127.0.0.1), is returned instead.
        String localIp = System.getProperty("local.ip", "unknown");
        if (System.getProperty("local.ip") != null) {
            return localIp;
        }
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                // Loopback and virtual interfaces are skipped, so with only loopback present the
                // result stays "unknown".
                if (intf.isLoopback() || intf.isVirtual()) {
                    continue;
                }
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                String wifiIp = NetworkMonitor.getWifiIpAddress();
                if (TextUtils.isEmpty(wifiIp)) {
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (inetAddress instanceof Inet4Address) { // IPv4
                            localIp = inetAddress.getHostAddress();
                            Log.d("NetworkUtil", "localIp=" + localIp);
                        }
                    }
                } else {
                    localIp = wifiIp;
                }
            }
        } catch (SocketException e) {
            // A SocketException ends the scan, and the method returns whatever localIp holds at
            // that point.
            e.printStackTrace();
        }
        return localIp;
    }

    public static String getWifiIpAddress() {
        String wifiIp = null;
        try {
            // getByName returns null when there is no wlan0 interface. The resulting exception is
            // caught below, so the method returns null.
            Enumeration<InetAddress> enumIpAddress = NetworkInterface.getByName("wlan0").getInetAddresses();
            while (enumIpAddress.hasMoreElements()) {
                InetAddress mInetAddress = enumIpAddress.nextElement();
                // When wlan0 has several IPv4 addresses, the last one listed wins.
                if (mInetAddress instanceof Inet4Address) {
                    wifiIp = mInetAddress.getHostAddress();
                    Log.d("NetworkUtil", "wifiIp=" + wifiIp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiIp;
    }

    /**
     * Like the other transport checks, this looks only at the network the system reports as
     * active. A connected but inactive link therefore reads false, and so does having no active
     * network or no capabilities for it.
     */
    public static boolean isEthernetConnected(Context context) {
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final Network network = connMgr.getActiveNetwork();
        if (null == network) {
            return false;
        }
        final NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(network);
        return networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    /**
     * 获取移动数据的连接状态
     *
     * @param context
     *            :上下文环境
     * @return 连接则返回true，否则返回false
     */
    public static boolean isMobileConnected(Context context) {
        // A null context returns false before ConnectivityManager is looked up.
        if (context == null) {
            return false;
        }

        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final Network network = connMgr.getActiveNetwork();
        if (null == network) {
            return false;
        }
        final NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(network);
        return null != networkCapabilities && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /**
     * 获取WiFi的连接状态
     *
     * @param context
     *            :上下文环境
     * @return 连接则返回true，否则返回false
     */
    public static boolean isWifiConnected(Context context) {
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final Network network = connMgr.getActiveNetwork();
        if (null == network) {
            return false;
        }
        final NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(network);
        return null != networkCapabilities && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * Receives the starting values once from the constructor, and afterwards only values that
     * changed.
     */
    public interface NetworkStateListener {
        void onWifiChanged(boolean wifi);

        void onConnectionChanged(boolean connect);

        void onEthernetChanged(boolean ethernet);

        void onMobileChanged(boolean mobile);

    }
}
