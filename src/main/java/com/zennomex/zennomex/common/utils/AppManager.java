/*
 * Keeps one process-wide registry of activities: each activity adds itself and removes itself, and
 * the top is the last one added. At add time the manifest launch mode is looked up, so
 * singleInstance activities also land in a second list. remove clears both lists.
 */
package com.zennomex.zennomex.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the live activities that register here; those declared singleInstance are also kept
 * in their own stack.
 */
public class AppManager {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final AppManager sInstance = new AppManager();
    private final List<Activity> mActivityStack = new ArrayList<>();
    private final List<Activity> mSingleInstanceStack = new ArrayList<>();

    public static AppManager getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
        try {
            // The launch mode comes from the manifest entry of the activity's own class; an
            // undeclared class throws NameNotFoundException, and the activity stays only in the
            // main list.
            ActivityInfo info = activity.getPackageManager().getActivityInfo(
                    new ComponentName(activity, activity.getClass()), 0);
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
                mSingleInstanceStack.add(activity);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error("activity not declared: " + activity.getClass().getName());
        }
    }

    /**
     * Must be called for every added activity, or both lists keep a reference to it.
     */
    public void remove(Activity activity) {
        mActivityStack.remove(activity);
        mSingleInstanceStack.remove(activity);
    }

    /** The last added live activity, or null. */
    public Activity getTopActivity() {
        return mActivityStack.isEmpty() ? null : mActivityStack.get(mActivityStack.size() - 1);
    }

    /**
     * Returns the live list itself, so callers see later changes, and any change they make alters
     * the registry.
     */
    public List<Activity> getmSingleInstanceStack() {
        return mSingleInstanceStack;
    }
}
