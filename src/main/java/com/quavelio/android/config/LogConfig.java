package com.quavelio.android.config;

/**
 * 日志打印配置
 */
public class LogConfig {
}
