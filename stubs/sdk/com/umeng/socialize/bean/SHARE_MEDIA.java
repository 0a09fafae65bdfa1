package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK (not the real library): the platforms a share can go to.
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
