package com.quavelio.android.activity;

/**
 * 版本更新管理。QuaveLioMoneyActivity 只声明了这个类型的字段，没有用到任何成员。
 */
public class UpdateManager {
}
