/*
 * One process-wide LRU bitmap cache for Volley's ImageLoader, keyed by URL and measured in
 * kilobytes; getInstance is synchronized so concurrent first calls create only one instance.
 */
package com.solrinor.model;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley图片加载共用的内存缓存（单例）
 */
public class SingleLrucache implements ImageCache {
	private static SingleLrucache instance;
	private LruCache<String, Bitmap> lruCache;

	private SingleLrucache() {
		// 使用最大内存的八分之一，以KB计
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		lruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Uses the same unit as the limit: a 100×100 ARGB_8888 bitmap counts as 400 × 100
				// / 1024 = 39 KB.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	public static synchronized SingleLrucache getInstance() {
		if (instance == null) {
			instance = new SingleLrucache();
		}
		return instance;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return lruCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		lruCache.put(url, bitmap);
	}
}
