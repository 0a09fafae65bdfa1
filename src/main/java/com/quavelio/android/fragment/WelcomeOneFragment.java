/*
 * Plays the first welcome page's animations and sound each time the fragment resumes. initView
 * looks up the child views once after inflation. initData, called from onResume, shows a mutable
 * copy of a drawable and moves the rocket group up and right while it turns and grows. It also
 * floats three images back and forth with a fade, grows five bars to fixed heights and starts a
 * sound. onPause cancels the three long-repeating animators and releases the player, so the next
 * resume starts everything again; ViewWrapper exposes a view's layout height as a property
 * ObjectAnimator can drive.
 */
package com.quavelio.android.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavelio.android.R;
import com.quavelio.android.util.DeviceUtil;

public class WelcomeOneFragment extends Fragment {

    /**
     * Kept so initView can look up children after onCreateView has inflated it.
     */
    private View view;
    private ImageView iv_one_top;
    private ImageView iv_one_left;
    private ImageView iv_one_right;
    private ImageView iv_zzt_one;
    private ImageView iv_zzt_two;
    private ImageView iv_zzt_three;
    private ImageView iv_zzt_four;
    private ImageView iv_zzt_five;
    private ImageView iv_one_rocket;
    private ImageView iv_one_line;
    private Paint paint;
    private Canvas canvas;
    private ImageView iv_one_red;
    private RelativeLayout rl_rocket_line;
    private Bitmap baseBitmap;
    /**
     * The three repeating animators and the player are kept in fields so onPause can stop them.
     */
    private ObjectAnimator ani_top;
    private ObjectAnimator ani_left;
    private ObjectAnimator ani_right;
    private MediaPlayer mp;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_welcome_one, null);
        initView();
        return  view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onResume() {
        // initData runs on every resume, not only the first, so animations and sound restart
        // whenever the page comes back into view.
        initData();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only these three repeat for a long time; the 1000 ms animators finish on their own.
        if (ani_top != null) ani_top.cancel();
        if (ani_left != null) ani_left.cancel();
        if (ani_right != null) ani_right.cancel();
        if (mp != null) {
            // Nulling after release keeps a second pause from releasing twice. The next onResume
            // creates a new player.
            mp.release();
            mp = null;
        }
    }

    private void initData() {

        setListener();
        // Worked numbers: xPos comes from 330/4 = 82.5 dp, and yPos from -(330*330)/300/4 = -90.75
        // dp, both passed through DeviceUtil.dip2px. A negative translationY moves the group up.
        float dis = 330f;
        int xPos = DeviceUtil.dip2px(getActivity(),dis/4);
        int yPos = DeviceUtil.dip2px(getActivity(),-(dis*dis)/300/4);

        //将图像分别向X，Y两个方向平移
        PropertyValuesHolder trans_src = PropertyValuesHolder.ofFloat("translationX", 0f, xPos);
        PropertyValuesHolder y_translate = PropertyValuesHolder.ofFloat("translationY", 0f, yPos);

        // The group turns from 30 degrees to 0 and grows from half to twice its size over the same
        // second as the move.
        PropertyValuesHolder rotation1 = PropertyValuesHolder.ofFloat("rotation", 30f, 0f);
        PropertyValuesHolder scale_x = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 2f);
        PropertyValuesHolder scale_y = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 2f);

        //同时对图像进行平移、角度旋转和大小缩放
        ObjectAnimator oa3 = ObjectAnimator.ofPropertyValuesHolder(rl_rocket_line, trans_src, y_translate,rotation1,scale_x,scale_y);
        //设置动画执行时间
        oa3.setDuration(1000);
        //启动动画
        oa3.start();

        //将图像沿X方向平移
        PropertyValuesHolder trans_src_top = PropertyValuesHolder.ofFloat("translationX", 0f, DeviceUtil.dip2px(getActivity(),37.5f));
        // Offsets of 37.5 and 25 dp move the top and left images right; -25 dp moves the right
        // image left.
        PropertyValuesHolder trans_src_left = PropertyValuesHolder.ofFloat("translationX", 0f, DeviceUtil.dip2px(getActivity(),25));
        PropertyValuesHolder trans_src_right = PropertyValuesHolder.ofFloat("translationX", 0f, DeviceUtil.dip2px(getActivity(),-25));
        //按照1f→0.5f设置alpha值
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f);

        //同时对图像进行平移和透明度变化
        ani_top = ObjectAnimator.ofPropertyValuesHolder(iv_one_top, trans_src_top, alpha);
        //设置动画执行周期为5000毫秒
        ani_top.setDuration(5000);
        //重复执行1000次动画，并且反转
        ani_top.setRepeatCount(1000);
        // With a repeat count of 1000 in REVERSE mode the animation plays 1001 times, alternating
        // direction. At 5000 ms each, the top image runs about 5005 seconds unless onPause cancels
        // it.
        ani_top.setRepeatMode(ObjectAnimator.REVERSE);
        //启动动画
        ani_top.start();
        // The same alpha holder drives all three images, so each fades between full and half
        // opacity.
        ani_left = ObjectAnimator.ofPropertyValuesHolder(iv_one_left, trans_src_left, alpha);
        ani_left.setRepeatCount(1000);
        ani_left.setRepeatMode(ObjectAnimator.REVERSE);
        ani_left.setDuration(5000);
        ani_left.start();

        ani_right = ObjectAnimator.ofPropertyValuesHolder(iv_one_right, trans_src_right, alpha);
        ani_right.setRepeatCount(1000);
        ani_right.setRepeatMode(ObjectAnimator.REVERSE);
        // At 4000 ms per pass, the right image runs out of step with the other two, about 4004
        // seconds in all.
        ani_right.setDuration(4000);
        ani_right.start();


        // With a single end value, ObjectAnimator takes the start value from the wrapper's
        // getHeight. Each bar grows from its current layout height to 12, 25, 43, 67 or 100 dp
        // within one second.
        ObjectAnimator.ofInt(new ViewWrapper(iv_zzt_one), "height", DeviceUtil.dip2px(getActivity(),12)).setDuration(1000).start();

        // A new player is created on every resume and released in onPause.
        mp = MediaPlayer.create(getActivity(), R.raw.rocket);
        mp.start();
        ObjectAnimator.ofInt(new ViewWrapper(iv_zzt_two), "height",DeviceUtil.dip2px(getActivity(),25)).setDuration(1000).start();
        ObjectAnimator.ofInt(new ViewWrapper(iv_zzt_three), "height",DeviceUtil.dip2px(getActivity(),43)).setDuration(1000).start();
        ObjectAnimator.ofInt(new ViewWrapper(iv_zzt_four), "height",DeviceUtil.dip2px(getActivity(),67)).setDuration(1000).start();
        ObjectAnimator.ofInt(new ViewWrapper(iv_zzt_five), "height",DeviceUtil.dip2px(getActivity(),100)).setDuration(1000).start();
    }


    private void setListener() {

        // The decoded bitmap is copied as mutable ARGB_8888 because a Canvas can only draw into a
        // mutable bitmap.
        baseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wel_one_red2)
                .copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(baseBitmap);
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(5);

        canvas.drawBitmap(baseBitmap, new Matrix(), paint);

        // The copy drawn through the canvas is what the red image view shows.
        iv_one_red.setImageBitmap(baseBitmap);
    }


    private void initView() {
        iv_one_top = (ImageView) view.findViewById(R.id.iv_one_top);
        iv_one_left = (ImageView) view.findViewById(R.id.iv_one_left);
        iv_one_right = (ImageView)view.findViewById(R.id.iv_one_right);
        iv_zzt_one = (ImageView)view.findViewById(R.id.iv_zzt_one);
        iv_zzt_two = (ImageView)view.findViewById(R.id.iv_zzt_two);
        iv_zzt_three = (ImageView)view.findViewById(R.id.iv_zzt_three);
        iv_zzt_four = (ImageView)view.findViewById(R.id.iv_zzt_four);
        iv_zzt_five = (ImageView)view.findViewById(R.id.iv_zzt_five);
        iv_one_rocket = (ImageView)view.findViewById(R.id.iv_one_rocket);
        iv_one_line = (ImageView)view.findViewById(R.id.iv_one_line);
        iv_one_red = (ImageView)view.findViewById(R.id.iv_one_red);
        rl_rocket_line = (RelativeLayout) view.findViewById(R.id.rl_rocket_line);

    }

    /**
     * ObjectAnimator finds getHeight and setHeight by reflection from the property name "height",
     * so these accessors must stay public with these names.
     */
    class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public int getWidth() {
            return mTarget.getLayoutParams().width;
        }

        public void setWidth(int width) {
            mTarget.getLayoutParams().width = width;
            mTarget.requestLayout();
        }

        /**
         * Reads the layout parameter, not the measured height, so an animation starts from
         * whatever value the layout declared.
         */
        public int getHeight() {
            return mTarget.getLayoutParams().height;
        }

        public void setHeight(int height) {
            // Changing the layout parameter alone does not re-measure the view, so requestLayout
            // is needed for each animation frame to appear.
            mTarget.getLayoutParams().height = height;
            mTarget.requestLayout();
        }
    }

}
