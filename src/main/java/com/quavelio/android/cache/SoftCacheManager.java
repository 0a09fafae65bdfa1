package com.quavelio.android.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 软引用图片缓存，内存紧张时其中的图片可被回收
 */
public class SoftCacheManager {

	private static SoftCacheManager softCacheManager;

	private HashMap<String, SoftReference<Bitmap>> softCache = new HashMap<String, SoftReference<Bitmap>>();

	public static synchronized SoftCacheManager getInstance() {
		if (softCacheManager == null) {
			softCacheManager = new SoftCacheManager();
		}
		return softCacheManager;
	}

	public synchronized void putBitmap(String url, Bitmap bitmap) {
		softCache.put(url, new SoftReference<Bitmap>(bitmap));
	}

	/**
	 * 没有缓存或已被回收时返回null
	 */
	public synchronized Bitmap getBitmap(String url) {
		SoftReference<Bitmap> reference = softCache.get(url);
		if (reference == null) {
			return null;
		}
		Bitmap bitmap = reference.get();
		if (bitmap == null) {
			softCache.remove(url);
		}
		return bitmap;
	}

	public synchronized void removeBitmap(String url) {
		softCache.remove(url);
	}
}
