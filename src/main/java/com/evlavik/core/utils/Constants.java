package com.evlavik.core.utils;

/**
 * 公共常量与工具
 */
public class Constants {

    public static final Integer THREE = 3;

    public static final Integer FOUR = 4;

    public static boolean equalsInteger(Integer a, Integer b) {
        return a != null && a.equals(b);
    }

    public static int formatIntegerNum(Integer num) {
        return num == null ? 0 : num;
    }
}
