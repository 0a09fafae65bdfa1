/*
 * Number helpers for drawing and for showing money amounts. Two geometry methods work on plain
 * doubles. The amount methods parse a numeric string, optionally scale it by 10000 with
 * BigDecimal, drop a trailing .0 for whole values, and pass the text to formatNumber, which
 * inserts thousands commas. changeAmount and dollar2tenThousand2 also pick a unit string from the
 * Context's resources.
 */
package com.quavelio.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavelio.android.R;

import java.math.BigDecimal;

/**
 * 数学运算
 */
public class MathUtil {

    /**
     * 两点间距离
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        // Example: (0,0) to (3,4) gives sqrt(9 + 16) = 5.
        return Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2));
    }

    /**
     * 两点间角度
     */
    public static double pointTotoDegrees(double x, double y) {
        // atan2 receives x first, so the angle is measured from the positive y axis toward x, in
        // the range -180 to 180: (1,0) gives 90 and (0,1) gives 0.
        return Math.toDegrees(Math.atan2(x, y));
    }

    /**
     * 返回额度格式化：10000->1W
     * 
     * @param amount 金额
     * @return [0] 格式化后的数值, [1] 单位
     */
    public static String[] changeAmount(Context context, String amount) {
        String[] amountStr = new String[2];
        if (TextUtils.isEmpty(amount)) {
            amountStr[0] = "";
            amountStr[1] = "";
        } else {
            BigDecimal big1 = new BigDecimal(amount);
            BigDecimal big2 = new BigDecimal(10000);
            // Rounding mode 6 is BigDecimal.ROUND_HALF_EVEN, kept to six decimals; a non-numeric
            // amount already throws NumberFormatException in the constructor above.
            BigDecimal big3 = big1.divide(big2, 6, 6);
            double finalValue = big3.doubleValue();
            // Amounts under 10000, including every negative amount, stay in base units with the
            // dollar string: "5000.0" becomes "5,000". "25000" instead becomes "2.5" with the
            // ten_thousand string.
            if (finalValue < 1) {
                double val1 = Double.parseDouble(amount);
                if (val1 == (int) val1) {
                    amountStr[0] = String.valueOf((int) val1);
                } else {
                    amountStr[0] = amount;
                }
                amountStr[1] = context.getResources().getString(R.string.dollar);
            } else {
                if (finalValue == (int) finalValue) {
                    amountStr[0] = String.valueOf((int) finalValue);
                } else {
                    amountStr[0] = String.valueOf(finalValue);
                }
                amountStr[1] = context.getResources().getString(R.string.ten_thousand);
            }
            amountStr[0] = formatNumber(amountStr[0]);
        }
        return amountStr;
    }

    /**
     * 为数字加千位符
     * 
     * @param number 数字字符串
     */
    public static String formatNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            StringBuffer sb = new StringBuffer();
            // Whole values are rebuilt from the int form so "1000.0" groups as 1000 and num[1]
            // stays null; otherwise the text is split at the decimal point.
            double val1 = Double.parseDouble(number);
            String[] num = new String[2];
            if (val1 == (int) val1) {
                num[0] = String.valueOf((int) val1);
            } else {
                num = number.split("\\.");
            }
            String sign = "";
            // The sign is removed before grouping so it is never counted as a digit, then
            // prepended to the result.
            if (num[0].startsWith("-")) {
                sign = "-";
                num[0] = num[0].substring(1);
            }
            char[] c = num[0].toCharArray();
            int point = 0;
            // Walks the digits right to left, adding a comma after every third: "1234567" builds
            // "765,432,1", which reverses to "1,234,567".
            for (int i = c.length - 1; i >= 0; i--) {
                point++;
                if (point % 3 == 0) {
                    sb.append(c[i]);
                    sb.append(",");
                } else {
                    sb.append(c[i]);
                }
            }
            String strNum;
            if (StringUtils.isNotNullOrEmpty(num[1])) {
                strNum = sb.reverse().toString() + "." + num[1];
            } else {
                strNum = sb.reverse().toString();
            }
            // When the digit count is a multiple of three, the reversed text begins with a comma:
            // "123456" gives ",123,456", trimmed to "123,456".
            if (c.length % 3 == 0) {
                strNum = strNum.substring(1, strNum.length());
            }
            return sign + strNum;
        } else {
            return "";
        }
    }

    public static String dollar2tenThousand(String amountStrNo) {
        String amountStr = "";
        if (TextUtils.isEmpty(amountStrNo)) {
            amountStr = "";
        } else {
            BigDecimal big1 = new BigDecimal(amountStrNo);
            BigDecimal big2 = new BigDecimal(10000);
            // Always scaled to ten-thousands with no unit: "12345" gives "1.2345" and "20000"
            // gives "2".
            BigDecimal big3 = big1.divide(big2, 6, 6);
            double finalValue = big3.doubleValue();
            if (finalValue == (int) finalValue) {
                amountStr = String.valueOf((int) finalValue);
            } else {
                amountStr = String.valueOf(finalValue);
            }
            amountStr = formatNumber(amountStr);
        }
        return amountStr;
    }

    /**
     * 返回额度格式化：10000->1W
     * 
     * @param amountStrNo 金额
     */
    public static String dollar2tenThousand2(Context context, String amountStrNo) {
        String amountStr = "";
        if (TextUtils.isEmpty(amountStrNo)) {
            amountStr = "";
        } else {
            BigDecimal big1 = new BigDecimal(amountStrNo);
            BigDecimal big2 = new BigDecimal(10000);
            BigDecimal big3 = big1.divide(big2, 6, 6);
            double finalValue = big3.doubleValue();
            // Same split as changeAmount, but the unit is appended to the text itself, and only at
            // or above 10000; smaller amounts come back with no unit.
            if (finalValue < 1) {
                double val1 = Double.parseDouble(amountStrNo);
                if (val1 == (int) val1) {
                    amountStr = formatNumber(String.valueOf((int) val1));
                } else {
                    amountStr = formatNumber(amountStrNo);
                }
            } else {
                if (finalValue == (int) finalValue) {
                    amountStr = formatNumber(String.valueOf((int) finalValue)) + context.getResources().getString(R.string.large_number);
                } else {
                    amountStr = formatNumber(String.valueOf(finalValue)) + context.getResources().getString(R.string.large_number);
                }
            }
        }
        return amountStr;
    }

    public static String formatDollar(String amountStrNo) {
        String amountStr = "";
        if (TextUtils.isEmpty(amountStrNo)) {
            amountStr = "";
        } else {
            double val1 = Double.parseDouble(amountStrNo);
            if (val1 == (int) val1) {
                amountStr = (String.valueOf((int) val1));
            } else {
                // String.valueOf re-renders the double, so "1.50" comes back as "1.5".
                amountStr = String.valueOf(val1);
            }
            amountStr = formatNumber(amountStr);
        }
        return amountStr;
    }

}
