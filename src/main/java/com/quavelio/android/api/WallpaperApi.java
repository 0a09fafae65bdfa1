/*
 * Picks the splash-screen image to show from a locally cached list of wallpaper entries, and
 * fetches the next entry from the server. cacheWallpaperInfo writes the entries as JSON into the
 * private file wallpapers, and readWallpaperInfoFromLocal reads that file back. getWallpaper
 * chains that read with a sort by start time, a filter on the current time and a bitmap lookup at
 * getWallpaperCachePath. Image files at those paths are not written here, so getWallpaper only
 * decodes what is already there. getNextWallpaperInfo runs an AsyncTask GET and hands at most one
 * WelcomePage to returnResultListener.
 */
package com.quavelio.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.quavelio.android.bean.WelcomePage;
import com.quavelio.android.config.CacheConfig;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.net.HttpResultJson;
import com.quavelio.android.net.NetService;
import com.quavelio.android.util.Des3;
import com.quavelio.android.util.LDLog;
import com.quavelio.android.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 闪屏请求接口
 * 
 */
public class WallpaperApi extends BaseApi {
	private static final String TAG = "WallpaperApi";
	
	public WallpaperApi(Context context)
	{
		super(context);
	}
	
	/**
	 * 获取当前可用的闪屏图片
	 */
	public Bitmap getWallpaper()
	{
		// Returns null when the cache file is missing or empty, or when no active entry has a
		// decodable image.
		ArrayList<WelcomePage> wallpapers = new ArrayList<WelcomePage>();
		readWallpaperInfoFromLocal(wallpapers);
		sortWallpaperByStartTime(wallpapers);
		Bitmap b = null;
		int size = wallpapers.size();
		if (size > 0)
		{
			ArrayList<WelcomePage> usefulWallpapers = new ArrayList<WelcomePage>();
			long now = System.currentTimeMillis();
			for (int i = 0; i < size; i ++)
			{
				WelcomePage  wallpaper = wallpapers.get(i);
				long start_time = wallpaper.getStart_time();
				long end_time = wallpaper.getEnd_time();
				// An entry is active when now lies within its start and end times, both ends
				// inclusive.
				if (start_time <= now && end_time >= now)
				{
					usefulWallpapers.add(wallpaper);
				}
			}
			size = usefulWallpapers.size();
			// Walks from the latest start backwards and falls back to earlier ones; e.g. with
			// active starts 100 and 200, the image for 200 is tried first, and if its file is
			// missing or undecodable, decodeFile gives null and the one for 100 is tried.
			for (int i = size-1; i >= 0; i --)
			{
				WelcomePage  wallpaper = usefulWallpapers.get(i);
				String cachePath = getWallpaperCachePath(wallpaper.getDay_img_url());
				b = BitmapFactory.decodeFile(cachePath);
				if (b != null)
				{
					break;
				}
			}
		}
		return b;
	}
	
	public static String getWallpaperCachePath(String url) {
		return StringUtils.modifyLongFileName(CacheConfig.getWallpaperDir()
				+ URLEncoder.encode(url) + ".wallpaper");
	}
	
	/**
	 * 将waellpapers按时间从小到大排序
	 */
	public static void sortWallpaperByStartTime(ArrayList<WelcomePage> wallpapers)
	{
		Collections.sort(wallpapers, new Comparator<WelcomePage>(){
			@Override
			public int compare(WelcomePage arg0, WelcomePage arg1) {
				// Compares the long times directly rather than subtracting, since a difference
				// cast to int could overflow and flip the sign; Collections.sort is stable, so
				// equal start times keep their file order.
				if (arg0.getStart_time() > arg1.getStart_time())
				{
					return 1;
				}
				else if (arg0.getStart_time() < arg1.getStart_time())
				{
					return -1;
				}
				else
				{
					return 0;
				}
			}
		});
	}
	
	public void cacheWallpaperInfo(ArrayList<WelcomePage> wallpapers)
	{
		// Null or empty input returns before touching the file, so an earlier cache stays in
		// place.
		if (wallpapers == null) 
		{
			return ;
		}
		int size = wallpapers.size();
		if (size <= 0)
		{
			return ;
		}
		JSONObject json = new JSONObject();
		JSONArray data = new JSONArray();
		for (int i = 0; i < size; i ++)
		{
			data.put(wallpapers.get(i).buildJson());
		}
		try {
			json.putOpt("wallpaper", data);
		} catch (JSONException e1) {
			LDLog.e(TAG, e1);
		}
		String cache = json.toString();
		OutputStream out = null;
		try {
			// MODE_PRIVATE replaces the file contents, so the list written here becomes the whole
			// cache; the bytes use the default charset, which readWallpaperInfoFromLocal also uses
			// to decode.
			out = context.openFileOutput("wallpapers",Context.MODE_PRIVATE);
			out.write(cache.getBytes());
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			LDLog.e(TAG, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e2) {
					LDLog.e(TAG, e2);
				}
			}
		}
		
	}
	
	/**
	 * Appends parsed entries to the caller's list without clearing it; a missing file or
	 * unparsable JSON is logged and adds nothing.
	 */
	public void readWallpaperInfoFromLocal(ArrayList<WelcomePage> wallpapers)
	{
		FileInputStream in = null;
		try {
			in = context.openFileInput("wallpapers");
			ByteArrayOutputStream b_out = new ByteArrayOutputStream();
			byte[] sBuffer = new byte[512];
			int readBytes = 0;
			// Copies the file in 512-byte chunks until read returns -1 at end of file.
			while ((readBytes = in.read(sBuffer)) != -1) {
				b_out.write(sBuffer, 0, readBytes);
			}
			b_out.close();
			String content = new String(b_out.toByteArray());
			JSONObject json = new JSONObject(content);
			if ((json == null) || json.isNull("wallpaper")) {
				return ;
			}
			JSONArray data = json.getJSONArray("wallpaper");
			for (int i = 0; i < data.length(); i ++)
			{
				WelcomePage page = new WelcomePage();
				page.parseJson(data.optJSONObject(i));
				wallpapers.add(page);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			LDLog.e(TAG, e);
		} catch (JSONException e)
		{
			LDLog.e(TAG, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e2) {
					LDLog.e(TAG, e2);
				}
			}
		}
	}
		
	public void getNextWallpaperInfo(final int requestCode,final long since_time) {
		AsyncTask<Object, Integer, ApiResult<WelcomePage>> task = new AsyncTask<Object, Integer, ApiResult<WelcomePage>>() {
			@Override
			protected ApiResult<WelcomePage> doInBackground(Object... params) {
				ApiResult<WelcomePage> apiResult = new ApiResult<WelcomePage>();
				apiResult.setResultCode(2);
				String url =  UrlFactory.getWelcomePhotoUrl();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					// since_time is sent as its decimal string encrypted by Des3; if encoding
					// throws, the request goes out without it.
					nameValuePairs.add(new BasicNameValuePair("since_time",Des3.encode(since_time+"")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson result = NetService
						.httpGetReturnJson(context, url,
								nameValuePairs);
				if (result.getResultCode() == 1) {
					apiResult.setResultCode(1);
					JSONObject json = result.getJson();
					// A reply without data still counts as success, with no entities set.
					if (json == null || json.isNull("data")) {
						return apiResult;
					}
					JSONArray array = json.optJSONArray("data");
					// From a non-empty array only the first element is used; otherwise data is
					// read as an object, and an empty array makes getJSONObject throw, which is
					// caught, so the call succeeds with no entities.
					if (array != null && array.length() > 0) {
						ArrayList<WelcomePage> hots = new ArrayList<WelcomePage>();
						WelcomePage welcomePage = new WelcomePage();
						welcomePage.parseJson((JSONObject) array.opt(0));
						hots.add(welcomePage);
						apiResult.setEntities(hots);
					}else{
						try {
							JSONObject object = json.getJSONObject("data");
							ArrayList<WelcomePage> hots = new ArrayList<WelcomePage>();
							WelcomePage welcomePage = new WelcomePage();
							welcomePage.parseJson(object);
							hots.add(welcomePage);
							apiResult.setEntities(hots);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
				} else {
					apiResult.setFailCode(result.getFailCode());
					apiResult.setFailMessage(result.getFailMessage());
				}
				return apiResult;
			}
			@Override
			protected void onPostExecute(ApiResult<WelcomePage> result) {
				// Runs on the main thread; with no listener the result is dropped.
				if(returnResultListener!=null){
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(
								requestCode, result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		task.execute("");
	}
	
}
