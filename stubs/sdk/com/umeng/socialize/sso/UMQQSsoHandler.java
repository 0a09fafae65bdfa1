package com.umeng.socialize.sso;

import android.content.Context;

/**
 * Stand-in for the Umeng social SDK (not the real library): UMQQ platform handler.
 */
public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Context context, String appId, String appKey) {
		super(context, appId, appKey);
	}
}
