/*
 * Handles a broadcast by opening RedPacketActivity, but only while an activity of this app is on
 * top of the foremost task; otherwise the broadcast is ignored. It forwards the intent's
 * selectTime extra to the activity, logs it and shows a long toast.
 */
package com.quavelio.android.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quavelio.android.activity.RedPacketActivity;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {


        if (isRunningForeground(context)) {
            Intent itn = new Intent(context, RedPacketActivity.class);
            // A receiver has no activity task of its own, so NEW_TASK is needed to start an
            // activity from its context.
            itn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            itn.putExtra("tagF", 2);
            itn.putExtra("selectTime", intent.getStringExtra("selectTime"));
            // tagF is 2, and tiaozhuan names this receiver as the source of the launch.
            itn.putExtra("tiaozhuan","AlarmReceiver");
            context.startActivity(itn);
            Log.i("RedPackageServiceLog", "闹铃响了, 可以做点事情了~~" + intent.getStringExtra("selectTime"));
            Toast.makeText(context, "闹铃响了, 可以做点事情了~~", Toast.LENGTH_LONG).show();
        }
    }

    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the topmost task; an empty list or a missing top activity counts as not in
        // the foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        ComponentName cn = tasks.get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }

        return false;
    }

}
