/*
 * Returns a / b × 10 to one decimal; 3 and 4 give "7.5".
 */
package com.quarinia.fenghuangss.util;

import java.text.DecimalFormat;

/**
 * 数学工具类
 */
public class MathUtil {
    public static String division(double a, double b) {
        return new DecimalFormat("0.0").format(a / b * 10);
    }
}
