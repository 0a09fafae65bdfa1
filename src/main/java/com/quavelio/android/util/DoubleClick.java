/*
 * Tells a single tap from a double tap on a View. The first click arms a flag and starts a thread
 * that sleeps 100 ms. A second click inside that window clears the flag and fires OnDoubleClick at
 * once; otherwise the thread posts OnSingleClick through a Handler.
 */
package com.quavelio.android.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class DoubleClick {
    public static void registerDoubleClickListener(View v, final OnDoubleClickListener litener) {
        if (litener != null) {
            v.setOnClickListener(new View.OnClickListener() {
                private final static int DOUBLE_CLICK_TIME = 100;
                boolean waitDouble = true;
                private final Object lock = this;
                // Created when registerDoubleClickListener runs, so it binds to that thread's
                // Looper; call registration from the UI thread so OnSingleClick runs there.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        litener.OnSingleClick((View) msg.obj);
                    };
                };

                @Override
                public synchronized void onClick(final View v) {
                    if (waitDouble) {
                        waitDouble = false;
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(DOUBLE_CLICK_TIME);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // lock is the listener itself, the same monitor the synchronized
                                // onClick holds, so this check-and-reset cannot interleave with a
                                // click.
                                synchronized (lock) {
                                    if (!waitDouble) {
                                        waitDouble = true;
                                        Message msg = handler.obtainMessage();
                                        msg.obj = v;
                                        handler.sendMessage(msg);
                                    }
                                }
                            }
                        }.start();
                    } else {
                        // Setting the flag back to true makes the sleeping thread's check fail,
                        // which suppresses the pending single click.
                        waitDouble = true;
                        litener.OnDoubleClick(v);
                    }
                }
            });
        }
    }

    public interface OnDoubleClickListener {
        void OnDoubleClick(View v);

        void OnSingleClick(View v);
    }

}
