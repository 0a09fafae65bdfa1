package com.belvinia.gpns.android.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.belvinia.gpns.PushApp;
import com.belvinia.gpns.android.bcreceiver.PushSDKRecevier;
import com.belvinia.gpns.android.heartbeat.HeartbeatToServer;
import com.belvinia.gpns.android.intent.GpnsIntent;

/**
 * The push service's alarms. Each one broadcasts its GpnsIntent action to PushSDKRecevier, which
 * turns it into a PushSDKService handler message. Times are in seconds. Registering an alarm
 * again replaces it. PushApp.app must be set.
 */
public class AlarmManagerUtil {

    private static AlarmManager getAlarmManager() {
        return (AlarmManager) PushApp.app.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent getPendingIntent(String action) {
        Intent intent = new Intent(PushApp.app, PushSDKRecevier.class);
        intent.setAction(action);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(PushApp.app, 0, intent, flags);
    }

    private static void registerAlarm(String action, int seconds) {
        getAlarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + seconds * 1000L, getPendingIntent(action));
    }

    private static void registerRepeatingAlarm(String action, int seconds) {
        getAlarmManager().setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + seconds * 1000L, seconds * 1000L,
                getPendingIntent(action));
    }

    private static void unRegisterAlarm(String action) {
        getAlarmManager().cancel(getPendingIntent(action));
    }

    /**
     * Repeats every given number of seconds (300 from the service).
     */
    public static void registerCheckSdkWorkingAlarm(int seconds) {
        registerRepeatingAlarm(GpnsIntent.ACTION_LOGON_SDKWORKING_CHECK, seconds);
    }

    public static void unRegisterCheckSdkWorkingAlarm() {
        unRegisterAlarm(GpnsIntent.ACTION_LOGON_SDKWORKING_CHECK);
    }

    /**
     * Repeats every HeartbeatToServer.HB_DEFAULT_CHECK_ITV seconds while logged on.
     */
    public static void registerHeartBeatCheckAlarm() {
        registerRepeatingAlarm(GpnsIntent.ACTION_HEARTBEAT_CHECK,
                HeartbeatToServer.HB_DEFAULT_CHECK_ITV);
    }

    public static void unRegisterHeartBeatCheckAlarm() {
        unRegisterAlarm(GpnsIntent.ACTION_HEARTBEAT_CHECK);
    }

    /**
     * The next logon attempt after a failure (backoff).
     */
    public static void registerDelayLogonAlarm(int seconds) {
        registerAlarm(GpnsIntent.ACTION_LOGON, seconds);
    }

    public static void unRegisterDelayLogonAlarm() {
        unRegisterAlarm(GpnsIntent.ACTION_LOGON);
    }

    /**
     * The next pass over the queue of registrations.
     */
    public static void registerDelayRegistAlarm(int seconds) {
        registerAlarm(GpnsIntent.ACTION_GPNS_DELAYREGIST, seconds);
    }

    public static void unRegisterDelayRegistAlarm() {
        unRegisterAlarm(GpnsIntent.ACTION_GPNS_DELAYREGIST);
    }

    /**
     * Fires when a logon has not ended in time.
     */
    public static void registerLogonTimeoutCheckAlarm(int seconds) {
        registerAlarm(GpnsIntent.ACTION_LOGON_TIMEOUT_CHECK, seconds);
    }

    public static void unRegisterLogonTimeoutCheckAlarm() {
        unRegisterAlarm(GpnsIntent.ACTION_LOGON_TIMEOUT_CHECK);
    }
}
