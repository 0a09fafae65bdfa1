/*
 * Plays an intro for a guide page: four images appear one after another, each fading in and
 * growing from nothing to full size in 500 ms, and then a last image fades in while shrinking from
 * four times its size. Each animator's end listener shows the next image and starts the next
 * animator, so the chain runs one, two, three, four, final, about 2.5 seconds in all. initData
 * builds and starts the chain on every onResume, so coming back to the page replays it from the
 * first image, and onPause cancels the animators.
 */
package com.quavelio.android.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavelio.android.R;

public class WelcomeTwoFragment extends Fragment {
    private View view;
    private ImageView iv_two_1;
    private ImageView iv_two_2;
    private ImageView iv_two_3;
    private ImageView iv_two_4;
    /**
     * Last image in the chain; its animator is built only when the fourth animation ends.
     */
    private ImageView iv_two_dun;

    private ObjectAnimator oneAnimator;
    private ObjectAnimator twoAnimator;
    private ObjectAnimator threeAnimator;
    private ObjectAnimator fourAnimator;
    /**
     * Null until the fourth animation has ended, since it is created in that listener.
     */
    private ObjectAnimator dunAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_welcome_two2, null);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        // Building the animators here rather than in onCreateView restarts the sequence each time
        // the page comes back to the front.
        initData();
        super.onResume();
    }

    private void initData() {


        // The same three holders are shared by the first four animators, so each of them fades
        // from 0 to 1 and scales from 0 to 1 on both axes.
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        oneAnimator = ObjectAnimator.ofPropertyValuesHolder(iv_two_1, p1, p2, p3);
        // Each image is made visible just as its own animation starts, so it shows up growing from
        // scale 0.
        iv_two_1.setVisibility(View.VISIBLE);
        // Only the first animator is started here; the listener added below is in place well
        // before this 500 ms run ends and starts the rest.
        oneAnimator.setDuration(500).start();

        twoAnimator = ObjectAnimator.ofPropertyValuesHolder(iv_two_2, p1, p2, p3);

        threeAnimator = ObjectAnimator.ofPropertyValuesHolder(iv_two_3, p1, p2, p3);

        fourAnimator = ObjectAnimator.ofPropertyValuesHolder(iv_two_4, p1, p2, p3);

        // 再放上动画的监听
        oneAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Chains to the second image once the first has finished.
                iv_two_2.setVisibility(View.VISIBLE);
                twoAnimator.setDuration(500).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        twoAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                iv_two_3.setVisibility(View.VISIBLE);
                // Chains to the third image once the second has finished.
                threeAnimator.setDuration(500).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        threeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                iv_two_4.setVisibility(View.VISIBLE);
                // Chains to the fourth image once the third has finished.
                fourAnimator.setDuration(500).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        fourAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                iv_two_dun.setVisibility(View.VISIBLE);
                PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
                // Scales from 4.0 down to 1.0 while fading in, so the final image seems to drop
                // onto the page from large.
                PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleX", 4.0f, 1.0f);
                PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("scaleY", 4.0f, 1.0f);
                dunAnimator = ObjectAnimator.ofPropertyValuesHolder(iv_two_dun, p1, p2, p3);
                dunAnimator.setDuration(500).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


    }


    private void initView() {
        iv_two_1 = (ImageView) view.findViewById(R.id.iv_two_1);
        iv_two_2 = (ImageView) view.findViewById(R.id.iv_two_2);
        iv_two_3 = (ImageView) view.findViewById(R.id.iv_two_3);
        iv_two_4 = (ImageView) view.findViewById(R.id.iv_two_4);
        iv_two_dun = (ImageView) view.findViewById(R.id.iv_two_dun);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the running animations when the page leaves the front.
        oneAnimator.cancel();
        twoAnimator.cancel();
        threeAnimator.cancel();
        fourAnimator.cancel();
        dunAnimator.cancel();
    }
}
