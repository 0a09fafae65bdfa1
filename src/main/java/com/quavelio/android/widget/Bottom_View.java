/*
 * Shows the bottom part of a loan item, made of several status panels that callers switch with the
 * setXVisible methods. Showing a panel is what looks up its child views, so it must come before
 * that panel's data setter. The sale panel also shows a days/hours/minutes/seconds countdown: a
 * worker thread posts a what=1 message each second, and the handler decrements the seconds left,
 * rewrites sale_time and calls the listener with true at zero. The volatile thread field decides
 * which worker may keep running, and detaching clears it so that reattaching can resume. Two
 * methods build and show dialogs that share one field.
 */
package com.quavelio.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.android.R;

/**
 * 标的状态底部布局
 * 
 */

public class Bottom_View extends RelativeLayout
{	
	/**
	 * Panel views are public and assigned in initLayout; the text views inside each panel stay
	 * null until that panel is first made visible.
	 */
	public LinearLayout pre_sale_layout;// 预售标的布局 
	/**
	 * Holds the dialog most recently shown by either dialog method; the button listeners dismiss
	 * whatever this field holds when clicked.
	 */
	private AlertDialog dialog;
	/************预定标的布局开始****************/
	public TextView preSale_time;//  记（预售标开始）时间 
	/************预定标的布局结束****************/
	
	public LinearLayout sold_out_layout;//已售罄布局 
	/************已售罄布局开始****************/
	public TextView soldOut_peopleCount;// 多少人已出借文本框 
	public TextView soldOut_Time;//自售罄以来文本框 
	/************已售罄布局结束****************/
	
	
	public LinearLayout bid_full_layout;// 招标满了布局 
	/************招标满了布局开始****************/
	public TextView bid_full_Count;//  多少人已出借文本框 
	/************招标满了布局结束****************/
	
	/**还款中布局***/
	public RelativeLayout repaying_layout;// 还款中布局
	/************还款中布局开始****************/
	public TextView repaied_money;// 已还收益文本框 
	public TextView wait_repay_money;// 待还收益文本框 
	
	/**已还款布局***/
	public RelativeLayout repaied_layout;// 已还款布局
	/************已还款布局开始****************/
	public TextView hadrepaied_money;// 还款本息文本框 
	public TextView need_repay_money;// 待还收益文本框 
	
	/**可出借布局***/
	public RelativeLayout sale_layout;// 出借中布局 
	/************可出借布局开始****************/
	public TextView surplus_money;// 剩余金额文本框  
	public TextView dollar;// 出借时长文本框 
	public TextView sale_time;// 记时文本框 
	/**
	 * Its text and background are set by initSale_Data and setJoinIsClickable.
	 */
	public Button join;
	/************可出借布局结束****************/
	
	
	/**
	 * 自定义dialog监听接口
	 */
	private OnCustomDialogListener customDialogListener;
	
	/** 剩余倒计时秒数 */
	private long recLen = 0;
	
	/** 定时器状态 */
	public volatile boolean isRun = true;
	
	/**
	 * Constructor context, used to inflate and build the dialogs and to start the update dialog's
	 * intent.
	 */
	private Context context;

	/**
	 * Worker that is allowed to tick. A worker whose own thread no longer equals this field leaves
	 * its loop at its next check, so assigning a new thread or null retires the old one.
	 */
	private volatile Thread thread;
	
	/**
	 * Inflates the bottom layout into this view before initLayout looks up the panels.
	 */
	public Bottom_View(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.bottom, this, true);
		initLayout();
	}


	public Bottom_View(Context context) 
	{
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.bottom, this, true);
		initLayout();
	}

	/**
	 * 初始化layout 加载组件
	 */
	public void initLayout()
	{
		pre_sale_layout = (LinearLayout)findViewById(R.id.pre_sale_layout);//预售标布局 预售标的布局
		sold_out_layout = (LinearLayout)findViewById(R.id.sold_out_layout);//已售罄布局 
		bid_full_layout = (LinearLayout)findViewById(R.id.bid_full_layout);//招标布局 
		sale_layout = (RelativeLayout)findViewById(R.id.sale_layout);//出借中布局 
		repaying_layout = (RelativeLayout)findViewById(R.id.repaying_layout);//还款中布局 
		repaied_layout = (RelativeLayout)findViewById(R.id.repaied_layout);//已还款布局
	}
	
	/**
	 * @param isVisible 预售标布局显示或者不显示
	 */
    public void setPre_sale_layoutVisible(boolean isVisible)
    {
    	// Making the panel visible also looks up preSale_time, which initPre_sale_Data needs;
    	// hiding leaves earlier lookups in place.
    	if(isVisible == true)
    	{
    		pre_sale_layout.setVisibility(View.VISIBLE);
    		initPre_sale_layout();
    	}
    	else
    	{
    		pre_sale_layout.setVisibility(View.GONE);
    	}
    }
    
    /**
     * 初始化预售布局
     */
    public void initPre_sale_layout()
    {
    	preSale_time = (TextView)findViewById(R.id.preSale_time);//预告布局
    }
    
    /**
     * @param preSale_time_Text 预告标时间文本
     * 初始化预售标的数据
     */
    public void initPre_sale_Data(String preSale_time_Text)
    {
    	// Needs setPre_sale_layoutVisible(true) to have run first, since preSale_time is looked up
    	// only there.
    	preSale_time.setText(preSale_time_Text);
    }
    
    /**
     * @param isVisible 出借中布局可见或者不可见 
     */
    public void setSale_layoutVisible(boolean isVisible)
    {
    	if(isVisible == true)
    	{
    		sale_layout.setVisibility(View.VISIBLE);
    		initSale_layout();
    	}
    	else
    	{
    		sale_layout.setVisibility(View.GONE);
    	}
    }
    
    /**
     * 初始化可出借布局
     */
    public void initSale_layout()
    {
    	surplus_money = (TextView)findViewById(R.id.surplus_money);// 可出借布局
    	dollar = (TextView)findViewById(R.id.dollar);// 可出借布局
    	sale_time = (TextView)findViewById(R.id.sale_time);// 可出借布局
    	// formatTime writes into sale_time, so this lookup must happen before the first countdown
    	// tick is handled.
    	join = (Button)findViewById(R.id.join);// 加入按钮
    }
    
    /**
     * @param title 标题
     * @param but_text 确定按钮文本
     * @param intent 页面跳转
     * 初始化update dialog
     */
    public void initUpdateDialog(String title,String but_text,final Intent intent)
    {
    	 // Inflated without a parent; the AlertDialog built below hosts it.
    	 View view = LayoutInflater.from(context).inflate(R.layout.update_dialog,null);  	 
     	 TextView title_text = (TextView)view.findViewById(R.id.title);//标题文本
     	 title_text.setText(title);
     	 Button cancel = (Button)view.findViewById(R.id.cancel);
      	 cancel.setOnClickListener(new View.OnClickListener() {
  		
  		@Override
  		public void onClick(View arg0) {
  			dialog.dismiss();	
  		}
  		 
  	   });
      	
      	 Button ok = (Button)view.findViewById(R.id.ok);//ok按钮
      	 ok.setText(but_text);//设置 确定按钮文本
      	 ok.setOnClickListener(new View.OnClickListener() {
   		
   		@Override
   		public void onClick(View arg0) {
   			// Dismisses first, then starts the intent from the constructor's context.
   			dialog.dismiss();

   			context.startActivity(intent);
   		}
   		 
   	  });
      	AlertDialog.Builder build = new AlertDialog.Builder(context);
     	build.setView(view);
        // show() both creates and displays the dialog; keeping the result lets the listeners
        // dismiss it.
        dialog = build.show();
    }

    /**
     * 按钮文本dialog
     */
      public void initText_ButtonDialog() {
   		 
   		View view = LayoutInflater.from(context).inflate(R.layout.text_button_dialog,null);
   		
   		ImageView icon = (ImageView)view.findViewById(R.id.icon);
   		// The icon is hidden, leaving only the fixed message and the OK button.
   		icon.setVisibility(View.GONE);
   		 
   		TextView content = (TextView)view.findViewById(R.id.content);
   		// The message comes from a string resource and is drawn in the black colour resource.
   		content.setText(R.string.unlegal_age);
   		content.setTextColor(getResources().getColor(R.color.black));
   		 
   		Button ok = (Button)view.findViewById(R.id.ok);
   		 
   		ok.setOnClickListener(new View.OnClickListener() {
   		
   		@Override
   		public void onClick(View arg0) {
   			dialog.dismiss();	
   		}
   		 
   		});
   		AlertDialog.Builder build = new AlertDialog.Builder(context);
   	    build.setView(view);
        dialog = build.show();
      }
    
    /**
     * @param isClickable 是否可被点击  
     */
    public void setJoinIsClickable(boolean isClickable)
    {
    	// Changes only the background colour, word_color3 when false and button_background_color2
    	// when true; clicks and the enabled state are untouched.
    	if(isClickable == false)
    	{
    		join.setBackgroundColor(getResources().getColor(R.color.word_color3));
    	}
    	else
    	{
    		join.setBackgroundColor(getResources().getColor(R.color.button_background_color2));
    	}
    }
    
    /**
     * @param surplus_money_Text 剩余金额文本
     * @param dollar_Text $符号
     * @param sale_time_Text 出借时长文本
     * @param join_Text 加入按钮文本
     * 初始化可出借布局数据
     */
    public void initSale_Data(String surplus_money_Text,String dollar_Text,String sale_time_Text ,String join_Text )
    {
    	// Requires setSale_layoutVisible(true) first, since these four views are looked up only
    	// there.
    	surplus_money.setText(surplus_money_Text);
    	dollar.setText(dollar_Text);
    	sale_time.setText(sale_time_Text);
        join.setText(join_Text);
    }
    
    /************************开始倒计时******************************/
    
    
    /**
     * @param time 倒计时长
     * @param customDialogListener 自定义监听接口
     * 开启倒计时
     */
    public void startCountDown(long time,OnCustomDialogListener customDialogListener) 
    {
         // Unlike the other countdown views, nothing is drawn here. sale_time first changes on the
         // first tick, which arrives almost at once since the worker posts before sleeping.
         recLen = time;
         isRun = true;
         this.customDialogListener = customDialogListener;
         // Replacing the field retires any earlier worker after its current sleep; this and the
         // attach hook are the two places that start a worker.
         thread = new Thread(new MyThread());//开启定时器
         thread.start();
    }
    
    /**
     * Resumes only a started countdown (listener set) that has not finished (isRun true) and whose
     * worker was cleared by detaching.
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
         // Leaving the screen ends the ticker: its thread stops at the next check.
         thread = null;
         // Drops ticks already queued; isRun and recLen are kept so a later attach resumes from
         // the same count.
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
                     // Both conditions are read again after each sleep, so a stop or replacement
                     // takes effect within about one second.
                     while (isRun && thread == Thread.currentThread()) 
                     {
                             try 
                             {
                            	     //发送消息
                                     Message message = new Message();
                                     message.what = 1; 
                                     // Ticks carry no sender, so the handler counts any tick that
                                     // reaches it while isRun is true.
                                     handler.sendMessage(message);
                                     // Posts one tick, then sleeps 1000 ms. Exceptions are
                                     // swallowed and the loop runs until isRun is false or a
                                     // later startCountDown has replaced this thread.
                                     Thread.sleep(1000);
                             } 
                             catch (Exception e) 
                             {
                             }
                     }
            }
    }

     final Handler handler = new Handler() 
     {
             //重写handleMessage()方法，此方法在UI线程运行
             @Override
             public void handleMessage(Message msg) 
            {
                   switch (msg.what) 
                         {
                         case 1:
                               // Once the countdown has finished or isRun was cleared from
                               // outside, later ticks change nothing.
                               if(!isRun)
                               {
                            	   break;
                               }
                               // Clamped at zero, so a start value of 0 finishes on the first
                               // tick.
                               recLen = Math.max(recLen - 1, 0);
                               formatTime(recLen);
                               //倒计时结束
                               if(recLen == 0)
                               {
                            	   isRun = false;
                            	   // Setting isRun false first stops the worker and blocks a
                            	   // restart on reattach; the listener always receives true.
                            	   customDialogListener.back(true);
                               }
                               else
                               {
                            	   // Any tick that does not end the countdown keeps isRun true;
                            	   // ticks arriving after an outside stop are skipped above.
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
    	    // Splits whole seconds into days, hours, minutes and seconds without zero padding. For
    	    // example, 90061 gives 1501 minutes and 1 second, then 25 hours and 1 minute, then 1
    	    // day and 1 hour, so each number is 1 and each is followed by its unit string.
    	    int hour = 0;
    	    int minute = 0;
    	    int second = 0;
    	    int day = 0;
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
            if(hour >= 24)
            {
            	day = hour / 24;
            	hour = hour % 24;
            }
           
            // Units come from string resources and follow each number; days are shown even when 0.
            String time = day + getResources().getString(R.string.day) + hour + getResources().getString(R.string.hour) + minute + getResources().getString(R.string.minute) + second + getResources().getString(R.string.second);
            sale_time.setText(time);
     }
     
	/**
	 * @param isVisible已售罄布局显示或者不显示
	 */
    public void setSold_out_layoutVisible(boolean isVisible)
	{
		if(isVisible == true)
		{
			sold_out_layout.setVisibility(View.VISIBLE);
			// Also looks up the two text views that initSold_out_Data writes.
			initSold_out_layout();
		}
		else
		{
			sold_out_layout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 初始化已售罄布局
	 */
	public void initSold_out_layout()
	{
		soldOut_peopleCount = (TextView)findViewById(R.id.soldOut_peopleCount);
		soldOut_Time = (TextView)findViewById(R.id.soldOut_Time);
	}

	/**
	 * @param soldOut_peopleCount_Text  多少人出借了
	 * @param soldOut_Time_Text 自售罄以来
	 * 初始化已售罄布局sold_out_layout data
	 * 
	 */
	public void initSold_out_Data(String soldOut_peopleCount_Text,String soldOut_Time_Text)
	{
		// Both views are null until setSold_out_layoutVisible(true) has run.
		soldOut_peopleCount.setText(soldOut_peopleCount_Text);
		soldOut_Time.setText(soldOut_Time_Text);
	}
	
	/**
	 * @param isVisible 招标布局显示或者不显示 
     * 设置招投满了布局显示或者不显示
	 */
	public void setBid_Full_LayoutVisible(boolean isVisible)
	{
		if(isVisible == true)
		{
			bid_full_layout.setVisibility(View.VISIBLE);
			initBid_Full_Layout();
		}
		else
		{
			bid_full_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始话招投满了布局
	 */
	public void initBid_Full_Layout()
	{
		bid_full_Count = (TextView)findViewById(R.id.bid_full_Count);//多少人已出借文本
	}

	/**
	 * @param  bid_full_Count_Text 多少人已出借文本
	 * 初始话招投满了布局data
	 */
	public void init_bid_full_Data(String bid_full_Count_Text)
	{
		// bid_full_Count is set only by setBid_Full_LayoutVisible(true).
		bid_full_Count.setText(bid_full_Count_Text);
	}

	/**
	 * @param isVisible 还款中布局显示或者不显示
	 */
	public void setRepaying_layoutVisible(boolean isVisible)
	{
		if(isVisible == true)
		{
			repaying_layout.setVisibility(View.VISIBLE);
			initRepaying_layout();
		}
		else
		{
			repaying_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化还款中布局
	 */
	public void initRepaying_layout()
	{
		repaied_money = (TextView)findViewById(R.id.repaied_money);//已还金额
		wait_repay_money = (TextView)findViewById(R.id.wait_repay_money);//待还收益文本
	}
	
	/**
	 * @param repaied_money_Text 已还金额文本
	 * @param wait_repay_money_Text 待还收益文本
	 * 初始化还款中布局
	 */
	public void initRepaying_Data(String repaied_money_Text,String wait_repay_money_Text)
	{
		// Requires setRepaying_layoutVisible(true) to have looked these views up.
		repaied_money.setText(repaied_money_Text);
		wait_repay_money.setText(wait_repay_money_Text);
	}
	
	/**
	 * @param isVisible 已还款布局显示或者不显示
	 * 
	 */
	public void setRepaied_layoutVisible(boolean isVisible)
	{
		if(isVisible == true)
		{
			repaied_layout.setVisibility(View.VISIBLE);
			initRepaied_layout();
		}
		else
		{
			repaied_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化已还款布局
	 */
	public void initRepaied_layout()
	{
		hadrepaied_money = (TextView)findViewById(R.id.hadrepaied_money);//还款本息
		need_repay_money = (TextView)findViewById(R.id.need_repay_money); //待还收益文本
	}
	
	/**
	 * @param hadrepaied_money_Text 还款本息文本
	 * @param need_repay_money_Text 待还收益文本
	 * 已还收益布局数据
	 */
	public void initRepaied_Data(String hadrepaied_money_Text,String need_repay_money_Text)
	{
		// Requires setRepaied_layoutVisible(true) first.
		hadrepaied_money.setText(hadrepaied_money_Text);
		need_repay_money.setText(need_repay_money_Text);
	}
	
	/**
	 * 自定义监听接口
	 * 
	 */
	public interface OnCustomDialogListener 
	{
		/**
		 * Called on the handler's thread when the count reaches zero, always with true in the code
		 * shown.
		 */
		public void back(boolean finished);
	}
	
}
