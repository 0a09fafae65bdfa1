/*
 * Header view that shows a title, a raise method, a progress bar, a round sale gauge, status
 * labels and an optional hour, minute and second countdown. startCountDown shows the starting time
 * and launches a thread that posts message 1 to the main-thread handler once a second. The handler
 * decrements recLen and redraws the digits; at zero it clears isRun and calls back(true).
 * Detaching drops the thread reference so the loop exits, and reattaching restarts it while isRun
 * is still set. setPre_saleVisible(true) must run before startCountDown, because it looks up the
 * countdown TextViews.
 */
package com.quavelio.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.android.R;

public class BorrowDetail_Title_View extends RelativeLayout {
	//筹集方式
	private TextView borrowWay;
	
	//标的名称
	private TextView borrower_title;
	
	//销售进度
	private RoundProgressBar sale;
	
	private TextView sold_out ;
	
	//还款中
	private TextView repaying;
	
	//已还款
	private TextView repaied;
	
	//已投标
	private TextView has_bids;
	
	//进度条
	private ProgressBar textprogress_progress;
	
	//距离开标倒计时布局
	private LinearLayout countDown_layout;
	
	//距离开标小时
	private TextView countDown_hour;
	
	//距离开标分钟
	private TextView countDown_minute;
	
	//距离开标秒
	private TextView countDown_second;
	
	/**
	 * Seconds left in the countdown; only the handler changes it after start, on the main thread.
	 */
	private long recLen = 0;
	
	private String hours,minutes,seconds;
	
	private int hour,minute,second;
	
	/**
	 * volatile so the ticker thread sees a reset to null or a replacement; the loop runs only
	 * while the field still holds that same thread.
	 */
	private volatile Thread thread;
	
	/**
	 * Cleared when the countdown reaches zero; together with thread it decides whether the loop
	 * continues and whether reattaching restarts it.
	 */
	public boolean isRun = true;
	
	private OnCustomDialogListener customDialogListener;

	public BorrowDetail_Title_View(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.borrower_details_title, this, true);
		initLayout();
	}

	public BorrowDetail_Title_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.borrower_details_title, this, true);
		initLayout();
	}

	public void initLayout() {
		borrowWay = (TextView) findViewById(R.id.borrowWay);
		borrower_title = (TextView) findViewById(R.id.borrower_title);
		sale = (RoundProgressBar) findViewById(R.id.sale);
		sold_out = (TextView) findViewById(R.id.sold_out);
		repaying = (TextView) findViewById(R.id.repaying);
		repaied = (TextView) findViewById(R.id.repaied);
		has_bids = (TextView) findViewById(R.id.has_bids);
		textprogress_progress = (ProgressBar) findViewById(R.id.textprogress_progress);
		countDown_layout = (LinearLayout) findViewById(R.id.countDown_layout);
	}

	/**
	 * progress goes to the thin progress bar; the round gauge is set through setSaleText.
	 */
	public void initData(String borrowWay_Text,String borrower_title_Text,int progress){
		borrowWay.setText(borrowWay_Text);
		borrower_title.setText(borrower_title_Text);
		textprogress_progress.setProgress(progress);
		
	}
	
	public void setPre_saleVisible(boolean isVisible){
		if(isVisible){
		  countDown_layout.setVisibility(View.VISIBLE);
		  initPre_saleLayout();
		}else{
		  countDown_layout.setVisibility(View.GONE);
		}
	}
	
	public void initPre_saleLayout(){
		
		countDown_hour = (TextView) findViewById(R.id.countDown_hour);
		countDown_minute = (TextView) findViewById(R.id.countDown_minute);
		countDown_second = (TextView) findViewById(R.id.countDown_second);
		
	}
	public void setTimeText(String hour,String minute,String second){
		countDown_hour.setText(hour);
		countDown_minute.setText(minute);
		countDown_second.setText(second);
	}
	
	/**
	 * @param time :秒
	 */
	public void startCountDown(long time,OnCustomDialogListener customDialogListener){
		formatTime(time);
		recLen = time;
		this.customDialogListener = customDialogListener;
		// isRun is set again, so a call after a finished countdown ticks too; the replaced
		// thread ends at its next check.
		isRun = true;
		thread = new Thread(new MyThread());
		thread.start();
	}
	/**
	 * Splits a count of seconds into zero-padded parts. For example, 3725 gives minute 62 and
	 * second 5, then hour 1 and minute 2, shown as 01 02 05. Hours are not capped at 24, and the
	 * Long is narrowed with intValue.
	 */
	public void formatTime(Long l){
	
		hour = 0;
		minute = 0;
		second = 0;
		second = l.intValue();
	
		if(second >= 60){
			minute = second/60;
			second %= 60;
		}
		
		if(minute >= 60){
        hour = minute/60;
		minute = minute%60;
		}
		
		
		
		if(hour < 10){
			hours = "0" + hour;
		}else{
			hours = hour +"";
		}
		
		if(minute < 10){
			minutes = "0" + minute;
		}else{
			minutes = minute +"";
		}
			
		if(second < 10){
			seconds = "0" + second;
		}else{
			seconds = second +"";
		}
		
		setTimeText(hours,minutes,seconds);
			
		}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A countdown halted by detaching carries on from where it stopped.
		if (thread == null && isRun && customDialogListener != null) {
			thread = new Thread(new MyThread());
			thread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Leaving the screen ends the ticker: its thread stops at the next check.
		thread = null;
		handler.removeMessages(1);
		super.onDetachedFromWindow();
	}

	public class MyThread implements Runnable{

		@Override
		public void run() {
			// 每秒通知一次倒计时
			while(isRun && thread == Thread.currentThread()){
				// The sleep follows the send, so the first tick arrives at once and the display
				// drops by one right after start; an exception, such as an interrupt, is swallowed
				// and the loop checks again.
				try {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
					Thread.sleep(1000);
				} catch (Exception e) {
					
				}
			}
			
		}
		
	}
	
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// recLen never goes below zero; a start time of 0 reaches the end branch on the
				// first tick.
				if(recLen > 0){
					recLen--;
				}
				formatTime(recLen);
				if(recLen <= 0){
					// Clearing isRun ends the loop; back(true) relies on the listener stored by
					// startCountDown.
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
	
	/**
	 * Showing the gauge also sets its progress; hiding it leaves the old value.
	 */
	public void setSaleVisible(boolean isVisible,int progress){
		if(isVisible){
			sale.setVisibility(View.VISIBLE);
			setSaleText(progress);
		}else
			sale.setVisibility(View.GONE);
		
	}
	
	public void setSaleText(int progress){
		sale.setProgress(progress);
	}
	
	public void setSold_outVisible(boolean isVisible){
		if(isVisible)
		   sold_out.setVisibility(View.VISIBLE);
		else
		   sold_out.setVisibility(View.GONE);
	}
	
	public void setRepayingVisible(boolean isVisible){
		if(isVisible)
			repaying.setVisibility(View.VISIBLE);
			else
			repaying.setVisibility(View.GONE);
	}
	
	public void setRepaiedVisible(boolean isVisible){
		if(isVisible)
			repaied.setVisibility(View.VISIBLE);
			else
			repaied.setVisibility(View.GONE);
	}
	public void setHas_bidsVisible(boolean isVisible){
		if(isVisible)
			has_bids.setVisibility(View.VISIBLE);
			else
			has_bids.setVisibility(View.GONE);
	}
	
	
	/**
	 * Receives the end of the countdown: back(true) is called on the main thread when recLen
	 * reaches zero.
	 */
	public interface OnCustomDialogListener{
		public void back(boolean isEnd);
	}
	
}
