/*
 * Shows one loan item row. The constructors inflate the item layout and look up its child views,
 * and setters fill in text, colours and visibility. An optional hour:minute:second countdown runs
 * inside the row. A background thread posts a what=1 message about once a second to a Handler,
 * which decrements the remaining seconds on the handler's thread, redraws the digits and, at zero,
 * stops the loop and calls the listener with true. Each message carries its sending thread, so
 * ticks from a replaced or stopped thread are dropped; detaching stops the thread and reattaching
 * restarts it from the saved count.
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

/**
 * 标的所有标的
 * 
 */

public class Borrow_ListItem_View extends LinearLayout
{	
	/** 借款方式文本框 */
	private TextView borrowWay;
	
	/** 预期年化收益文本框 */
	private TextView annualized_rate;
	
	/** 借款期限文本框 */
	private TextView deadline;
	
	/** 借款总额文本框 */
	private TextView total;
	
	/** 标的名称文本框 */
	private AutoResizeTextView borrowTitle;
	
	/** 几还几文本框 */
	private TextView peroid;
	
	/** 标的状态文本框 */
	private TextView borrowStatus;
	
	/** 借款进度条 */
	private ProgressBar textprogress_progress;
	
	/** 年化收益/万文本框 */
	private TextView ten_thousand;
	
	/** 月或者日文本框 */
	private TextView mouth_or_day;
	
	/** 分隔线 */
	private RelativeLayout line;
	
	/** 倒计时布局 */
	private LinearLayout countDown_layout;
	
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
	 * Current ticker thread; null before the first start and after stopTicker. The handler accepts
	 * only ticks whose message object is this same thread.
	 */
	private Thread thread;
	
	/**
	 * Working values of formatTime: whole hours of the remaining seconds, with minute and second
	 * below holding the remainder; reset on every call.
	 */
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
	 * Inflates the item layout straight into this view, then looks up the children; initLayout
	 * must come after inflation or every lookup would find nothing.
	 */
	public Borrow_ListItem_View(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.borrow_list_item, this, true);
		initLayout();
	}


	public Borrow_ListItem_View(Context context) 
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.borrow_list_item, this, true);
		initLayout();
	}

	/**
	 * 初始化layout 加载组件
	 */
	public void initLayout()
	{
		// Looks up the row's fixed views only; the three countdown digit views are looked up later
		// by initCountDown_layout.
		borrowWay = (TextView)findViewById(R.id.borrowWay);//借款方式
		annualized_rate = (TextView)findViewById(R.id.annualized_rate);// 预期年化收益 
		deadline = (TextView)findViewById(R.id.deadline);//  借款期限 
		total = (TextView)findViewById(R.id.total);// 借款总额 
		borrowTitle = (AutoResizeTextView)findViewById(R.id.borrowTitle);//标的名称 
		peroid = (TextView)findViewById(R.id.peroid);// 几还几 
	    borrowStatus = (TextView)findViewById(R.id.borrowStatus);//标的状态 
	    textprogress_progress = (ProgressBar)findViewById(R.id.textprogress_progress);// 进度条 
	    ten_thousand = (TextView)findViewById(R.id.ten_thousand);//年化收益/万 
	    mouth_or_day = (TextView)findViewById(R.id.mouth_or_day);//月/日 
	    line = (RelativeLayout)findViewById(R.id.line);// 分隔线 
	    countDown_layout = (LinearLayout)findViewById(R.id.countDown_layout);//倒计时布局 
	}
	
	/**
	 * @param text 设置借款方式文本
	 */
	public void setBorrowWayText(String text)
	{
		borrowWay.setText(text);
	}
	
	/**
	 * @param annualized_rate_Text 预期年化收益文本
	 * @param deadline_Text 借款期限
	 * @param mouth_or_day_Text 月或者日
	 * @param total_Text 借款总额
	 * @param borrowTitle_Text 标的名称
	 * @param borrowStatus_Text 标的状态
	 * @param ten_thousand_Text 年化收益/万
	 * 初始化数据
	 */
	public void  initDate(String annualized_rate_Text,String deadline_Text,String mouth_or_day_Text,String total_Text,String borrowTitle_Text,String borrowStatus_Text,String ten_thousand_Text)
	{
		annualized_rate.setText(annualized_rate_Text);
		deadline.setText(deadline_Text);
		mouth_or_day.setText(mouth_or_day_Text);
		total.setText(total_Text);
		borrowTitle.setText(borrowTitle_Text);
		borrowStatus.setText(borrowStatus_Text);
		ten_thousand.setText(ten_thousand_Text);
	}
	
    /**
     * @param color 设置借款状态文本颜色
     */
    public void setBorrowStatusTextColor(int color)
    {
    	borrowStatus.setTextColor(color);
    }
    
    /**
     * @param color 设置借款状态背景色
     */
    public void setBorrowStatusBackgroundColor(int color)
    {
    	borrowStatus.setBackgroundColor(color);
    }
    
    /**
     * @param grvity 设置标的状态文本位置
     */
    public void setBorrowStatusGrvity(int grvity)
    {
    	borrowStatus.setGravity(grvity);
    }
    
    /**
     * @param isVisible 设置标的状态是否可见
     */
    public void setBorrowStatusVisible(boolean isVisible)
    {
    	// GONE, unlike INVISIBLE, also frees the view's space in the layout.
    	if(isVisible == true)
    	{
    		borrowStatus.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		borrowStatus.setVisibility(View.GONE);
    	}
    }
    
    /**
     * @param isVisible 设置倒计时布局是否可见
     */
    public void setCountDown_layoutVisible(boolean isVisible)
    {
    	if(isVisible == true)
    	{
    		countDown_layout.setVisibility(View.VISIBLE);
    		// Showing the countdown area is what looks up its digit views, so this must run with
    		// true before startCountDown or setTimeText.
    		initCountDown_layout();
    	}
    	else
    	{
    		countDown_layout.setVisibility(View.GONE);
    	}
    }
    
    /**
     * 初始化倒计时布局数据
     */
    public void initCountDown_layout()
    {
    	countDown_hour = (TextView)findViewById(R.id.countDown_hour);
		countDown_minute = (TextView)findViewById(R.id.countDown_minute);
		countDown_second = (TextView)findViewById(R.id.countDown_second);
    }
    
  /************************开始倒计时******************************/
    
    
    /**
     * @param time 倒计时长
     * @param customDialogListener 自定义监听接口
     * 开启倒计时
     */
    public void startCountDown(long time,OnCustomDialogListener customDialogListener) 
    {
	     // Draws the starting value at once. The first tick follows almost immediately because the
	     // worker posts before its first sleep, so a count of 5 shows 05 and then 04 right away.
	     formatTime(time);
         recLen = time;
         this.customDialogListener = customDialogListener;
         // Stops any earlier countdown before the new thread is stored, so only one thread's ticks
         // are counted.
         stopTicker();
         isRun = true;
         thread = new Thread(new MyThread());//开启定时器
         thread.start();
    }
    
    /**
     * 停止当前定时器并丢弃其未处理的消息
     */
    private void stopTicker()
    {
         if (thread != null)
         {
              // Interrupting wakes the worker from its sleep; its InterruptedException handler
              // leaves the loop.
              thread.interrupt();
              // Clearing the field also makes the handler drop any tick the old thread still
              // posts, since the tick's sender no longer matches.
              thread = null;
         }
         // Discards ticks already queued but not yet handled, so none of them reaches the new
         // count.
         handler.removeMessages(1);
    }

    /**
     * Resumes only when a countdown was started (listener set) and has not finished (isRun still
     * true); recLen keeps the seconds left at detach.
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
         // Leaves isRun and recLen as they are, which is what lets onAttachedToWindow resume the
         // count.
         stopTicker();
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
                     // Each pass posts one tick and then sleeps 1000 ms, so the count drops about
                     // once a second. Other exceptions are swallowed; the loop carries on until
                     // isRun is false or the thread is interrupted.
                     while (isRun) 
                     {
                             try 
                             {
                            	     //发送消息
                                     Message message = new Message();
                                     message.what = 1; 
                                     // Tags the tick with its sender so the handler can ignore
                                     // ticks from any thread that is no longer current.
                                     message.obj = Thread.currentThread();
                                     handler.sendMessage(message);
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
      * Created with the no-argument constructor, so it is bound to the Looper of the thread that
      * constructs the view, normally the UI thread, where handleMessage then runs.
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
                               // Drops ticks from a stopped or replaced thread; while thread is
                               // null every tick is dropped.
                               if (msg.obj != thread)
                               {
                                   break;
                               }
                               // Clamps at zero, so a start value of 0 stays 0 and ends on the
                               // first tick.
                               recLen = Math.max(recLen - 1, 0);
                               formatTime(recLen);
                               //倒计时结束
                               if(recLen == 0)
                               {
                            	   isRun = false;
                            	   // Setting isRun false makes the worker leave its loop after its
                            	   // current sleep and keeps onAttachedToWindow from restarting a
                            	   // finished countdown; the listener always receives true.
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
    	    // Splits whole seconds into hours, minutes and seconds and shows each as at least two
    	    // digits. For example, 3725 gives 62 minutes and 5 seconds, then 1 hour and 2 minutes,
    	    // shown as 01, 02, 05. Hours are not wrapped into days, so 90000 seconds shows 25, 00,
    	    // 00.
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
            // Pads only single digits, so 100 or more hours shows three or more digits.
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
     
     /**
      * @param hourText 小时
      * @param minuteText 分钟
      * @param secondText 秒
      * 设置剩余时间文本 
      */
     public void setTimeText(String hourText,String minuteText,String secondText)
     {
    	 // Needs initCountDown_layout to have run, since these three fields are set only there.
    	 countDown_hour.setText(hourText);
    	 countDown_minute.setText(minuteText);
    	 countDown_second.setText(secondText);
     }
     
     /**
      * @param progress 设置进度
      */
     public void setProgress(int progress)
     {
    	 // ProgressBar clamps the value to between 0 and its max.
    	 textprogress_progress.setProgress(progress);
     }
     
     
     /**
      * @param isVisible 设置借款方式显示或者隐藏
      */
     public void setBorrowWayVisible(boolean isVisible)
     {
    	 if(isVisible == true)
    	 {
    		 borrowWay.setVisibility(View.VISIBLE);
    	 }
    	 else
    	 {
    		 borrowWay.setVisibility(View.GONE);
    	 }
     }
     
     /**
      * @param size 设置标的标题字体大小
      */
     public void setBorrowTitleTextSize(int size)
     {
    	 borrowTitle.setTextSize(size);
     }
    
     
	 /**
	  * @param isVisible 设置几还几显示或者不显示
	  */
	 public void setPeroidVisible(boolean isVisible)
	 {
		 if(isVisible == true)
		 {
			 peroid.setVisibility(View.VISIBLE);
		 }
		 else
		 {
			 peroid.setVisibility(View.GONE);
		 }
	 }
	 
	 /**
	  * @param text 设置 几还几文本
	  */
	 public void setPeroidText(String text)
	 {
		 peroid.setText(text);
	 }
	 
	 
	 /**
	  * @param isVisible 设置分隔线显示或者不显示
	  */
	 public void setLineVisible(boolean isVisible)
	 {
		 if(isVisible == true)
		 {
			 line.setVisibility(View.VISIBLE);
		 }
		 else
		 {
			 line.setVisibility(View.GONE);
		 }
	 }
	 /************************结束倒计时******************************/
	 
	 /**
	 * 自定义监听接口
	 * 
	 */
	public interface OnCustomDialogListener 
	{
		/**
		 * Called on the handler's thread when the countdown reaches zero; the code shown always
		 * passes true.
		 */
		public void back(boolean finished);
	}
	
}
