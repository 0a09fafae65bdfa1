/*
 * Classifies the device's current network for the push connection by writing a label into the
 * static LaBiConnection.NetworkAccessType. isWiFiActive sets the WiFi label only when the active
 * network is WiFi. ReadPreferAPN reads the preferred APN row from the telephony content provider
 * and sets one of two mobile labels. LaBiConnection.checkNetwork calls isWiFiActive first and
 * calls ReadPreferAPN only when it returns false.
 */
package com.belvinia.gpns.android.connection;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.belvinia.gpns.PushApp;
import com.belvinia.gpns.android.util.LogUtil;
import com.belvinia.gpns.android.util.StringUtils;

public class APNManager {
    /**
     * 日志记录标签
     */
    public static final String TAG = "APNManager";

    Uri apn = Uri.parse("content://telephony/carriers");
    Uri preferapn = Uri.parse("content://telephony/carriers/preferapn");

    public void ReadPreferAPN() {
        LogUtil.WriteLog(TAG, "ReadPreferAPN() start()");

        // Only the first row of the cursor is read; a null cursor or an empty result falls through
        // to the Mobile_NoProxy label.
        Cursor cr = PushApp.app.getContentResolver().query(preferapn, new String[]{"apn", "proxy", "port", "mcc", "mnc"},
                null, null, null);

        if (cr != null && cr.moveToNext()) {
            String apn = cr.getString(cr.getColumnIndex("apn"));
            String proxy = cr.getString(cr.getColumnIndex("proxy"));
            String port = cr.getString(cr.getColumnIndex("port"));
            String mcc = cr.getString(cr.getColumnIndex("mcc"));
            String mnc = cr.getString(cr.getColumnIndex("mnc"));

            LogUtil.WriteLog(TAG, "preferAPN apn:" + apn);
            LogUtil.WriteLog(TAG, "preferAPN proxy:" + proxy);
            LogUtil.WriteLog(TAG, "preferAPN port:" + port);
            LogUtil.WriteLog(TAG, "preferAPN mcc:" + mcc);
            LogUtil.WriteLog(TAG, "preferAPN mnc:" + mnc);

            // The listed mcc and mnc pairs are checked before the proxy, so they get
            // Mobile_NoProxy even when the row has a proxy. Any other row becomes Mobile_WithProxy
            // only when its proxy column is non-empty.
            if (mcc != null && mcc.equals("460") && mnc != null && (mnc.equals("03") || mnc.equals("05"))) {
                LaBiConnection.NetworkAccessType = "Mobile_NoProxy";
            } else if (!StringUtils.isNullOrEmpty(proxy)) {
                LaBiConnection.NetworkAccessType = "Mobile_WithProxy";
            } else {
                LaBiConnection.NetworkAccessType = "Mobile_NoProxy";
            }

        } else {
            LaBiConnection.NetworkAccessType = "Mobile_NoProxy";
        }

        // The cursor is closed on both branches, after the label has been set.
        if (cr != null) {
            cr.close();
        }
    }

    public boolean isWiFiActive() {
        boolean WifiOK = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) PushApp.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // When the active network is not WiFi, the label is left untouched here, so the caller has
        // to set the mobile label itself.
        if (activeNetInfo != null && activeNetInfo.getType() ==
                ConnectivityManager.TYPE_WIFI) {
            WifiOK = true;
            LaBiConnection.NetworkAccessType = LaBiConnection.WIFI;
        }

        LogUtil.WriteLog(TAG, "wifi active status is:" + WifiOK);

        return WifiOK;
    }
}
