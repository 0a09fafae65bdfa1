/*
 * Reacts to push registration results: on a registration result it stores the client id and, if
 * this device is not yet registered, registers it through PushApi.
 */
package com.quavelio.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavelio.android.api.PushApi;

public class PushRegReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String resultType = intent.getStringExtra("ResultType");
        // 注册返回结果
        if ("RESULT_REGIST".equals(resultType)) {
            String client_id = intent.getStringExtra("client_id");
            // The id is saved whether or not the device is already registered.
            PushApi.saveDeviceCid(client_id);
            // 注册到服务器
            if (!PushApi.isRegisteredDevice(context)) {
                final PushApi pushApi = new PushApi(context);
                pushApi.addPushDevice(-1);
            }
        } else if ("RESULT_DESTORY".equals(resultType)) {
            // 注销操作返回
            int result = intent.getIntExtra("result", 0);
        }
    }

}
