package com.quavelio.android.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 把一组键值写入指定名字的私有偏好设置文件
 */
public class SharePreferenceHelper {

	private Context context;

	public SharePreferenceHelper(Context context) {
		this.context = context;
	}

	/**
	 * 按值的类型写入（调用方只传 Boolean 或 Integer），一次提交
	 */
	public void saveSharePreference(String name, Map<String, Object> map) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name,
				Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else {
				editor.putInt(key, (Integer) value);
			}
		}
		editor.commit();
	}
}
