/*
 * A countdown view that inflates a layout with one TextView and counts down whole seconds.
 * initData sets the count and starts a background thread. The thread posts a message every second
 * to a Handler bound to the creating thread's Looper. The handler decrements the count and updates
 * the text. When the count reaches zero it clears isRun, which ends the thread's loop, and calls
 * the listener with true. Example: initData(3) shows 3, then 2, 1, 0, and the callback fires on
 * the third tick.
 */
package com.quavelio.android.widget.clock;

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
	private int recLen = 0;       //剩余秒数
	private OnCustomDialogListener customDialogListener;
	public boolean isRun=true;
	
	final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Ignores ticks that arrive once the count has already reached zero.
					if(recLen <= 0){
						break;
					}
					recLen--;
					second.setText(recLen+"");
					if(recLen == 0){
						// The worker thread sees this after its current sleep and exits the loop.
						isRun=false;
						customDialogListener.back(true);
					}else{
						isRun=true;
					}
				break;
			
		}
		super.handleMessage(msg);
		}

	};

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
    	second=(TextView)this.findViewById(R.id.second);
    	
    }
   /**
    * 设置倒计时秒数并开始计时
    * @param time 倒计时秒数
    * @param customDialogListener 倒计时结束回调
    */
    public void initData(int time,OnCustomDialogListener customDialogListener){
    	// Shows the full value at once, because the first decrement only comes after one second.
    	second.setText(time+"");
    	recLen=time;
    	this.customDialogListener=customDialogListener;
    	isRun=true;

    	new Thread(new MyThread()).start();
    }
    
    public class MyThread implements Runnable{ //每秒发送一次计时消息
    	 public void run() { 
    		 while(isRun) { 
    			 try { 
    				 // Sleeping before sending means the first tick comes one second after start.
    				 // Interruptions are swallowed and the loop continues while isRun holds.
    				 Thread.sleep(1000); 
    				 Message message = new Message(); 
    				 message.what = 1; 
    				 handler.sendMessage(message); 
    			 }
    			 catch (Exception e) { 
    			 } 
    		 } 
    	} 
    }
    
  /**
   * Called only from the handler, on reaching zero, and always with true.
   */
  public interface OnCustomDialogListener {
	    public void back(boolean issuccess);
  }

}
