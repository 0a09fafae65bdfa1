/*
 * Gates app entry behind the nine-point gesture pattern: the LocusPassWordView reports each drawn
 * pattern as comma-separated point indices, and the completion listener lights the matching icons,
 * checks the pattern and tracks failures per user through Utils. A correct pattern resets the
 * stored failure count, finishes the screen and, unless the saved "isRequest" flag is set, posts
 * the user id and platform with Volley. After five failures a blocking dialog sends the user to
 * AccountPasswordActivity. Each onResume also requests account details (code 3), whose handler
 * chains an asset request (code 4) through the shared UserApi listener.
 */
package com.quavelio.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.api.ApiResult;
import com.quavelio.android.api.ApiReturnResultListener;
import com.quavelio.android.api.UserApi;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.db.SharePreferenceHelper;
import com.quavelio.android.util.Const;
import com.quavelio.android.util.Utils;
import com.quavelio.android.widget.LocusPassWordView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势密码登陆界面
 */
public class QuaveLioGesturePassWordLoginActivity extends QuaveLioActivity implements ApiReturnResultListener{
	
	/**
	 * The nine point icons; once added to listImageViews in this order, a list index equals a
	 * point index in the pattern string.
	 */
	private ImageView image0 ,image1, image2, image3, image4, image5, image6, image7, image8;
	/** 9个手势图标 */
	private List<ImageView> listImageViews = new ArrayList<ImageView>();
	/** 手势密码布局框 */
	private RelativeLayout gesturepassword_view;
	/**
	 * Holds whichever dialog was shown last by either dialog builder; the button handlers dismiss
	 * through this field, so it must point at the dialog they belong to.
	 */
	private AlertDialog dialog;
	
	/** 手势密码输入错误次数 */
	private int error_count;
	
	private RelativeLayout top;
	private TextView left, right;
	private TextView textView;
	private Toast toast;
	/** 手势密码输入错误时的提示 */
	private TextView toastTv;
	private Intent intent;
	private String toastText;
	/**是否要再次登录*/
	public static boolean isLoginAgain = false;
	/**是否连续5次输入错误就跳转到登陆页面*/
	public static boolean isErrorFiveTimes = false;
	/**判断是否是打开手势密码后的第一次*/
	public static boolean isOpenLock = false;
	/**判断是否是关闭手势密码后的第一次*/
	public static boolean isCloseLock = false;
	/**自定义手势密码View*/
	private LocusPassWordView lpwv;
	private TextView phone;
	/**
	 * Points at the current screen; onDestroy clears it only while it still refers to that same
	 * instance.
	 */
	public static QuaveLioGesturePassWordLoginActivity instance = null;
	private UserApi userApi;
	/**
	 * Filled from Utils.getUserId() before the login screens are opened, so other classes can read
	 * the user being switched away from.
	 */
	public static String userId;
	
	/**
	 * Written into the "loginstate" preference map by setMsgstate when the user leaves for another
	 * login screen.
	 */
	Boolean loginState = false;
	
	/**
	 * Reuses one Toast: the first call creates it and later calls only swap the text, so rapid
	 * messages replace each other instead of queueing.
	 */
	private void showToast(CharSequence message) {
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_login_activity);
		// 将Activity添加进栈
		Const.activityList.add(this);
		// Static handle to the live screen, released in onDestroy.
		instance = this;
		
		textView = (TextView) findViewById(R.id.text);
		textView.setText(R.string.input_gesture_password);
		
		top = (RelativeLayout) findViewById(R.id.top);
		top.setVisibility(View.VISIBLE);
		image0 = (ImageView) findViewById(R.id.image0);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		image4 = (ImageView) findViewById(R.id.image4);
		image5 = (ImageView) findViewById(R.id.image5);
		image6 = (ImageView) findViewById(R.id.image6);
		image7 = (ImageView) findViewById(R.id.image7);
		image8 = (ImageView) findViewById(R.id.image8);
		// Order matters: the pattern's point indices 0 to 8 are used directly as positions in this
		// list.
		listImageViews.add(image0);
		listImageViews.add(image1);
		listImageViews.add(image2);
		listImageViews.add(image3);
		listImageViews.add(image4);
		listImageViews.add(image5);
		listImageViews.add(image6);
		listImageViews.add(image7);
		listImageViews.add(image8);
		
		//获取错误次数
		error_count = Utils.getErrorCount(Utils.getUserId(), this);
		//获取启动当前界面的Intent
		intent = this.getIntent();
		//获取提示的内容
		toastText = intent.getStringExtra("toastText");
		
		// This field is the instance the code-3 response handler uses to chain the asset request
		// with code 4.
		userApi = new UserApi(this);
		userApi.setReturnResultListener(this);
		
		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {
				// Resets all nine icons to the neutral blue before the new pattern is shown, so
				// marks from the previous attempt disappear.
				for (int i = 0; i < 9; i++) {
					listImageViews.get(i).setBackgroundResource(R.drawable.gestures_point_blue3x);
				}
				//判断用户输入手势密码的错误次数
				if (error_count < 5) {
					// Verification happens only while fewer than five failures are recorded; at
					// five or more the pattern is not checked at all.
					if (lpwv.verifyPassword(mPassword)) {
						// 密码正确时刷新图标
						String[] positions = mPassword.split(",");
						// Splits the pattern into point indices, so "0,4,8" lights icons 0, 4 and
						// 8; a non-numeric or out-of-range entry would throw here.
						for (int i = 0; i < positions.length; i++) {
							String id = positions[i];
							int location = Integer.parseInt(id);
							listImageViews.get(location).setBackgroundResource(R.drawable.gestures_point_blue3x);
						}
						//设置backAble为true，可返回
						backAble = true;
						//打开手势密码
						isOpenLock = true;
						// A success clears the stored failure count for this user, so the next
						// lock screen again allows five attempts.
						Utils.setErrorCount(Utils.getUserId(), QuaveLioGesturePassWordLoginActivity.this, 0);
						// 结束当前Activity
						finish();
						
						// Runs after finish() has been requested, which does not stop this
						// callback; the post is skipped once the saved "isRequest" flag is true.
						boolean isRequest=QuaveLioGesturePassWordLoginActivity.this.getSaveBooleanData("isRequest", false);
						if (!isRequest) {
						   String url=UrlFactory.getPassValueUrl();//运营平台数据传输的路径
						   getVolleyRequestPassValue(url, "android",Utils.getUserId());
						}	
					} else {// 用户输入的密码错误
						// The new count is saved at once, so leaving and reopening the screen
						// cannot reset it; onCreate and onResume read it back.
						++error_count;
						//将错误次数保存到本地
						Utils.setErrorCount(Utils.getUserId(), QuaveLioGesturePassWordLoginActivity.this, error_count);
						//手势密码剩余错误次数
						int count = 5 - error_count;
						// Remaining tries are 5 minus failures: with 3 failures stored, a wrong
						// pattern gives 4 and shows 1 left; with 4 stored it gives 5, shows 0 and
						// opens the blocking dialog.
						if (count == 0) {
							isErrorFiveTimes = true;
							textView.setTextColor(getResources().getColor(R.color.red));
							textView.setText(getResources().getString(R.string.input_gesture_password_error_times)+count+getResources().getString(R.string.times));
							initText_ButtonDialog();
						} else {
							textView.setTextColor(getResources().getColor(R.color.red));
							textView.setText(getResources().getString(R.string.input_gesture_password_error_times)+count+getResources().getString(R.string.times));
						}
						// Repaints the wrongly drawn points red using the same index parsing as
						// the success path, then clears the drawn trace.
						String[] positions = mPassword.split(",");
						for (int i = 0; i < positions.length; i++) {
							String id = positions[i];
							int location = Integer.parseInt(id);
							listImageViews.get(location).setBackgroundResource(R.drawable.gestures_point_red3x);
						}
						// 清除掉画图轨迹
						lpwv.clearPassword();
					}
				} else {
					// Reached when five failures were already saved, for example after reopening
					// the screen; the blocking dialog is shown again without checking the pattern.
					isErrorFiveTimes = true;
					initText_ButtonDialog();
				}

			}
		});
		
		left = (TextView) findViewById(R.id.left);
		// Opens the account-password screen on top of this one without finishing it.
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(QuaveLioGesturePassWordLoginActivity.this,
						AccountPasswordActivity.class);
				startActivity(intent);
			}
		});
		
		right = (TextView) findViewById(R.id.right);
		// Asks for confirmation before switching to another account via initUpdateDialog.
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initUpdateDialog(getResources().getString(R.string.otherAccount_login));
			}
		});
		
		gesturepassword_view = (RelativeLayout) findViewById(R.id.gesturepassword_view);
		
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * 切换用户对话框
	 */
	public void initUpdateDialog(String text){
		// Builds the switch-account confirmation from the update_dialog layout; Cancel only
		// dismisses it, OK leaves the gesture screen for the full login screen.
		View view = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(text);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button ok = (Button) view.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the current user, stores the login state and sets
				// QuaveLioLoginActivity.isFromGesturePassWord before opening that screen.
				userId = Utils.getUserId();
				setMsgstate(loginState);
				QuaveLioLoginActivity.isFromGesturePassWord = true;
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(QuaveLioGesturePassWordLoginActivity.this, QuaveLioLoginActivity.class);
				QuaveLioGesturePassWordLoginActivity.this.startActivity(intent);
				// Finishes this screen, so returning from the login screen does not come back to
				// the gesture pattern.
				QuaveLioGesturePassWordLoginActivity.this.finish();
			}
		});
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setView(view);
		dialog = build.show();
	}
	
	/**
	 * 文字加按钮的对话框
	 */
	public void initText_ButtonDialog() {
		// Shows the five-failures notice; it cannot be closed by the back key or by touching
		// outside, so its OK button is the only way out.
		View view = LayoutInflater.from(this).inflate(R.layout.text_button_dialog, null);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		icon.setVisibility(View.GONE);
		TextView content = (TextView) view.findViewById(R.id.content);
		content.setText(R.string.password_error_fiveTimes);
		content.setTextColor(getResources().getColor(R.color.black));
		Button ok = (Button) view.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancelable is restored before dismissing so the dialog is not left in the locked
				// state set at creation.
				dialog.setCancelable(true);
				dialog.dismiss();
				userId = Utils.getUserId();
				setMsgstate(loginState);
				QuaveLioLoginActivity.isFromGesturePassWord = true;
				Intent intent = new Intent();
				intent.setClass(QuaveLioGesturePassWordLoginActivity.this, AccountPasswordActivity.class);
				// Opens AccountPasswordActivity but leaves this screen in place underneath it.
				QuaveLioGesturePassWordLoginActivity.this.startActivity(intent);
			}
		});
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setView(view);
		dialog = build.show();
		// Both flags are set after show() because build.show() returns the live dialog that must
		// stay locked.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}
	
	/**
	 * 重写返回键方法
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen only when backAble is true, which the pattern listener sets on
		// success; it then returns RESULT_OK with "isBack" set to true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backAble) {
				isOpenLock = true;
				Intent intent = new Intent();
				intent.putExtra("isBack", true);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Consumes the back key, so the user cannot skip the gesture check.
				return true;
			}
		}
		// Also reached after the finish() above, and for every other key.
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public <T> void onReturnSucceedResult(int requestCode, ApiResult<T> apiResult) {
		// Request 3 carries account details: its "data" string goes to initUserInfo and then the
		// asset request 4 is started; request 4's "data" goes to initUserAmount. A missing "data"
		// key only prints the exception and ends the chain.
		if (requestCode == 3) {//账号详情
			JSONObject jsonEntity = apiResult.getJsonEntity();
			String jsonString;
			try {
				jsonString = jsonEntity.getString("data");
				userApi.initUserInfo(jsonString);
				userApi.getUserAmount(4);//返回资产记录 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(requestCode == 4){
			JSONObject jsonEntity = apiResult.getJsonEntity();
			String jsonString;
			try {
				jsonString = jsonEntity.getString("data");
				userApi.initUserAmount(jsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Failures and loading notices for both requests are ignored, so the screen shows nothing when
	 * the account requests fail.
	 */
	@Override
	public <T> void onReturnFailResult(int requestCode, ApiResult<T> apiResult) {}


	@Override
	public <T> void onReturnLoading(int requestCode) {}
	
	@Override
	protected void onResume() {
		// A fresh UserApi asks for account details with request code 3 on each resume, and the
		// saved failure count is reloaded for the current user so changes made on other screens
		// are picked up.
		UserApi userApi = new UserApi(this);
		userApi.getUserInfoUrl(3);
		userApi.setReturnResultListener(this);
		userId = Utils.getUserId();
		error_count = Utils.getErrorCount(userId, this);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Removes the screen from the shared activity list kept in Const.
		super.onDestroy();
		Const.activityList.remove(this);
		// Clears the static handle only if a newer instance has not replaced it.
		if (instance == this) {
			instance = null;
		}
	}
	
	//记录用户的状态state-------------------------------------------------------
	private void setMsgstate(Boolean loginState){
        // Stores a single-entry map, for example {login=false}, under the "loginstate" preference
        // name.
        SharePreferenceHelper sharedHelper = new SharePreferenceHelper(this);
         Map<String, Object> esMap = new HashMap<String, Object>(); 

         esMap.put("login", loginState);
         System.out.println("map:"+esMap);
         sharedHelper.saveSharePreference("loginstate", esMap);
	}
		
		
	/*
	 * 手势登录时向运营平台传递userId和platform
	 */
	private void getVolleyRequestPassValue(String url,final String platform, final String userId) {		
		// A new queue is created per call and stopped in both the success and the error callbacks,
		// so its worker threads do not outlive the request.
		final RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {//第一个参数是Response 
						requestQueue.stop();
						String response_check = response.trim();
						JSONObject jsob;
						try {
							jsob = new JSONObject(response_check);
							JSONObject parseobject_jsob = jsob.getJSONObject("message");
							String parseobject_code_Str=parseobject_jsob.getString("code");//获取code的值
							// Only a message.code of "0" counts as success; any other code leaves
							// "isLoginUser" unchanged.
							if(parseobject_code_Str.equals("0")){
								Log.i("@@@", "传输数据成功");
								saveData("isLoginUser", false);
							}
						} catch (JSONException e) {
							Log.i("登录错误信息：", e.toString());
							// A body that cannot be parsed as the expected JSON still sets
							// "isLoginUser" to false, the same as a success.
							saveData("isLoginUser", false);
						}                       
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError arg0) {//第二个参数是错误监听器 
						Log.i("@@@", "传输数据失败"); 	
						// A network or HTTP error only stops the queue; "isLoginUser" is not
						// touched.
						requestQueue.stop();
					}
				}
		) {
					// Volley sends these entries as the POST form body: the user id and the
					// platform name passed by the caller.
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String,String> map=new HashMap<String, String>();
						map.put("userId",userId);//登录成功后的userId
						map.put("platform", platform);//平台名字
						return map;
					}
		};
		requestQueue.add(request);
	 }
	
}
