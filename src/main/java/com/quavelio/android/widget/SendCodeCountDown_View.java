/*
 * Shows a seconds countdown: initData writes the start value and starts a background thread that
 * posts message 1 about once a second, and the handler decrements recLen, redraws it and, on
 * reaching zero, clears isRun and calls back(true). isRun is the only stop signal the thread
 * checks, once after each posted message.
 */
package com.quavelio.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.android.R;

public class SendCodeCountDown_View extends RelativeLayout{
	private TextView second;
	private int recLen = 0;
	public boolean isRun = true;
	private OnCustomDialogListener customDialogListener;
	
	public SendCodeCountDown_View(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.send_code_countdown, this, true);
		initLayout();
	}
	public SendCodeCountDown_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.send_code_countdown, this, true);
		initLayout();
	}

	public void initLayout(){
		second = (TextView) findViewById(R.id.second);
	}
	
	/**
	 * 传入倒计时间
	 */
	public void initData(int countdown_time, OnCustomDialogListener do_after_countdown){
		second.setText(countdown_time + "");
		recLen = countdown_time;
		
		this.customDialogListener = do_after_countdown;
		isRun = true;
		// Each call starts a new thread; with 3 the text reads 3, 2, 1, 0 over about three
		// seconds, and the callback fires at 0.
		new Thread(new MyThread()).start();
	}
	
	public class MyThread implements Runnable {             // thread
		@SuppressWarnings("static-access")
		@Override
		public void run() {
			while (isRun) {
				try {
					// An interrupted sleep is swallowed and the loop keeps going while isRun
					// holds.
					Thread.currentThread().sleep(1000);// sleep 1000ms
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * Created during construction without a looper argument, so it runs on the looper of the
	 * thread that builds this view; text updates and the callback happen there, not on the
	 * counting thread.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) { // process message
			case 1:
				// Drops ticks that arrive after the count has hit zero, so the value never goes
				// negative and the callback is not repeated.
				if(recLen <= 0){
					break;
				}
				recLen--;
				second.setText(recLen + "");
				if(recLen == 0){
					isRun = false;
					customDialogListener.back(true);
				}else{
					isRun = true;
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	public interface OnCustomDialogListener {
		public void back(boolean isfinish);
	}
}
