package com.symevex.yishitang.util;

public class ValidateUtil {

    /**
     * An 11-digit mainland mobile number, e.g. 13800138000.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
