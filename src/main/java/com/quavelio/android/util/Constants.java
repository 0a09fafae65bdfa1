/*
 * Holds the server base URLs and builds request addresses; getURL always returns the official URL.
 */
package com.quavelio.android.util;

/**
 * Constants
 */
public class Constants {

    public final static String URL_OFFICIAL = "https://www.lender.example";
    public final static String URL_TEST = "http://test.lender.example";
    public final static String URL_DEV = "http://dev.lender.example";

    public final static boolean isDebug = true;
    public final static boolean isOfficial = true;

    public static String getURL() {
        return URL_OFFICIAL;
    }

    public final static String apiid_login_official = "User/login?";

    /** 获取接口 */
    public static String getRequestUrl(String apiid) {
        // Plain concatenation: getRequestUrl(apiid_login_official) yields the official URL
        // immediately followed by User/login?, with no separator inserted.
        String requestURL = getURL() + apiid;
        return requestURL;
    }

}
