/*
 * Writes Android info logs through one shared instance, tagging each line with the given class's
 * simple name.
 */
package com.zennomex.zennomex.common.zegos.Utils;

import android.util.Log;

/**
 * Logs under the calling class's simple name; the message is a String.format pattern.
 */
public class AppLogger {
    private static final AppLogger instance = new AppLogger();

    public static AppLogger getInstance() {
        return instance;
    }

    /**
     * With no args the text is logged as is, so a message like "50%" never reaches String.format.
     */
    public void i(Class<?> cls, String format, Object... args) {
        Log.i(cls.getSimpleName(), args.length > 0 ? String.format(format, args) : format);
    }
}
