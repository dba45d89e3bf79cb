package com.android.sun.intelligence.module.calculatetools.utils;

import java.math.BigDecimal;

/**
 * 描述：处理精确运算工具类
 */
public class ArithUtil {

    // 除法运算保留位数
    private static final int DEF_DIV_SCALE = 10;
    // 精度
    private static final double PRECISION = 0.00001;

    private ArithUtil() {

    }

    /**
     * 提供精确的加法运算
     *
     * @param v1
     *            被加数
     * @param v2
     *            加数
     * @return 两个参数的和
     */
    public static double add(double v1, double v2) {
        // Double.toString gives the shortest decimal that reads back as the same double, so 0.1
        // becomes exactly 0.1. As a result add(0.1, 0.2) returns 0.3, not 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算
     *
     * @param v1
     *            被减数
     * @param v2
     *            减数
     * @return 两个参数的差
     */
    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供精确的乘法运算
     *
     * @param v1
     *            乘数
     * @param v2
     *            被乘数
     * @return 两个参数的积
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度， 以后的数字四舍五入。 默认保留10位小数，四舍五入
     *
     * @param v1
     *            被除数
     * @param v2
     *            除数
     * @return
     */
    public static double div(double v1, double v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度， 以后的数字四舍五入。
     *
     * @param v1
     *            被除数
     * @param v2
     *            除数
     * @param scale
     *            保留位数
     * @return
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        // A zero dividend or a zero divisor returns 0 instead of throwing ArithmeticException.
        if (v1 == 0d || v2 == 0d) {
            return 0d;
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        if (b2.equals(0) || b1.equals(0)) {
            return 0;
        }
        // Rounds half up. For example, div(1, 3) gives 0.3333333333 at the default scale of 10.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供精确的小数位四舍五入处理
     *
     * @param v
     *            需要四舍五入的数字
     * @param scale
     *            小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one only rescales the value with half-up rounding. Because the string form
        // is used, round(2.345, 2) gives 2.35 rather than rounding the binary value down.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     *
     * @param v1
     *            需要按结果样式格式化的数字
     * @return
     */
    public static String round(double v1) {

        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        return MathUtil.getResultString(b1);
    }

    /**
     * The tolerance is absolute, so any two values closer than 0.00001 count as equal, including
     * tiny values compared with zero.
     */
    public static boolean equal(double d1, double d2){
        return Math.abs(d1-d2)<=PRECISION;
    }

    /**
     * 获得平方根。 </br> 说明: 使用牛顿法迭代计算平方根
     *
     * @param number
     * @return
     */
    public static double sqrt(double number) {
        // A negative input returns -1 as a marker, and inputs within 0.00001 of zero return 0.
        // Otherwise 1000 Newton steps start from 1; for 4 the guesses run 2.5, 2.05, 2.0006 and
        // onward to 2.
        double s = 1;
        if (number < 0) {
            return -1;
        } else if (equal(number, 0)) {
            return 0;
        } else {
            for (int i = 0; i < 1000; i++) {
                s=( (s+number/s) * 0.5 );
            }
        }
        return s;
    }

}
