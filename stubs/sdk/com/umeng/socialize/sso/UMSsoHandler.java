package com.umeng.socialize.sso;

import android.content.Context;

/**
 * Stand-in for the Umeng social SDK (not the real library): a platform handler (app id and key)
 * that a screen adds to the share SDK before sharing. There is no platform app to talk to, so
 * adding it changes nothing.
 */
public abstract class UMSsoHandler {

	protected UMSsoHandler(Context context, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}
}
