/*
 * Holds the public constant strings for the OAuth consumer key and secret.
 */
package com.quavelio.android.config;

public class ApiConfig {
	
	// APPID
	public static final String oauth_consumer_key="0000000000";
	// penKey
	public static final String oauth_consumer_secret="0000000000";

}
