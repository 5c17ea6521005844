/*
 * Each method converts its arguments through Double.toString, so BigDecimal works on the short
 * decimal text (1.1 rather than its binary expansion). The result is then returned as a double
 * again, e.g. mul(1.1, 3) gives 3.3.
 */
package cc.vart.utils;

import java.math.BigDecimal;

/**
 * 金额的精确加减乘和四舍五入, 避免 double 直接运算的误差(如 0.1 + 0.2)
 */
public class ArithUtils {

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 保留 scale 位小数, 四舍五入
     */
    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Rounding works on the decimal text, so round(2.345, 2) gives 2.35; a negative scale is
        // rejected above.
        return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
