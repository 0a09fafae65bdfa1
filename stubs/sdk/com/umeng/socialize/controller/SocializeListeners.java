package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * Stand-in for the Umeng social SDK (not the real library): share callbacks.
 */
public class SocializeListeners {

	public interface SnsPostListener {
		void onStart();

		/** eCode is StatusCode.ST_CODE_SUCCESSED when the share went out; entity holds what was shared. */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
