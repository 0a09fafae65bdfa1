/*
 * Hands out one shared service per descriptor string. Each service keeps the latest content per
 * platform, and postShare reports success at once when content is registered, otherwise error.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng social SDK (not the real library). One service per descriptor, so a
 * share board asking for the same descriptor sees the content the screen registered.
 */
public class UMServiceFactory {
	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new Service();
			services.put(descriptor, service);
		}
		return service;
	}

	private static class Service implements UMSocialService {
		private final Map<SHARE_MEDIA, BaseShareContent> contents =
				new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

		@Override
		public void setShareMedia(BaseShareContent content) {
			contents.put(content.getTargetPlatform(), content);
		}

		@Override
		public BaseShareContent getShareMedia(SHARE_MEDIA platform) {
			return contents.get(platform);
		}

		@Override
		public void postShare(Context context, SHARE_MEDIA platform,
				SocializeListeners.SnsPostListener listener) {
			BaseShareContent content = contents.get(platform);
			if (listener != null) {
				listener.onStart();
				listener.onComplete(platform,
						content != null ? StatusCode.ST_CODE_SUCCESSED : StatusCode.ST_CODE_ERROR,
						new SocializeEntity());
			}
		}
	}
}
