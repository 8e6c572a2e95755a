/*
 * Looks up the platform's status_bar_height dimension and converts it to pixels for the current
 * display.
 */
package com.zennomex.zennomex.common.zegos.Utils;

import android.content.Context;

public class WindowUtil {

    /**
     * Height of the system status bar in pixels, or 0 when the system does not define it.
     */
    public static int getSystemStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the resource is missing, which the next line maps to a
        // height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
