/*
 * Builds an icon-and-label view in code and holds the window parameters that place it at the top
 * right, just below the status bar. show adds it at most once and records that it is up; dismiss
 * removes it only if show succeeded.
 */
package com.zennomex.zennomex.features.zegoui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.zegos.Utils.WindowUtil;

/**
 * Small window shown over other apps while the meeting is minimised. show() and dismiss() add it
 * to and remove it from the window manager; a click goes back into the meeting (set by the owner).
 */
public class AgoraFloatingView extends LinearLayout {
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private boolean isShowing;

    public AgoraFloatingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Black at alpha 0xCC, about 80% opaque.
        setBackgroundColor(0xCC000000);
        float density = getResources().getDisplayMetrics().density;
        // 8 dp in pixels (density 3 gives 24 px), used both as the padding and as the margin from
        // the screen corner.
        int padding = (int) (8 * density);
        setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.zegonewvideo_pressed);
        addView(icon, new LayoutParams((int) (40 * density), (int) (40 * density)));
        TextView text = new TextView(context);
        text.setText("返回会议");
        text.setTextColor(Color.WHITE);
        addView(text);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // From Android O, an app's overlay window must use TYPE_APPLICATION_OVERLAY; older
        // versions use TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so keys and text input still go to the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With END gravity, x counts in from the right edge.
        params.gravity = Gravity.TOP | Gravity.END;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = padding;
        // Sits below the status bar by the same padding.
        params.y = WindowUtil.getSystemStatusBarHeight(context) + padding;
    }

    public void show() {
        // Prevents adding a view that is already attached, which the window manager refuses.
        if (isShowing) {
            return;
        }
        try {
            windowManager.addView(this, params);
            // Set only after addView succeeds, so dismiss never removes a view that was not added.
            isShowing = true;
        } catch (RuntimeException e) {
            // no overlay permission: the meeting stays reachable from the launcher
            Log.e("AgoraFloatingView", "cannot show the floating window", e);
        }
    }

    public void dismiss() {
        if (isShowing) {
            windowManager.removeView(this);
            isShowing = false;
        }
    }
}
