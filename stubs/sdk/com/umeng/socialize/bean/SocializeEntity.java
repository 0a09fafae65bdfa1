package com.umeng.socialize.bean;

import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for the Umeng social SDK (not the real library): what one completed share carried.
 */
public class SocializeEntity {
	private final SHARE_MEDIA platform;
	private final BaseShareContent content;

	public SocializeEntity(SHARE_MEDIA platform, BaseShareContent content) {
		this.platform = platform;
		this.content = content;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	/** The content registered for the platform with setShareMedia, or null if none was. */
	public BaseShareContent getContent() {
		return content;
	}
}
