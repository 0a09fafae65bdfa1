/*
 * Keeps a list of daily "H:mm" times and, while this app is in the foreground, opens
 * RedPacketActivity when the clock reaches one of them. Each start fetches the list with Volley; a
 * good response replaces the list and caches it through Utils, and a failed request falls back to
 * the cached copy or, if there is none, to a built-in schedule. Each refill calls timingRedPacket,
 * which swaps in a new background thread that reads the shared timeList. onDestroy interrupts that
 * thread and stops the request queue.
 */
package com.quavelio.android.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.quavelio.android.activity.RedPacketActivity;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPackageService extends Service {

    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000.
     */
    public static final long DAY = 86400000;
    //红包时间点集合
    private List<String> timeList = new CopyOnWriteArrayList<String>();
    /**
     * The one timing thread kept; timingRedPacket interrupts it before replacing it, and onDestroy
     * interrupts it.
     */
    private Thread timingThread;
    private RequestQueue requestQueue;
    /**
     * Time being compared, written by the timing thread on each pass.
     */
    private String mTime;
    Long poor;

    @Override
    public void onCreate() {
        // One queue for the service's whole life, stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start sends a fresh request. A successful response refills timeList and restarts
        // the timing thread.
        getDataByVolley();
        Log.i("RedPackageServiceLog", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("RedPackageServiceLog", "onBind");
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        Log.i("RedPackageServiceLog", "onDestroy");
        if (timingThread != null) {

            // The timing thread returns when this interrupt reaches one of its sleeps.
            timingThread.interrupt();
        }
        if (requestQueue != null) {
            // Stops Volley's dispatchers so no further response callbacks run after the service is
            // gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }


    //定时红包

    private void timingRedPacket() {
        // Interrupting the old thread first stops its loop from going on after a refill; it
        // returns at its next sleep, because a pending interrupt makes Thread.sleep throw at once.
        if (timingThread != null) {
            timingThread.interrupt();
        }
        timingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //校准时间，获得需要睡多长时间
                    String secondTime = TimeStamp2Date(System.currentTimeMillis(), "ss");
                    // Aligns the first check to second 30 of a minute: at 12:00:10 it sleeps 20 s,
                    // while at 12:00:45 secondSum is -15 and it goes on at once.
                    int secondSum = 30 - Integer.parseInt(secondTime);
                    Log.i("RedPackageServiceLog", "secondTime:" + secondTime + "--secondSum:" + secondSum);
                    if (secondSum > 0) {
                        Thread.sleep(secondSum * 1000);
                    }
                } catch (InterruptedException e) {
                    Log.i("RedPackageServiceLog", "错误");
                    return;
                }

                // An empty list ends the thread without checking anything.
                if (timeList == null || timeList.size() == 0) {
                    return;
                }
                while (true) {
                    //防止在不是app里面运行闹钟响
                    if (isRunningForeground(RedPackageService.this)) {
                        // Each pass checks every time against the current minute, then sleeps 60 s
                        // so a matched minute is not acted on twice; an interrupt during that
                        // sleep ends the thread.
                        try {
                            // timeList is a CopyOnWriteArrayList, so this loop walks a snapshot
                            // while the Volley callback clears and refills the list on the main
                            // thread.
                            for (String time : timeList) {
                                mTime = time;
                                //获得系统当前时间
                                long systemTime = System.currentTimeMillis();
                                // "H:mm" writes the hour without a leading zero, matching entries
                                // such as "8:00"; at 08:05 it gives "8:05", not "08:05".
                                String msystemTime = TimeStamp2Date(systemTime, "H:mm");
                                Log.i("RedPackageServiceLog", "mTime:" + mTime + "---mTime:" + msystemTime);
                                if (mTime.equals(msystemTime)) {
                                    boolean isNetwork = Utils
                                            .isNetworkConnected(RedPackageService.this);
                                    // With no network, a matching time passes without a launch.
                                    if (isNetwork) {
                                        Intent intent = new Intent(getApplicationContext(), RedPacketActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("selectTime", mTime);
                                        intent.putExtra("tagF", 2);
                                        startActivity(intent);
                                    }
                                }
                            }
                            //停留60秒，睡眠一分钟。
                            Thread.sleep(60000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }
        });
        timingThread.start();
    }

    /**
     * 时间戳转换成时间格式字符串
     *
     * @param timestampString 时间戳（毫秒）
     * @param formats         时间格式 如："yyyy-MM-dd HH:mm:ss";
     * @return 返回格式化后的时间字符串
     */
    public static String TimeStamp2Date(Long timestampString, String formats) {
        // A new SimpleDateFormat per call, in the default locale and time zone, since instances
        // are not safe to share between threads and this runs on the timing thread too.
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        String date = sdf.format(new Date(timestampString));
        return date;
    }

    private void getDataByVolley() {
        StringRequest stringRequestnGet1 = new StringRequest(UrlFactory.getLiveRedEnvelopeTimeList(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String json = response.trim();
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Log.i("RedPackageServiceLog", "jsonObject:" + jsonObject);
                        // Only code "0" under message counts as success; other codes leave the
                        // list and the cache unchanged, and a missing key throws a JSONException,
                        // which is printed.
                        if (jsonObject.getJSONObject("message").getString("code")
                                .equals("0")) {
                            JSONArray timeArr = jsonObject.getJSONArray("timelist");
                            // A non-empty array replaces the list, restarts timing and caches the
                            // raw JSON text for the error path.
                            if (timeArr.length() != 0) {
                                timeList.clear();
                                for (int i = 0; i < timeArr.length(); i++) {
                                    timeList.add(timeArr.getString(i));
                                }
                                Log.i("RedPackageServiceLog", "timeList---:" + timeList.toString());
                                //开始定时红包
                                timingRedPacket();
                                Utils.setRedPackageTimeList(RedPackageService.this, timeArr.toString());
                            } else {
                                Log.i("RedPackageServiceLog", "arrayNUll");
                                // An empty array clears only the cache; timeList and any running
                                // timing thread keep the previous times.
                                Utils.setRedPackageTimeList(RedPackageService.this, "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The cached text is the JSON array saved by onResponse, or empty.
                String sRedPackageTimeList = Utils.getRedPackageTimeList(RedPackageService.this);
                if (sRedPackageTimeList.isEmpty() || sRedPackageTimeList.equals("")) {
                    if (timeList != null && timeList.size() != 0) {
                        timeList.clear();
                    }
                    // Built-in fallback of 24 times, used when no list is cached.
                    String[] timeArr = {"8:00", "8:15", "8:30", "8:45", "9:00", "10:00", "11:00",
                            "12:00", "12:15", "12:30", "12:45", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "18:15", "18:30", "18:45"
                            , "19:00", "20:00", "21:00", "22:00"};
                    for (int i = 0; i < timeArr.length; i++) {
                        timeList.add(timeArr[i]);
                    }
                    //开始定时红包
                    timingRedPacket();
                    Log.i("RedPackageServiceLog", "sRedPackageTimeList:Null");
                } else {
                    try {
                        if (timeList != null && timeList.size() != 0) {
                            timeList.clear();
                        }
                        // If the cached text does not parse, the JSONException is printed and
                        // timingRedPacket is not called.
                        JSONArray timeArr = new JSONArray(sRedPackageTimeList);
                        for (int i = 0; i < timeArr.length(); i++) {
                            timeList.add(timeArr.getString(i));
                        }
                        //开始定时红包
                        timingRedPacket();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("RedPackageServiceLog", "sRedPackageTimeList:" + sRedPackageTimeList);
                }
            }
        });
        requestQueue.add(stringRequestnGet1);
    }


    /**
     * Same check as in AlarmReceiver: true only when the top activity of the foremost task belongs
     * to this package.
     */
    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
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
