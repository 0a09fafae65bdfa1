package com.umeng.socialize.sso;

import android.content.Context;

/**
 * Stand-in for the Umeng social SDK (not the real library): QZone platform handler.
 */
public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Context context, String appId, String appKey) {
		super(context, appId, appKey);
	}
}
