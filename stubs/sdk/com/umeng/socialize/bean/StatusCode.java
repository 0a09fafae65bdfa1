package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK (not the real library): result codes handed to share listeners.
 */
public class StatusCode {
	public static final int ST_CODE_SUCCESSED = 200;
	public static final int ST_CODE_ERROR = 40000;
}
