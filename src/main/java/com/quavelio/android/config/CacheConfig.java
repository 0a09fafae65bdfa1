/*
 * Builds the app's storage directories under one fixed folder on external storage. Each getter
 * creates its directory if it is absent and returns the absolute path with a trailing slash. The
 * class also holds count and time constants for the image loader and the link cache.
 */
package com.quavelio.android.config;

import android.os.Environment;

import java.io.File;

public class CacheConfig {
	/**
	 * Evaluated once when the class loads, so the external storage path stays fixed for the life
	 * of the process.
	 */
	private static final String ROOT_DIR = Environment
			.getExternalStorageDirectory() + "/longdai/";

	private static final String IMG_DIR = CacheConfig.ROOT_DIR + "img/";// 图片加载时的缓存目录
	private static final String SAVE_IMG_DIR = CacheConfig.ROOT_DIR
			+ "save_img/";// 图片下载的保存目录
	private static final String WALLPAPER_DIR = CacheConfig.ROOT_DIR
			+ "wallpaper/";// 壁纸下载后的保存路径
	
	/*获取桌面墙纸存放根目录*/
	public static String getWallpaperDir() {
		// Going through getRootDir() creates the root folder before the wallpaper folder is built
		// under it.
		File file = new File(CacheConfig.getRootDir() + "wallpaper/");
		// The result of mkdirs is ignored, so a directory that cannot be created still yields its
		// path.
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath() + "/";
	}
	
	/*获取图片下载保存目录*/
	public static String getSaveImageDir() {
		File file = new File(CacheConfig.SAVE_IMG_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath() + "/";
	}
	
	/*获取缓存根目录*/
	public static String getRootDir(){
		File file = new File(ROOT_DIR);
		if(!file.exists()){
			file.mkdirs();
		}
		return file.getAbsolutePath() + "/";
	}

	/*存放图片根目录*/
	public static String getImgDir(){
		File file = new File(IMG_DIR);
		if(!file.exists()){
			file.mkdirs();
		}
		return file.getAbsolutePath() + "/";
	} 
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// -------------------------图片缓存ImageLoader设置------------------------//
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/** 图片缓存对象策略保持时间 */
	public static final int IMAGE_CACHE_CLEAR_TIME = 10;

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// -------------------------链接缓存配置------------------------//
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 链接缓存对象最大数量
	 */
	public final static int LINK_CACHE_COUNT = 25;
}
