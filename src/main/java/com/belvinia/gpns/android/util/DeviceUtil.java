package com.belvinia.gpns.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.belvinia.gpns.PushApp;
import com.belvinia.gpns.android.store.ConfigPreference;

import java.util.UUID;

/**
 * Device and network helpers of the push SDK. PushApp.app must be set before any call.
 */
public class DeviceUtil {

    /**
     * The device id is the login name and password on the push server, so it must stay the same:
     * it is made once (ANDROID_ID, or a random UUID when there is none) and kept in the sdk_store
     * preferences.
     */
    public static synchronized String getDeviceID() {
        String deviceId = ConfigPreference.getDeviceId();
        if (StringUtils.isNullOrEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(PushApp.app.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (StringUtils.isNullOrEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            ConfigPreference.setDeviceId(deviceId);
        }
        return deviceId;
    }

    public static boolean IsNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) PushApp.app
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The push server hosts from PushSdkConfigure.SOCKET_SERVER; null when none is set.
     */
    public static String[] getSocketServer() {
        String servers = PushSdkConfigure.SOCKET_SERVER;
        if (StringUtils.isNullOrEmpty(servers)) {
            return null;
        }
        return servers.split(",");
    }

    /**
     * The push server port from PushSdkConfigure.SOCKET_PORT; null when none is set.
     */
    public static String getSocketPort() {
        return PushSdkConfigure.SOCKET_PORT;
    }
}
