/*
 * Formats the current time as strings, using the default locale and time zone.
 */
package com.zennomex.zennomex.common.zegos.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取时间的工具
 */
public class TimeUtil {

    /**
     * Fixed-width field order starting with a two-digit year, so stamps compare in time order as
     * strings.
     */
    private final static SimpleDateFormat sFormat = new SimpleDateFormat("yyMMddHHmmssSSS");
    private final static SimpleDateFormat sLogFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

    //获取当前时间字符串
    public static String getNowTimeStr() {
        return sFormat.format(new Date());
    }

    //用于获取打印log的日期
    public static String getLogStr() {
        return sLogFormat.format(new Date());
    }
}
