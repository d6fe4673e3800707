/*
 * Scales ints by 100; division truncates, e.g. 199 gives 1.
 */
package com.elnoria.hschefu.staff.utils;

public class MathUtil {
    public static int dividedBy100(int data) {
        return data / 100;
    }

    public static int multiplyBy100(int data) {
        return data*100;
    }
}
