package com.quavelio.android.bean;

/**
 * Element of the notice list (JsonUtil.getNoticeList); the code reads none of its keys.
 */
public class NoticeList {
}
