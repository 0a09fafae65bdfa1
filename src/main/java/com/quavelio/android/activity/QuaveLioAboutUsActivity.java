/*
 * Shows the about screen, checks a server for a newer version and, when one exists, offers an
 * update dialog that downloads the package on a worker thread. The download thread reports
 * progress to the handler with message code 222 and failures with 111. The handler moves the
 * dialog's progress bar and, at 100, points the notification at the downloaded file. Before
 * install, the downloaded archive's package name and signatures must match the installed app. Long
 * presses on contact fields open a copy popup, the phone field asks before dialing, and back must
 * be pressed twice within 5000 ms to reach Const.exit.
 */
package com.quavelio.android.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.config.QuaveLioConfig;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.Const;
import com.quavelio.android.util.CopyUtil;
import com.quavelio.android.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 *
 */
public class QuaveLioAboutUsActivity extends QuaveLioActivity{
	/**
	 * Set once a second back press lands within 5000 ms; nothing resets it, so the exit hint toast
	 * stops after the first exit call.
	 */
	private boolean isPressed;
	private ImageView iv_pingjia;
	/**
	 * Result of the latest download, written from the worker thread in downLoadApk.
	 */
	private File file;
	private TextView update;
	private TextView tv_version;
	private TextView tv_test;
	private ImageView point;
	/**
	 * Version-check address built in initData and reused by the update click.
	 */
	private String url;
	/**
	 * Installed version name, compared against the server's version in each response.
	 */
	private String version;
	private boolean isNewVersion;
	/**
	 * Kept as a field so the handler can reach its progress bar; built in initUpdateDialog, which
	 * runs before any download starts.
	 */
	private CustomUpdateDialog.Builder customUpdateDialog;
	private RequestQueue requestQueue;
	/**
	 * Both notification fields are created in notification(), which each update button calls
	 * before downLoadApk, so the handler's completion branch finds them set.
	 */
	private NotificationManager manager;
	private NotificationCompat.Builder mBuilder;
	private TextView tv_weixin;
	private TextView tv_weibo;
	private TextView tv_qq_num;
	private TextView tv_schz_mail;
	private TextView tv_call_phone;
	/**
	 * The shown dialog; the optional-upgrade buttons dismiss it through this field.
	 */
	private CustomUpdateDialog create;
	/**
	 * Time of the previous back press in milliseconds; starts at 0.
	 */
	private long currentTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the queue must exist before initData sends the request, and initView must
		// bind the views that initData and the response write to.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		requestQueue = Volley.newRequestQueue(this);
		initView();//初始化View
		initData();
		initListener();
		printKeyValue();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	private void initData() {
		version = getVersion();//获取当前版本号
		tv_version.setText(version);
		
		String platform = "android";
		// The platform is passed as a query parameter; a base of X gives X?platform=android.
		url = UrlFactory.getVersionUrl()+"?platform="+platform;
		
		getDataByVolley(url);
		
		
	}
	private void showPopUp(View v,final TextView msgView) {  
	    View layout = LayoutInflater.from(this).inflate(R.layout.popuwindow, null);  
	    final PopupWindow popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,  
	            LayoutParams.WRAP_CONTENT);  
	    popupWindow.setFocusable(true);  
	    popupWindow.setOutsideTouchable(true);  
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());//点击空白处时，隐藏掉pop窗口  
	    int[] location = new int[2] ;  
	    v.getLocationOnScreen(location);
	    // Places the popup two view heights above the pressed view; a view at y=800 with height 40
	    // puts it at y=720.
	    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]-v.getHeight()*2);
	    Log.i("location[1] =", ""+location[1]);
	    Log.i("popupWindow高度", ""+v.getHeight());
	    Button btnCopy = (Button) layout.findViewById(R.id.popup_copy_button);  
	    btnCopy.setOnClickListener(new View.OnClickListener() {  
	              
	        @Override  
	        public void onClick(View v) {  
	            popupWindow.dismiss();  
	            // Copies the trimmed text of the field the popup was opened for.
	            CopyUtil.setClipBoard(getApplicationContext(), msgView.getText().toString().trim());
	        }  
	    });  
	}
	private void dialog(final String num) {  
	    CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);  
	    ibuilder.setTitle("拨打电话");  
	    ibuilder.setMessage(num);  
	    ibuilder.setPositiveButton("确认",new DialogInterface.OnClickListener() {   
	        public void onClick(DialogInterface dialog, int id) {  
	        	  // Dashes are stripped before building the tel: URI, so "400-123-4567" dials
	        	  // "4001234567".
	        	  gotoCallPhone(num.replace("-", ""));
	        	  dialog.cancel();  
	        }  
	    });  
	    ibuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {  
	        @Override  
	        public void onClick(DialogInterface dialog, int which) { 
	            dialog.cancel();  
	        }  
	    });  
	    ibuilder.create().show();  
	}

	private void initListener() {//初始化监听
		iv_pingjia.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					//此处为跳转到应用市场的某一款应用app
					Intent intent=new Intent(Intent.ACTION_VIEW);  
					// Opens this app's own store page; the catch below covers devices where no app
					// handles the market scheme.
					intent.setData(Uri.parse("market://details?id="+getPackageName()));  
					startActivity(intent); 
				}catch (Exception e) {
					Toast.makeText(QuaveLioAboutUsActivity.this,"客官,请安装应用市场为安心融评价", Toast.LENGTH_SHORT).show();
				}
			}
		});
		tv_call_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taken from the displayed text, so the dialog shows the number with its dashes.
				final String num=tv_call_phone.getText().toString();//获取电话号码
				dialog(num);
			}
			
		});
		tv_weixin.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				showPopUp(arg0,tv_weixin);
				// Returning false leaves the long press unconsumed, so a click listener on the
				// same view can still fire on release.
				return false;
			}
		});
		tv_weibo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		tv_weibo.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				showPopUp(arg0,tv_weibo);

				// Because the long press is not consumed, the click listener set just above also
				// runs on release.
				return false;
			}
		});
		tv_schz_mail.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				showPopUp(arg0,tv_schz_mail);
				return false;
			}
		});
		tv_qq_num.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				showPopUp(arg0,tv_qq_num);
				return false;
			}
		});
		update.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 //防止多次点击
				if(!Utils.isFastDoubleClick()){
				// Repeats the same version check, so an up-to-date install shows the toast again
				// and a newer one rebuilds and reopens the update dialog.
				getDataByVolley(url);
			  }
			}
		});
	}
	

	/**拨打电话
	 * 
	 * @param number
	 *            电话号码
	 */
		public void gotoCallPhone(String number) {
			// ACTION_CALL dials without the system dialer's confirmation and needs the call
			// permission; the custom dialog supplies the confirmation step.
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:"+number));
			startActivity(intent);
	
	}
		
	private void initView() {//初始化控件
		LinearLayout back = (LinearLayout) findViewById(R.id.back);
	    TextView QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
	    back.setVisibility(View.INVISIBLE);
	    QuaveLioTitle_centerText.setText("关于我们");
	    tv_test = (TextView) findViewById(R.id.tv_test);
	    update = (TextView) findViewById(R.id.update);
	    tv_version = (TextView) findViewById(R.id.tv_version);//获取版本号的显示控件
	    point = (ImageView) findViewById(R.id.point);//红点
	    iv_pingjia = (ImageView)findViewById(R.id.iv_pingjia);//评价
	    tv_weixin = (TextView) findViewById(R.id.tv_weixin);//微信
	    tv_weibo = (TextView) findViewById(R.id.tv_weibo);//微博
	    tv_schz_mail = (TextView) findViewById(R.id.tv_schz_mail);//邮箱
	    tv_qq_num = (TextView) findViewById(R.id.tv_qq_num);//QQ
	    tv_call_phone = (TextView) findViewById(R.id.tv_call_phone);//电话号码
	    // The label depends on a substring of the configured host; a null host leaves the layout's
	    // own text.
	    if(QuaveLioConfig.getHost()!=null){
	    	if(QuaveLioConfig.getHost().contains("test.lender.example")){
	    		tv_test.setText("版本号(测试版)");
	    	}else if(QuaveLioConfig.getHost().contains("dev.lender.example")){
	    		tv_test.setText("版本号(开发版)");
	    	}else {
	    		tv_test.setText("版本号");
	    	}
	    }
	    
	}
	/*
	 * 获取系统版本信息
	 */
	public String getVersion(){
		String versionName;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e){
			e.printStackTrace();
			// On any failure the fallback string is both displayed and later compared against the
			// server version.
			versionName = getString(R.string.can_not_find_version_name);
		}
		return versionName;
	}
	private void getDataByVolley(String url) {
		StringRequest stringRequestnGet = new StringRequest(url,new Response.Listener<String>() {
			private JSONObject jsonObject;
			private String version_json;

			@Override
			public void onResponse(String response) {
			    // Trimmed before parsing so surrounding whitespace does not break the JSON parse.
			    String json = response.trim();
			    try {
			        jsonObject = new JSONObject(json);
			        // getString throws JSONException if any of these four keys is missing, which
			        // lands in the catch with the failure toast.
			        version_json = jsonObject.getString("version");
			        String apkFilePath = jsonObject.getString("apkFilePath");
			        String updateDescription = jsonObject.getString("updateDescription");
			        String status = jsonObject.getString("updateCategory");
			        System.out.println("version_json:"+version_json);
			        if(version_json!=null && !version_json.equals("")){
						// A positive result is treated as the server having a newer version.
						int compareTo = Utils.compareVersion(version_json, version);//比较版本号
			        	if(compareTo>0){//说明有新版本
			        		isNewVersion = false;
			        		point.setVisibility(View.VISIBLE);
			        		// Any category other than "1" or "2" shows the red dot but opens no
			        		// dialog.
			        		if(status.equals("1")){//强制升级  1
			        			initUpdateDialog(apkFilePath,updateDescription,"1");
  			        	}else if(status.equals("2")){//可选升级   2
  			        		initUpdateDialog(apkFilePath,updateDescription,"2");
  			        	}
			        	}else{
			        		isNewVersion = true;
			        		Toast.makeText(QuaveLioAboutUsActivity.this,"已经是最新版本", Toast.LENGTH_SHORT).show();
			        	}
			        }
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(QuaveLioAboutUsActivity.this,"获取版本信息失败", Toast.LENGTH_SHORT).show();
				}
			    // Logged even when parsing failed.
			    System.out.println("response:"+json);
			}
			
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			  // Network errors are only logged; the user sees no toast.
			  System.out.println("Volley的error:"+error);
			}
		});
		requestQueue.add(stringRequestnGet);
	}
	void initUpdateDialog(final String url, String updateDescription, String updateCategory) {
		customUpdateDialog = new CustomUpdateDialog.Builder(this);
		customUpdateDialog.setTitle("发现新应用");
		customUpdateDialog.setMessage(updateDescription);
		// Category 1 offers only the update button and never dismisses, so the dialog stays open
		// showing progress; category 2 also offers a skip button and closes after either choice.
		if(updateCategory.equals("1")){//1强制升级 2可选升级
			customUpdateDialog.setPositiveButton("立即更新", 
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							notification();
							downLoadApk(url);//下载apk
						}
					});
		}else if(updateCategory.equals("2")){
			customUpdateDialog.setPositiveButton("立即更新",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							notification();
							downLoadApk(url);
							create.dismiss();
						}
					});
			customUpdateDialog.setNegativeButton("暂不更新",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							create.dismiss();
						}
					});
		}
		create = customUpdateDialog.create();
		// Back cannot close the dialog, so a forced upgrade can only be left through the update
		// button.
		create.setCancelable(false);
		create.show();
	}
	public File getFileFromServer(String path) throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				conn.setConnectTimeout(5000);
				// Returns -1 when the server sends no length, which selects the single final
				// progress message below.
				int all = conn.getContentLength();
				// 获取到文件的大小
				is = conn.getInputStream();
				// App-private storage, so no other app can swap the file between the signature
				// check and the install; the installer is only let read it.
				File file = new File(getFilesDir(),"updata.apk");
				fos = new FileOutputStream(file);
				file.setReadable(true, false);
				BufferedInputStream bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int len;
				int total = 0;
				// Sends one progress message per read, so the number of messages depends on how
				// many bytes each read returns.
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					if (all > 0) {
						Message msg = handler.obtainMessage();
						msg.what = 222;
						// Multiplies in long before dividing so large files do not overflow int;
						// 524288 of 2097152 bytes gives 25.
						double parseDouble = Double.parseDouble(total*100L/all+"");
						Integer i = (int)parseDouble;
						msg.arg1 = i;
						handler.sendMessage(msg);
					}
				}
				// With an unknown size no progress was sent in the loop, so one message of 100
				// triggers the handler's completion branch.
				if (all <= 0) {
					Message msg = handler.obtainMessage();
					msg.what = 222;
					msg.arg1 = 100;
					handler.sendMessage(msg);
				}
				fos.close();
				bis.close();
				is.close();
				return file;
			} finally {
				// The nested finally makes sure the input stream closes and the connection
				// disconnects even if closing the output stream throws.
				try {
					if (fos != null) fos.close();
				} finally {
					if (is != null) is.close();
					conn.disconnect();
				}
			}
		} else {
			return null;
		}
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 222:
				int  progress = msg.arg1;
				Log.i("aaa", "progress="+progress);
				// Needs customUpdateDialog already built, which holds because downloads only start
				// from its buttons.
				customUpdateDialog.getPBar().setProgress(progress);
				
				// With a known size this is reached when total equals the content length; a
				// truncated stream never sends 100.
				if (progress == 100) {
					try {
                        Intent resultIntent = new Intent();
                        resultIntent.setAction(Intent.ACTION_VIEW);
                        resultIntent.setDataAndType(
                                Uri.fromFile(new File(getFilesDir(), "updata.apk")),
                                "application/vnd.android.package-archive");
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Request code 0 with FLAG_UPDATE_CURRENT replaces the data of any earlier
                        // pending intent with the same code.
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(QuaveLioAboutUsActivity.this, 0,
                                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(resultPendingIntent);

                        mBuilder.setProgress(100, 100, false);
                        mBuilder.setContentText("下载完成");
                        // Id 0 replaces the "downloading" notification posted by notification().
                        manager.notify(0, mBuilder.build());

                        // Duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(getApplicationContext(), "下载成功", 1).show();// 增加提示
                        
                        // Resets the progress bar once completion is reported.
                        customUpdateDialog.setProgress(0);
                    } catch (Exception e) {

                    }
				}
				
				break;
			case 111:
				Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	protected void downLoadApk(final String url) {
		// Download, a one-second pause, signature check and install all run off the main thread in
		// this order.
		new Thread() {
			public void run() {
				try {
					file = getFileFromServer(url);
					sleep(1000);
					if (file != null && !hasSameSignature(file)) {
						file.delete();
						// A mismatched archive is deleted before throwing, and the catch below
						// turns that into the failure toast.
						throw new SecurityException("apk signature does not match installed package");
					}
					installApk(file);
				} catch (Exception e) {
					// Every exception on this thread, including the signature mismatch, is
					// reported to the handler as code 111.
					Message msg = new Message();
					msg.what = 111;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}
	private boolean hasSameSignature(File apk) {
		PackageManager pm = getPackageManager();
		// Returns null for an archive the package manager cannot parse, which counts as a
		// mismatch.
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs both arrays to hold equal signatures in the same order, so a
			// different signer count also fails.
			return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	protected void installApk(File file) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			startActivity(intent);
		} catch (Exception e) {
			// Failures to launch the installer show the same failure toast as download errors.
			handler.sendEmptyMessage(111);
		}
	}
	/**
	 * 通知栏
	 */
	@SuppressWarnings("deprecation")
	private void notification() {
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Bitmap btm = BitmapFactory.decodeResource(getResources(), R.drawable.logo_app);
		// Starts as an indeterminate progress notification.
		mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.logo_app).setContentTitle("安心融").setContentText("正在下载安心融新版本...");
		mBuilder.setTicker("正在下载安心融新版本...");
		mBuilder.setNumber(1);
		mBuilder.setProgress(100, 0, true);
		manager.notify(0, mBuilder.build());
		mBuilder.setLargeIcon(btm);
		mBuilder.setAutoCancel(true);
		// Posting again under id 0 updates the same notification with the large icon and
		// auto-cancel.
		manager.notify(0, mBuilder.build());
	}
	private void printKeyValue() {
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			Set<String> keySet = bun.keySet();
			for (String key : keySet) {
				// getString yields null for non-string extras, which never match.
				String value = bun.getString(key);
				// Each key whose value is "letter" starts the account screen, so several such keys
				// start it several times.
				if ("letter".equals(value)) {
					Intent intent=new	Intent(QuaveLioAboutUsActivity.this, QuaveLioMyAccountActivity.class);
					System.out.println("获取key：" + key + "/n获取value：" + value);
					startActivity(intent);
				} 
			}
		}
	}
	@Override
	public void onBackPressed() {
		long time = System.currentTimeMillis();
			// Presses at 10000 and 13000 ms differ by 3000, under 5000, so the second press exits;
			// since currentTime starts at 0, a first press never exits.
			if((time-currentTime)<5000){//小于5000ms退出 
			Const.exit();
			isPressed = true;
		}
		currentTime = time;
		// super.onBackPressed is never called, so back never finishes this screen by itself.
		if(!isPressed){
			Toast.makeText(QuaveLioAboutUsActivity.this, "再点一次返回键退出应用",Toast.LENGTH_SHORT).show();
		}
	}
}
