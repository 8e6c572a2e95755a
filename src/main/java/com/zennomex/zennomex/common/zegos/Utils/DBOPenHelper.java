/*
 * Opens meetinfo.db and creates a single meet table holding one row per joined meeting, with its
 * number, name and join time in an INTEGER column.
 */
package com.zennomex.zennomex.common.zegos.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the joined meetings: table meet (meetnum, meetname, joinmeettime) used by MeetInfoDao.
 */
public class DBOPenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "meetinfo.db";
    private static final int DB_VERSION = 1;

    public DBOPenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Nothing makes meetnum unique, so the same meeting can be stored more than once under
        // different ids.
        db.execSQL("CREATE TABLE meet (id INTEGER PRIMARY KEY AUTOINCREMENT, meetnum TEXT, meetname TEXT, joinmeettime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DB_VERSION runs this, which drops every saved meeting before the table is
        // rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS meet");
        onCreate(db);
    }
}
