/*
 * Each call runs one heartbeat check. It writes a keepalive through the connection when nothing
 * has been sent for interval seconds. It asks the push service to go offline when that send fails
 * or nothing has been received for three intervals. PacketWriter updates lastSendTime on each
 * packet or heartbeat write; lastReceiveTime has to be kept current by the receiving side.
 */
package com.belvinia.gpns.android.heartbeat;

import com.belvinia.gpns.android.connection.LaBiConnection;
import com.belvinia.gpns.android.service.PushSDKService;
import com.belvinia.gpns.android.util.LogUtil;

/**
 * 心跳功能
 */
public class HeartbeatToServer{

    private static final String TAG = "HeartbeatToServer";

    /*最后发送/接收数据的时间*/
    public static long lastSendTime = 0;
    public static long lastReceiveTime = 0;

    public static int HB_DEFAULT_CHECK_ITV = 2 * 60;//默认心跳检测间隔

    private int HB_DEFAULT_ITV = 60;//默认心跳间隔

    private int HB_DEFAULT_CHECK_COUNT = 3;//默认心跳包丢失检测

    private int interval = HB_DEFAULT_ITV;//心跳间隔

    public HeartbeatToServer() {

    }

    public void doHeartBeatCheck() {

        LogUtil.WriteLog(TAG, "doHeartBeatCheck() start");

        PushSDKService.acquirePartialWakeLock("doHeartBeatCheck");

        //心跳间隔
        LogUtil.WriteLog(TAG,"HeartBeat Interval:" + interval);


        boolean isNeedOffline = false;

        //发送心跳判断
        long nowTime = System.currentTimeMillis();


        // With the default interval of 60 s, a heartbeat is due once 60,000 ms have passed since
        // the last write of any kind, so regular packet traffic suppresses it.
        if (nowTime - HeartbeatToServer.lastSendTime >= interval * 1000)
        {
            LogUtil.WriteLog(TAG, "send heartbeat packet");

            try {
                LaBiConnection.getInstance().SendHeartBeat();
            }catch(Exception e) {
                LogUtil.WriteErrorLog(TAG, e.toString());
                LogUtil.WriteLog(TAG, "send heartbeat error");
                isNeedOffline = true;
            }
        }else{
            LogUtil.WriteLog(TAG, "nowTime: " + nowTime + ", lastSendTime: " + lastSendTime);
        }

        // The receive limit is 60 × 3 × 1000 = 180,000 ms; while lastReceiveTime is still 0, the
        // first call exceeds it.
        if ((nowTime - HeartbeatToServer.lastReceiveTime > interval * HB_DEFAULT_CHECK_COUNT * 1000))
        {
            LogUtil.WriteLog(TAG, "client timeout");
            isNeedOffline = true;
        }

        // Both failure paths lead to a single message 1001 to the service, sent at most once per
        // check.
        if (isNeedOffline)
        {
            //网络异常，通知服务下线
            PushSDKService.mPushSDKService.sendMsg(1001);
        }

        PushSDKService.releasePartialWakeLock("doHeartBeatCheck");

        LogUtil.WriteLog(TAG, "doHeartBeatCheck() end");

    }
}
