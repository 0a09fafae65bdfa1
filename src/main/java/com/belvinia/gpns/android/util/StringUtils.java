package com.belvinia.gpns.android.util;

/**
 * String helpers of the push SDK.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Escapes the five XML special characters, so text and attribute values can be written into
     * a stanza. null stays null.
     */
    public static String escapeForXML(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '<':
                    buf.append("&lt;");
                    break;
                case '>':
                    buf.append("&gt;");
                    break;
                case '&':
                    buf.append("&amp;");
                    break;
                case '"':
                    buf.append("&quot;");
                    break;
                case '\'':
                    buf.append("&apos;");
                    break;
                default:
                    buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Writes name with its escaped text, or nothing when value is null.
     */
    public static void appendElement(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append("<").append(name).append(">");
            buf.append(escapeForXML(value));
            buf.append("</").append(name).append(">");
        }
    }
}
