/*
 * Keeps SDK settings in the private "sdk_store" SharedPreferences of PushApp.app: a device id
 * string and the registered-apps map. The map is saved as a single JSON object string. Each call
 * opens the preferences again and writes with a synchronous commit.
 */
package com.belvinia.gpns.android.store;

import android.content.SharedPreferences;

import com.belvinia.gpns.PushApp;
import com.belvinia.gpns.android.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigPreference {

    private static final String SDK_STORE = "sdk_store";

    private static final String DEVICE_ID = "deviceid";

    private static final String REGISTAPPS = "registered_apps";

    public static String getDeviceId() {
        return getStringValue(DEVICE_ID);
    }

    public static void setDeviceId(String id) {
        setStringValue(DEVICE_ID, id);
    }

    private static String getStringValue(String key) {
        SharedPreferences preferences = PushApp.app.getSharedPreferences(
                SDK_STORE, 0);
        // Returns null when no device id was ever saved.
        return preferences.getString(key, null);
    }

    private static void setStringValue(String key, String value) {
        SharedPreferences settings = PushApp.app.getSharedPreferences(SDK_STORE,
                0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static HashMap<String, String> getRegistApps() {
        return getRegistApps(REGISTAPPS);
    }

    public static void setRegistApps(HashMap<String, String> map) {
        setRegistApps(REGISTAPPS, map);
    }

    private static void setRegistApps(String name,
                                      HashMap<String, String> map) {
        // A map {c1 -> com.x} is stored as the string {"c1":"com.x"} under one key.
        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toString();
        LogUtil.WriteLog("PreferenceUtil", "saved " + name + ":" + json);
        SharedPreferences preferences = PushApp.app.getSharedPreferences(
                SDK_STORE, 0);
        preferences.edit().putString(name, json).commit();
    }

    private static HashMap<String, String> getRegistApps(String name) {
        SharedPreferences preferences = PushApp.app.getSharedPreferences(
                SDK_STORE, 0);
        // The "{}" default makes a never-saved map load as empty rather than failing.
        String json = preferences.getString(name, "{}");
        HashMap<String, String> apps = new HashMap<String, String>(8);
        // On a JSON error the trace is printed and whatever entries were already parsed are
        // returned.
        try {
            JSONObject jsonObject = new JSONObject(json);
            @SuppressWarnings("unchecked")
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = jsonObject.getString(key);
                apps.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.WriteLog("PreferenceUtil", "load " + name + " as " + apps);
        return apps;
    }

}
