package com.zalvidor.appbase.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /** True when s is neither null nor "". */
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
