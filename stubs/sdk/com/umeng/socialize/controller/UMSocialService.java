package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for the Umeng social SDK (not the real library): keeps the content registered per
 * platform and "posts" it, reporting what was shared to the listener.
 */
public interface UMSocialService {

	/** Registers the content for the platform that the content class stands for (last one wins). */
	void setShareMedia(BaseShareContent content);

	/** The content registered for a platform, or null. */
	BaseShareContent getShareMedia(SHARE_MEDIA platform);

	/** Shares the content registered for the platform; completes at once and calls the listener. */
	void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);
}
