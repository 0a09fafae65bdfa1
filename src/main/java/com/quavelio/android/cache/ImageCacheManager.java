/*
 * Caches bitmaps for the image loader in two tiers: an LRU map of at most 20 entries, and the
 * shared SoftCacheManager, which receives the bitmaps the LRU evicts. Lookups try the LRU first,
 * then move a SoftCacheManager hit back into the LRU.
 */
package com.quavelio.android.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class ImageCacheManager implements ImageLoader.ImageCache {

	private static ImageCacheManager imageCacheManager;
	public SoftCacheManager softCacheManager = SoftCacheManager.getInstance();

	// 内存缓存最多保留 20 张图片，被挤出的图片转入软引用缓存
	LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20) {

		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counting each entry as 1 makes the capacity of 20 a number of bitmaps, not of bytes.
			return 1;
		}

		@Override
		protected void entryRemoved(boolean evicted, String key,
				Bitmap oldValue, Bitmap newValue) {
			if (evicted) {
				softCacheManager.putBitmap(key, oldValue);
			}
		}

	};

	public static ImageCacheManager getInstance() {
		if (imageCacheManager == null) {
			imageCacheManager = new ImageCacheManager();
		}
		return imageCacheManager;
	}

	@Override
	public Bitmap getBitmap(String url) {
		Bitmap softBitmap = null;
		if (null == lruCache.get(url)
				&& null != (softBitmap = softCacheManager.getBitmap(url))) {
			// Putting the bitmap back may evict another entry, which entryRemoved then hands to
			// SoftCacheManager.
			lruCache.put(url, softBitmap);
			softCacheManager.removeBitmap(url);
		}
		return lruCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		lruCache.put(url, bitmap);
	}

}
