/*
 * Keeps the fixed list of content type labels and reads back which ones the user picked, stored in
 * the cache as comma-separated indexes.
 */
package com.zennomex.zennomex.common.api;

import android.content.Context;

import com.zennomex.zennomex.common.utils.CacheUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The content types a user can pick from, and the picked ones saved as "types" ("0,2").
 */
public class Repertories {
    /**
     * Arrays.asList gives a fixed-size list, so callers of getAllTypes cannot add or remove
     * labels.
     */
    private static final List<String> ALL_TYPES = Arrays.asList("资讯", "课程", "系列课", "会议", "专题");
    private final Context mContext;

    public Repertories(Context context) {
        mContext = context;
    }

    public List<String> getAllTypes() {
        return ALL_TYPES;
    }

    /** Indexes into getAllTypes() saved before, or null when nothing was saved. */
    public int[] getTypes() {
        String saved = CacheUtils.getString(mContext, "types", null);
        if (saved == null || saved.length() == 0) {
            return null;
        }
        // "0, 2" splits into "0" and " 2", which trim to [0, 2]; a part that is not an integer
        // makes parseInt throw.
        String[] parts = saved.split(",");
        int[] types = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            types[i] = Integer.parseInt(parts[i].trim());
        }
        return types;
    }
}
