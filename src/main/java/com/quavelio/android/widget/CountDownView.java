/*
 * Shows a loan summary with an hour:minute:second countdown whose digit views are looked up in the
 * constructor, so startCountDown may be called right after construction. A worker thread posts a
 * what=1 message about once a second to a Handler, which decrements the remaining seconds on the
 * handler's thread, redraws the digits and, at zero, stops the loop and calls the listener with
 * true. Starting again interrupts the old worker and drops its queued ticks. Detaching does the
 * same, and reattaching restarts a worker from the saved count.
 */
package com.quavelio.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.android.R;

/**
 * 倒计时视图
 * 
 */

public class CountDownView extends RelativeLayout
{	
	/** 标题文本框 */
	private TextView title;
	
	/**
	 * Shown by setPeriodText, which makes it visible as it sets the text.
	 */
	private TextView period;
	
	/** 预期年化收益文本框 */
	private TextView expected_rate;
	
	/** 借款期限文本框 */
	private TextView lock_period;
	
	/** 借款总额文本框 */
	private TextView invest_amount;
	
	/** 参加万份文本 */
	private TextView ten_thousand;
	
	/** 剩余小时文本框 */
	private TextView countDown_hour;
	
	/** 剩余分钟文本框 */
	private TextView countDown_minute;
	
	/** 剩余秒数文本框 */
	private TextView countDown_second;
	
	/** 剩余倒计时秒数 */
	private long recLen = 0;
	
	/** 定时器状态 */
	public boolean isRun = true;
	
	/** 倒计时小时 */
	private String hours;
	
	/** 倒计时分钟 */
	private String minutes;
	
	/** 倒计时秒 */
	private String seconds;
	
	/**
	 * Current worker; null before the first start and after detaching.
	 */
	private Thread thread;
	
	private int hour;
	/** 倒计时分 */
	private int minute;
	/** 倒计时秒 */
	private int second;

	/**
	 * 自定义dialog监听接口
	 */
	private OnCustomDialogListener customDialogListener;
	
	/**
	 * Inflates countdown_view into this view, then initLayout looks up every child, including the
	 * three digit views.
	 */
	public CountDownView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.countdown_view, this, true);
		initLayout();
	}


	public CountDownView(Context context) 
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.countdown_view, this, true);
		initLayout();
	}

	/**
	 * 初始化layout 加载组件
	 */
	public void initLayout()
	{
		title = (TextView)findViewById(R.id.title);//标题
	    period = (TextView)findViewById(R.id.period);//几还几 
		countDown_hour = (TextView)findViewById(R.id.countDown_hour);//剩余小时 
		countDown_minute = (TextView)findViewById(R.id.countDown_minute);//剩余分钟 
		countDown_second = (TextView)findViewById(R.id.countDown_second);//剩余秒数 
		expected_rate = (TextView)findViewById(R.id.expected_rate);//预期年化收益 
		lock_period = (TextView)findViewById(R.id.lock_period);//借款期限 
		invest_amount = (TextView)findViewById(R.id.invest_amount);//借款总额 
		ten_thousand = (TextView)findViewById(R.id.ten_thousand);//年化收益/万 
	}
	
	/**
	 * @param titleText 设置借款标题文本
	 * @param annualized_rate_Text 预期年化收益文本
	 * @param lock_period_Text 借款期限
	 * @param totalText 借款总额
	 * @param ten_thousand_Text 年化收益/万
	 */
	public void  setAllViewTextExceptTime(String titleText,String annualized_rate_Text,String lock_period_Text,String totalText,String ten_thousand_Text)
	{
		title.setText(titleText);
		expected_rate.setText(annualized_rate_Text);
		lock_period.setText(lock_period_Text);
		invest_amount.setText(totalText);
		ten_thousand.setText(ten_thousand_Text);
	}
	
   
   
    /**
     * @param size 设置标的标题字体大小
     */
    public void setTitleTextSize(int size)
    {
    	title.setTextSize(size);
    }
    
     
	 /**
	  * @param text 设置 几还几文本
	  */
	 public void setPeriodText(String text)
	 {
		 // Forces the view visible each time text is set.
		 period.setVisibility(View.VISIBLE);
		 period.setText(text);
	 }
	 
    
    /************************开始倒计时******************************/
    
     
     /**
      * @param hourText 小时
      * @param minuteText 分钟
      * @param secondText 秒
      * 设置剩余时间文本 
      */
     public void setTimeText(String hourText,String minuteText,String secondText)
     {
    	 // Writes the three strings as given; formatTime supplies the padded values.
    	 countDown_hour.setText(hourText);
    	 countDown_minute.setText(minuteText);
    	 countDown_second.setText(secondText);
     }
	 
     
     /**
      * @param time 倒计时长
      * @param customDialogListener 自定义监听接口
      * 开启倒计时
      */
     public void startCountDown(long time,OnCustomDialogListener customDialogListener) 
     {
 	     // Draws the starting value at once; the first decrement follows almost immediately
 	     // because the worker posts before its first sleep.
 	     formatTime(time);
          recLen = time;
          this.customDialogListener = customDialogListener;
          if (thread != null)
          {
               // The old worker breaks out of its loop when the interrupt reaches its sleep.
               thread.interrupt();//停止旧定时器
          }
          // Drops ticks already queued by the old worker so they are not applied to the new count.
          handler.removeMessages(1);
          isRun = true;
          thread = new Thread(new MyThread());//开启定时器
          thread.start();
     }
     
     /**
      * Resumes only a started countdown (listener set) that has not finished (isRun true) and
      * whose worker was cleared by detaching.
      */
     @Override
     protected void onAttachedToWindow()
     {
          super.onAttachedToWindow();
          // A countdown halted by detaching carries on from where it stopped.
          if (thread == null && isRun && customDialogListener != null)
          {
               thread = new Thread(new MyThread());
               thread.start();
          }
     }

     @Override
     protected void onDetachedFromWindow()
     {
          // Leaving the screen stops the ticker, so no thread or handler outlives the view.
          if (thread != null)
          {
               thread.interrupt();
               thread = null;
          }
          // isRun and recLen are kept, so reattaching continues from the same number of seconds.
          handler.removeMessages(1);
          super.onDetachedFromWindow();
     }

     /**
      * 定时器
      */
     public class MyThread implements Runnable 
     {
             @Override
             public void run() 
             {
                      // isRun is written by the handler on another thread and read here before
                      // each tick.
                      while (isRun) 
                      {
                              try 
                              {
                             	     //发送消息
                                      Message message = new Message();
                                      message.what = 1; 
                                      handler.sendMessage(message);
                                      // Posts a tick, then sleeps 1000 ms. Other exceptions are
                                      // swallowed; the loop ends when isRun is false or the thread is interrupted.
                                      Thread.sleep(1000);
                              } 
                              catch (InterruptedException e) 
                              {
                                      break;
                              }
                              catch (Exception e) 
                              {
                              }
                      }
             }
     }

      /**
       * Built with the no-argument constructor, so it uses the Looper of the thread constructing
       * the view, normally the UI thread.
       */
      final Handler handler = new Handler() 
      {
              //重写handleMessage()方法，此方法在UI线程运行
              @Override
              public void handleMessage(Message msg) 
             {
                    switch (msg.what) 
                          {
                          case 1:
                                // Never goes below zero, so a start of 0 finishes on the first
                                // tick.
                                if (recLen > 0)
                                {
                                      recLen -- ;
                                }
                                formatTime(recLen);
                                //倒计时结束
                                if(recLen == 0)
                                {
                             	   isRun = false;
                             	   // isRun false stops the worker after its sleep and prevents a
                             	   // restart on reattach; the listener always gets true.
                             	   customDialogListener.back(true);
                                }
                                else
                                {
                             	   isRun = true;
                                }
                                break;
                          }

                          super.handleMessage(msg);
              }
      };
      
      /**
       * @param l
       * 格式化时间
       */
      public void formatTime(Long l)
      {
     	    // Splits whole seconds into zero-padded hours, minutes and seconds. For example, 3725
     	    // becomes 62 minutes 5 seconds, then 1 hour 2 minutes, shown as 01, 02, 05. Hours are
     	    // not wrapped into days.
     	    hour = 0;
     	    minute = 0;
     	    second = 0;
     	    second = l.intValue();
             if(second >= 60)
             {
             	minute = second / 60; 
                 second = second % 60;  
             }
             if(minute >= 60)
             {
             	hour = minute / 60;   
                 minute = minute % 60;  
             }
             if(hour < 10)
             {
             	hours = "0" + hour;
             }
             else
             {
             	hours = hour + "";
             }
             if(minute < 10)
             {
             	minutes = "0" + minute;
             }
             else
             {
             	minutes = minute + "";
             }
             if(second < 10)
             {
             	seconds = "0" + second;
             }
             else
             {
             	seconds = second + "";
             }
             setTimeText(hours, minutes, seconds);
      }
	 /************************结束倒计时******************************/
	 
	 /**
	 * 自定义监听接口
	 * 
	 */
	public interface OnCustomDialogListener 
	{
		/**
		 * Called on the handler's thread when the count reaches zero.
		 */
		public void back(boolean finished);
	}
	
}
