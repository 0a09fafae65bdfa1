/*
 * Runs a first-install guide: three welcome fragments are paged in a ViewPager, with a row of dot
 * indicators and login and register buttons. onCreate builds the views, then the fragments and
 * dots, then calls setAdapter. setAdapter reads a stored phone number and two boolean flags from
 * the "QuaveLioUser" preferences. From these it either shows a guide page and sets both flags, or
 * opens the tab screen and calls finish. setListener still runs after that finish, because finish
 * does not end onCreate. The page listener keeps the dot row in step with the selected page.
 */
package com.quavelio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavelio.android.R;
import com.quavelio.android.fragment.WelcomeOneFragment;
import com.quavelio.android.fragment.WelcomeThreeFragment;
import com.quavelio.android.fragment.WelcomeTwoFragment;
import com.quavelio.android.util.DeviceUtil;
import com.quavelio.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* 类描述：第一次安装时进入启动界面
 */
public class QuaveLioWelcomeFirstActivity extends FragmentActivity{

	private ViewPager vp_first_welcome;
	private List<Fragment> fragments;
	private Button bt_new_login;
	private Button bt_new_register;
	private LinearLayout ll_point;
	protected static final View ImageView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_first_in_app_wel);
		
		initView();
		initData();
		// setAdapter needs the fragment list that initData has just built.
		setAdapter();
		setListener();
		
	}

	
	private void setAdapter() {
		MyWelComePageAdapter myWelComePageAdapter = new MyWelComePageAdapter(getSupportFragmentManager(), fragments);
		
		vp_first_welcome.setAdapter(myWelComePageAdapter);
		myWelComePageAdapter.notifyDataSetChanged();
		//已保存手机号
		if(!Utils.getPhone().equals("")){
			boolean isOld = getSaveBooleanData("isOld", false);
			//首次进入显示引导页，否则直接进入首页
			if(!isOld){
				// With a saved phone, the first visit smooth-scrolls to the third page instead of
				// the first; both flags are then stored, so later launches go straight to the tab
				// screen.
				vp_first_welcome.setCurrentItem(2, true);
				//如果是新用户点击，就显示登录和注册页面,记录不是新用户
				saveData("isOld",true);
				saveData("isNew",true);
			}else{
				Intent intent = new Intent(this,QuaveLioTabActivity.class);
				System.currentTimeMillis();
				Utils.setOutTime(this, 0);
				startActivity(intent); 
				// Finishing removes the guide from the back stack, so Back from the tab screen
				// leaves the app instead of showing the guide again.
				finish();
			}
		}else{
			boolean isNew = getSaveBooleanData("isNew", false);
			//首次进入显示引导页，否则直接进入首页
			if(!isNew){
				vp_first_welcome.setCurrentItem(0, true);
				saveData("isNew",true);
				saveData("isOld",true);
			}else{
				Intent intent = new Intent(this,QuaveLioTabActivity.class);
				startActivity(intent); 
				finish();
			}
		}
	}


	private void initData() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new WelcomeOneFragment());
		fragments.add(new WelcomeTwoFragment());
		fragments.add(new WelcomeThreeFragment());
		
		// One dot is made per fragment, so the three dots match the three pages, and child index i
		// stands for page i. Sizes are in dp and converted to pixels for the screen density: a
		// 12x12 dot with a 5 left margin and a 10 bottom margin. After the loop, the first dot is
		// given the point_shen image to mark page 0.
		for (int i=0;i<fragments.size();i++) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.point_qian);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = DeviceUtil.dip2px(this, 5);
			params.height = DeviceUtil.dip2px(this, 12);
			params.width = DeviceUtil.dip2px(this, 12);
			params.bottomMargin = DeviceUtil.dip2px(this, 10);
			
			iv.setLayoutParams(params);
			
			
			ll_point.addView(iv);
		}
		((ImageView)ll_point.getChildAt(0)).setImageResource(R.drawable.point_shen);
	}



	private void initView() {
		vp_first_welcome = (ViewPager)findViewById(R.id.vp_first_welcome);
		bt_new_login = (Button)findViewById(R.id.bt_new_login);
		bt_new_register = (Button)findViewById(R.id.bt_new_register);
		ll_point = (LinearLayout)findViewById(R.id.ll_point);
	}



	private void setListener() {
		//登录
		bt_new_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					Intent intent = new Intent(QuaveLioWelcomeFirstActivity.this,QuaveLioLoginActivity.class);
					intent.putExtra("fromWelcome", true);
					startActivity(intent);
				}
			}

			
		});
		
		//注册
		bt_new_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					Intent intent = new Intent(QuaveLioWelcomeFirstActivity.this,QuaveLioRegisterActivity.class);
					startActivity(intent);
				}
				
			}

			
		});
		
		//点击改变圆点
		vp_first_welcome.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Every dot is first reset to point_qian and then only the selected one is set to
				// point_shen. Children 0 to 2 are fetched by fixed index, so this handler relies
				// on exactly three dots existing.
				ImageView iv = (ImageView)ll_point.getChildAt(position);
				ImageView iv_0 = (ImageView)ll_point.getChildAt(0);
				ImageView iv_1 = (ImageView)ll_point.getChildAt(1);
				ImageView iv_2 = (ImageView)ll_point.getChildAt(2);
				iv_0.setImageResource(R.drawable.point_qian);
				iv_1.setImageResource(R.drawable.point_qian);
				iv_2.setImageResource(R.drawable.point_qian);
				switch (position) {
				case 0:
					iv.setImageResource(R.drawable.point_shen);
					break;
				case 1:
					iv.setImageResource(R.drawable.point_shen);
					break;
				case 2:
					iv.setImageResource(R.drawable.point_shen);
					break;

				default:
					break;
				}
				
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	//定义保存数据到SharedPreferences中
	public final SharedPreferences getSP() {
		// Every saveData and getSave* call uses this one private file, "QuaveLioUser". commit()
		// writes synchronously, so the flags are stored before setAdapter can call finish().
		return getSharedPreferences("QuaveLioUser", Context.MODE_PRIVATE);
	}
	    /**
	     * 保存字符串型数据
	     */
	    public final void saveData(String key, String value){
	    	getSP().edit().putString(key, value).commit();
	    }
	    
	    /**
	     * 保存整形数据
	     */
	    public final void saveData(String key, int value){
	    	getSP().edit().putInt(key, value).commit();
	    }
	    
	    /**
	     * 保存布尔类型数据
	     */
	    public final void saveData(String key, boolean value){
	    	getSP().edit().putBoolean(key, value).commit();
	    }
	    
	    /**
	     * 保存float型数据
	     */
	    public final void saveData(String key, float value){
	    	getSP().edit().putFloat(key, value).commit();
	    }
	    
	    /**
	     * 保存long型数据
	     */
	    public final void saveData(String key, long value){
	    	getSP().edit().putLong(key, value).commit();
	    }
	    
	    /**
	     * 获取字符串型数据
	     */
	    public final String getSaveStringData(String key, String defValue){
	    	return getSP().getString(key, defValue);
	    }
	    
	    /**
	     * 获取整形数据
	     */
	    public final int getSaveIntData(String key, int defValue){
	    	return getSP().getInt(key, defValue);
	    }
	    
	    /**
	     * 获取布尔类型数据
	     */
	    public final boolean getSaveBooleanData(String key, boolean defValue){
	    	// setAdapter passes false as the default, so a key that was never saved reads as false
	    	// and counts as a first visit.
	    	return getSP().getBoolean(key, defValue);
	    }
	    
	    /**
	     * 获取float类型数据
	     */
	    public final float getSaveFloatData(String key, float defValue){
	    	return getSP().getFloat(key, defValue);
	    }


	/**
	 * Serves the fragment instances prebuilt in initData, taken from the same list object the
	 * activity holds; getCount is that list's size, 3 here.
	 */
	class MyWelComePageAdapter extends FragmentStatePagerAdapter{

		private List<Fragment> fragments;
		
		public MyWelComePageAdapter(FragmentManager fm,List<Fragment> fragments) {
			super(fm);
			this.fragments=fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		
	}
	
}
