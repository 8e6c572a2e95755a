/*
 * Starts an update check by launching CheckVersionService with non-forced VersionParams that name
 * a remote version file. The one-argument overload is the same check with showLast set to false.
 */
package com.zennomex.zennomex.features.version;

import android.content.Context;
import android.content.Intent;

import com.allenliu.versionchecklib.VersionParams;

public class VersionUtils {

    public static void check(Context context) {
        check(context, false);
    }

    public static void check(Context context, boolean showLast) {
        VersionParams versionParams = new VersionParams()
                .setIsForceUpdate(false)
                .setRequestUrl("https://updates.example/version.json")
                .setVersionServiceName(CheckVersionService.class.getName());
        // The intent targets the same service class that setVersionServiceName names, and the
        // params and showLast flag travel as extras.
        Intent intent = new Intent(context, CheckVersionService.class);
        intent.putExtra("versionField", versionParams);
        intent.putExtra("showLast", showLast);
        context.startService(intent);
    }
}
