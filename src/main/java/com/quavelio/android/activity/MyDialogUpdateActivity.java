/*
 * Shows an update dialog and, on request, downloads a new APK, checks it and hands it to the
 * system installer. initData reads the status, apkFilePath and updateDescription extras and picks
 * which of two button rows is shown. The download buttons start downLoadApk, whose background
 * thread runs getFileFromServer, then isSignedLikeInstalledApp, then installApk. The worker thread
 * reports through handler, which runs on the main thread and updates both the on-screen progress
 * bar and the notification built by notification(), sharing notification id 0. Download or
 * signature failures arrive as message 111 and are shown as a toast.
 */
package com.quavelio.android.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavelio.android.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class MyDialogUpdateActivity extends Activity {
     
     private String isNewVersion;
     private LinearLayout ll_one;
     private LinearLayout ll_two;
     private Button confirm_btn;
     private Button confirm_btn2;
     private Button cancel_btn;
     private Button neutral_btn;
     private String apkUrl;
     private TextView tv_title;
     private TextView tv_message;
     private LinearLayout single_line;
     private LinearLayout second_line;
     private File file;
     private boolean isUpdate;
     private String packageName;
    private NotificationCompat.Builder mBuilder;
    private ProgressBar progressBar;
    private boolean isRunning;
     
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_dialog_update_app);
          
          packageName = this.getPackageName();
          
          Log.i("&&&","MyDialogActivity");
          
          // initView must run before initData and setListener, because both use the views it looks
          // up.
          initView();
          initData();
          setListener();
     }

     private void initData() {
          Intent intent = getIntent();
          String status = intent.getStringExtra("status");
          String apkFilePath = intent.getStringExtra("apkFilePath");
          String updateDescription = intent.getStringExtra("updateDescription");
          apkUrl = apkFilePath;
          tv_message.setText(updateDescription);
          // Status "1" shows only ll_one and "2" shows only ll_two; any other value leaves both
          // rows at their layout visibility.
          if (status.equals("1")) {
               ll_two.setVisibility(View.GONE);
               ll_one.setVisibility(View.VISIBLE);
          } else if(status.equals("2")){
               ll_two.setVisibility(View.VISIBLE);
               ll_one.setVisibility(View.GONE);
          }
     }

     private void initView() {
          confirm_btn = (Button) findViewById(R.id.confirm_btn);
          confirm_btn2 =  (Button) findViewById(R.id.confirm_btn2);
          cancel_btn = (Button) findViewById(R.id.cancel_btn);
          tv_title = (TextView) findViewById(R.id.title);
          tv_message = (TextView) findViewById(R.id.message);
          
          single_line = (LinearLayout) findViewById(R.id.single_line);
          ll_one = (LinearLayout) findViewById(R.id.ll_one);
          ll_two = (LinearLayout) findViewById(R.id.ll_two);
          
          progressBar = (ProgressBar)findViewById(R.id.progressBar);
          progressBar.setProgress(0);
     }
     
     private void setListener() {
          confirm_btn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    MyDialogUpdateActivity.this.finish();
               }
          });
          confirm_btn2.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // The dialog stays open here, so the progress bar keeps updating as handler
                    // receives progress messages.
                    downLoadApk(apkUrl);
                    notification();
               }
          });
          cancel_btn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
            	   downLoadApk(apkUrl);
                   // The download thread keeps running after finish, and its progress then shows
                   // only in the notification.
                   MyDialogUpdateActivity.this.finish();
                   notification();
               }
          });
     }
     

     @Override
     public void onBackPressed() {
     }
     
	 private void notification() {
		Bitmap btm = BitmapFactory.decodeResource(getResources(), R.drawable.logo_app); 
		mBuilder =  new NotificationCompat.Builder(this).setSmallIcon(R.drawable.logo_app) 
				.setContentTitle("多美贷").setContentText("正在下载多美贷新版本...");
		mBuilder.setTicker("正在下载多美贷新版本...");
		mBuilder.setNumber(0);
		mBuilder.setLargeIcon(btm);
		mBuilder.setAutoCancel(true);
		// Tapping the notification opens this app's launch activity.
		Intent resultIntent = this.getPackageManager().getLaunchIntentForPackage(packageName);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent resultPendingIntent =
		     PendingIntent.getActivity(
		    	this,
		    	0,
		    	resultIntent,
		    	PendingIntent.FLAG_UPDATE_CURRENT
		);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager =
		    (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 is the same id handler uses, so each progress update replaces this notification
		// rather than adding a new one.
		mNotificationManager.notify(0, mBuilder.build());
	}
    
	public File getFileFromServer(String path) throws Exception {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			InputStream is = null;
			FileOutputStream fos = null;
			try {
			// all is 0 or negative when the server sends no length; the loop then still writes the
			// file but sends no progress.
			int all = conn.getContentLength();// 取得文件大小
			is = conn.getInputStream();
			// App-private storage, so no other app can swap the file between the signature check
			// and the install; the installer is only let read it.
			File file = new File(getFilesDir(), "updata.apk");
			fos = new FileOutputStream(file);
			file.setReadable(true, false);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;// 取得下载的文件总长度
				// Skipping here avoids dividing by zero or by a negative size below.
				if (all <= 0) {
					continue;
				}
				Message msg = handler.obtainMessage();
				msg.what = 222;
				// The 100L makes the product a long, so large totals do not overflow int; for
				// example, total 512 of all 2048 gives 51200 / 2048 = 25 percent, truncated by
				// integer division.
				double parseDouble = Double.parseDouble(total*100L/all+"");
				Integer i = (int) parseDouble;
				msg.arg1 = i;
				handler.sendMessage(msg);
			}
			// The finally below closes the output, then the input, then disconnects, each in its
			// own nested finally so a failing close still lets the later steps run.
			return file;
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} finally {
						conn.disconnect();
					}
				}
			}
		} else {
			// Null when external storage is not mounted.
			return null;
		}
	}
	
	/**
	 * Created on the main thread together with the activity, so handleMessage runs there and may
	 * touch views; 111 means failure and 222 carries a percentage in arg1.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 111:
				Toast.makeText(MyDialogUpdateActivity.this.getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
				break;
			case 222:
				int progress = msg.arg1;
				Log.i("aaa", "progress="+progress);
				//通知栏进度条
				mBuilder.setNumber(progress);
				// A max of 100 matches the percentage computed in getFileFromServer; false keeps
				// the bar determinate.
				mBuilder.setProgress(100, progress, false);
				((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, mBuilder.build());
				progressBar.setProgress(progress);
				// At 100 percent a success toast is shown and the on-screen bar is reset to 0.
				if(progress==100){
					Toast.makeText(getApplicationContext(), "下载成功", Toast.LENGTH_LONG).show();
					progressBar.setProgress(0);
				}
				break;
			}
		}
	};
	protected void downLoadApk(final String url) {
		new Thread() {
			@Override
			public void run() {
				try {
					// Runs off the main thread because the network read blocks; the result is also
					// stored in the file field.
					file = getFileFromServer(url);
					sleep(1000);
					// A file that fails the check is deleted before 111 is sent, so it never
					// reaches installApk.
					if (file != null && !isSignedLikeInstalledApp(file)) {
						file.delete();
						handler.sendEmptyMessage(111);
						return;
					}
					installApk(file);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 111;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * True only when the archive parses, names this same package, and has a signature set equal to
	 * the installed app's; order and duplicates do not matter because both arrays become HashSets.
	 */
	private boolean isSignedLikeInstalledApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !packageName.equals(archive.packageName) || archive.signatures == null) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& new HashSet<Signature>(Arrays.asList(installed.signatures))
							.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			// Also false when this app's own package info cannot be found.
			return false;
		}
	}

	// 安装apk
	protected void installApk(File file) {
		// Opens the system installer with a file URI and the APK MIME type.
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

}
