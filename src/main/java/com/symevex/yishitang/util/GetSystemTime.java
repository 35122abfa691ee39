package com.symevex.yishitang.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetSystemTime {

    /**
     * Today, e.g. 2026-12-07.
     */
    public static String getSystemTime() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Now, in the form the date picker returns, e.g. 2026-12-07 09:30.
     */
    public static String getSelectorTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
