package com.zennomex.zennomex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennomex.zennomex.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app for a person, as a user would: not part of the normal test run (surefire leaves out
 * *Launcher). README: mvn -q test -Dtest=AppLauncher [-Dclick=id1,id2] [-Dactivity=class] [-Dextras=k=v,..] [-Ddata=uri]
 * With the stand-in servers up (and AndroidHost in Android's part) it launches the manifest's
 * launcher activity (or -Dactivity), follows every activity the app starts, prints each screen's
 * views, clicks the views named in -Dclick (by R.id name, on the screen or the dialog in front;
 * "back" presses back, "wait" lets 5 s pass) and writes a PNG after each step to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private int step;

    @Test
    public void launch() throws Exception {
        File[] old = new File("target/screenshots").listFiles();
        if (old != null) for (File f : old) f.delete();
        StandInServer.startIfNeeded();
        AndroidHost.bindSocketService();
        Intent intent;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            intent = main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        if (!System.getProperty("data", "").isEmpty()) intent.setData(Uri.parse(System.getProperty("data")));
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        Activity activity = show(intent);
        for (String id : System.getProperty("click", "").split(",")) {
            if (id.isEmpty()) continue;
            if (id.equals("back")) {
                activity.onBackPressed();
            } else if (id.equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            } else {
                View v = find(activity, id);
                System.out.println("click " + id + ": " + v.performClick());
            }
            settle();
            shot(activity, id);
            activity = follow(activity);
        }
    }

    /** Creates the activity the intent names, shows it and follows what it starts. */
    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        settle();
        System.out.println("== " + cls.getName());
        dump(activity.getWindow().getDecorView(), 0);
        shot(activity, "start");
        return follow(activity);
    }

    private Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return from;
        return show(next);
    }

    /** The view with that R.id name on the screen, or else on the dialog in front (android ids too, e.g. button1). */
    private static View find(Activity activity, String id) {
        View v = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (v == null && dialog != null && dialog.isShowing()) {
            v = dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
            if (v == null) v = dialog.findViewById(activity.getResources().getIdentifier(id, "id", "android"));
        }
        if (v == null) throw new IllegalArgumentException("no view with id " + id + " on " + activity);
        return v;
    }

    private static void settle() {
        AndroidHost.pump(1500);
    }

    private void shot(Activity activity, String what) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + (step++) + "-" + activity.getClass().getSimpleName() + "-" + what + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); }
            catch (Exception ignored) { }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
