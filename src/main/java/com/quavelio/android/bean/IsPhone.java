package com.quavelio.android.bean;

/**
 * Reply of the phone-registered check (JsonUtil.getIsPhone); the code reads none of its keys.
 */
public class IsPhone {
}
