/*
 * Static socket helpers with no fields of their own; only getDeviceId keeps state, in the
 * zws_device preferences file, so its fallback id survives restarts.
 */
package com.zennomex.zennomex.common.zegos.wsSocket;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

/**
 * Helpers for the meeting socket: app key/secret for the token request, its timestamp and digest, ids, toast.
 */
public class ZWSutil {
    public static final String socketAppkey = "meet-app-key";
    public static final String socketSecret = "meet-app-secret";

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static int getSecondTimestamp() {
        // Integer division truncates, so 5999 ms becomes 5 s.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of str. */
    public static String MDString(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, so -1 prints as ff, and %02x pads
                // small values, so 10 prints as 0a; the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getRandomString(int length) {
        // Each character is drawn uniformly from the 62 in CHARS; a length of 0 or less skips the
        // loop.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** ANDROID_ID, or else an id made once and kept in the app's preferences. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The fallback runs when ANDROID_ID is null or empty; the first call stores a 32-character
        // UUID without hyphens, and later calls read that value back.
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("zws_device", Context.MODE_PRIVATE);
            id = sp.getString("deviceid", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                // apply updates the in-memory preferences at once and writes the file in the
                // background.
                sp.edit().putString("deviceid", id).apply();
            }
        }
        return id;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
