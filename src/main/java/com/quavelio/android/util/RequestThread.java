/*
 * Runs one HTTP request off the main thread and reports the outcome to a Handler. The constructor
 * stores a message code, the GET or POST choice, the handler and the parameter map. run() logs the
 * map as JSON and sends it to the URL from UrlFactory.getOpenRedEnvelopeUrl. It then posts one
 * Message whose what is the type, whose arg1 is success or failure, and whose obj is the response
 * text.
 */
package com.quavelio.android.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quavelio.android.config.UrlFactory;

import java.util.Map;

/**
 * 请求数据处理线程
 */
public class RequestThread extends Thread {
	
	//成功
	public static final int REQUEST_DATA_SUCCESS = 0x00000;
	//失败
	public static final int REQUEST_DATA_FAIL = 0x00001;
	
	//红包
	public static final int redPacket = 100;
	
	public static int GET = 1001;
	public static int POST = 1002;
	

	private Handler mHandler;
	private Map<String, String> mMap;
	private int mType;
	private int State;

	public RequestThread(int type, int State, Handler handler, Map<String, String> Map) {
		this.mType = type;
		this.mMap = Map;
		this.mHandler = handler;
		this.State = State;
	}

	@Override
	public void run() {
		
		String data = UrlFactory.getOpenRedEnvelopeUrl();
		
		String message = MethodUtils.map2json(mMap);
		
		MethodUtils.myLog("上传的参数 :" + message);
		
		String retMsg = "";
		Message msg = new Message();
		// msg.what carries the caller's type, so one handler can tell several requests apart.
		msg.what = mType;
		
		try {
			// A State that matches neither GET nor POST sends nothing, yet arg1 still becomes
			// success with an empty body.
			if (State == POST) {
				MethodUtils.myLog("post请求网址 :  " + data);
				retMsg = HttpUtil.postForm(data, mMap);
			} else if (State == GET) {
				MethodUtils.myLog("get请求网址 :  " + HttpUtil.appendQueryParams(data,mMap));
				retMsg = HttpUtil.get(HttpUtil.appendQueryParams(data,mMap));
				Log.e("tag", retMsg+"             ret");
			}
			MethodUtils.myLog("服务器返回数据 :  " + retMsg);
			msg.arg1 = REQUEST_DATA_SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			msg.arg1 = REQUEST_DATA_FAIL;
		}

		// obj is set outside the try, so when the call throws the handler receives the empty
		// string that retMsg started with.
		msg.obj = retMsg;
		mHandler.sendMessage(msg);
		MethodUtils.myLog("ProcessThread--end  :请求的数据  =	" + mType);
	}

}
