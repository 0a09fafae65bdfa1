/*
 * Resolves and creates on demand the app's folders under external storage: a root folder with
 * image, saved-image and wallpaper subfolders, plus two cache limits. Each getter builds a File,
 * calls mkdirs when the folder is absent, and returns the absolute path with a trailing slash so
 * callers can append a file name directly.
 */
package com.quavelio.android.util;

import android.os.Environment;

import java.io.File;

public class CacheConfig {

    /** 图片缓存清除时间 */
    public final static int IMAGE_CACHE_CLEAR_TIME = 10;
    /** 链接最多存储25条 */
    public final static int LINK_CACHE_COUNT = 25;

    /**
     * Read once when the class initializes, so a later change to the external storage path is not
     * picked up.
     */
    private static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/longdai/";
    /** 图片缓存文件夹 */
    private final static String IMG_DIR = ROOT_DIR + "img/";
    /** 保存图片文件夹 */
    private final static String SAVE_IMG_DIR = ROOT_DIR + "save_img/";
    /** 壁纸文件夹 */
    private final static String WALLPAPER_DIR = ROOT_DIR + "wallpaper/";


    public static String getWallpaperDir() {
        File dir = new File(getRootDir() + "wallpaper/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static String getSaveImageDir() {
        File dir = new File(SAVE_IMG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static String getRootDir() {
        File dir = new File(ROOT_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static String getImgDir() {
        File dir = new File(IMG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

}
