package com.quavelio.android.app;

/**
 * Static flags live only as long as the process.
 */
public class Globle {
	public static boolean isTop = false;//用于判断用户是否在主界面
	public static boolean flg = false;//用于判断APP是否从后台返回前台(后台->前台)    flg = true
}
