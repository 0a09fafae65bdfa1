/*
 * Shows the last page of a welcome guide: it greets a known phone number in masked form, pulses a
 * finger image, drops flakes for two seconds while a looping sound plays, and leaves the guide for
 * ReadyActivity when the button is tapped. onCreateView runs initView before initData, because
 * initData and the start method it calls use the views and the flakeView that initView creates.
 * The MediaPlayer made in initData is shared with the lifecycle methods: onPause pauses it,
 * onResume restarts it, and onDestroyView releases it, so a recreated view builds a new one.
 */
package com.quavelio.android.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.activity.ReadyActivity;
import com.quavelio.android.util.Utils;
import com.quavelio.android.view.FlakeView;

public class WelcomeThreeFragment extends Fragment {
    /**
     * Root of the inflated layout; initView and start look up children in it.
     */
    private View view;
    private FlakeView flakeView;
    private MediaPlayer player;
    private ImageView iv_three_finger;
    private LinearLayout container;
    private Button bt_tiyan;
    private TextView tv_wel_phone;
    /**
     * Pulse animation on the finger image, started in initData.
     */
    ObjectAnimator ani;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_welcome_three, null);
        initView();
        initData();
        return view;
    }


    private void initData() {
        String tel = Utils.getPhone();
        if (!tel.equals("")) {
            String b = "";
            // The end index is length minus (length - 3), which is 3, so a holds the first three
            // characters; tel "13812345678" becomes "138" + "****" + "5678". tel must have at
            // least seven characters or substring(7) throws.
            String a = tel.substring(0, (tel.length() - (tel.substring(3)).length()));
            b = a + "****" + tel.substring(7);
            // Shows "Welcome, " plus the masked number and labels the button "Enter app"; with no
            // phone the greeting is hidden and the button reads "Try it now".
            tv_wel_phone.setText("欢迎您，" + b);
            bt_tiyan.setText("进入应用");
        } else {
            tv_wel_phone.setVisibility(View.GONE);
            bt_tiyan.setText("立即体验");
        }
        player = MediaPlayer.create(getActivity(), R.raw.shake);
        iv_three_finger.setVisibility(View.VISIBLE);

        // 开始各种动画的特效
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f);
        PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("alpha", 0.8f, 1.0f);
        // Scales the finger image from 1.0 to 1.2 on both axes while raising alpha from 0.8 to
        // 1.0, in 500 ms runs.
        ani = ObjectAnimator.ofPropertyValuesHolder(iv_three_finger, p1, p2, p3);
        ani.setDuration(500);
        // With REVERSE mode and 1000 repeats, the image grows and shrinks back in turn for 1001
        // half-second runs, roughly eight minutes.
        ani.setRepeatCount(1000);
        ani.setRepeatMode(ValueAnimator.REVERSE);// 如果想连续的动画执行就不用去监听，直接设置连续模式
        ani.start();

        start();

        bt_tiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick filters rapid repeat taps so ReadyActivity is not started
                // twice.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), ReadyActivity.class);
                    startActivity(intent);
                    // Finishing the host activity takes the guide off the back stack.
                    getActivity().finish();
                }
            }
        });

        iv_three_finger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    private void start() {
        // This local lookup shadows the field of the same name and is the container the delayed
        // task empties.
        LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
        container.addView(flakeView);
        // Adds eight flakes; LAYER_TYPE_NONE draws the view without an offscreen layer.
        flakeView.addFlakes(8);
        flakeView.setLayerType(View.LAYER_TYPE_NONE, null);

        // Waits two seconds off the main thread, then clears the container on the UI thread, since
        // views may only be changed there; this takes the flakes off screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    // Null once the guide has closed within the two seconds.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            container.removeAllViews();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();


        try {
            // Looping keeps the shake sound going until onPause or onDestroyView; an
            // IllegalStateException from a player in the wrong state is caught and printed.
            player.setLooping(true);// 循环播放
            player.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        iv_three_finger = (ImageView) view.findViewById(R.id.iv_three_finger);
        container = (LinearLayout) view.findViewById(R.id.container);
        bt_tiyan = (Button) view.findViewById(R.id.bt_tiyan);
        flakeView = new FlakeView(getActivity());
        tv_wel_phone = (TextView) view.findViewById(R.id.tv_wel_phone);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so the player from initData exists; starting a player that is
        // already playing leaves it playing.
        player.start();
        flakeView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause() keeps the player prepared, so onResume restarts the sound along with the
        // flakes.
        player.pause();
        flakeView.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A released player cannot be started again, so the next onCreateView must make a new one
        // through initData.
        player.release();
    }
}
