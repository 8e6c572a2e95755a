/*
 * Stores and reads rows of the "meet" table through DBOPenHelper. Each write method returns true
 * only when the database reports a row inserted or changed, and turns any exception into false, so
 * callers can't tell an error from a no-op. The read methods return column names mapped to string
 * values, with NULL columns stored as "".
 */
package com.zennomex.zennomex.common.zegos.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method opens a database from the helper and closes it, and any cursor, in finally, so no
 * connection is held between calls.
 */
public class MeetInfoDao implements MeetListService {
    private DBOPenHelper helper = null;

    public MeetInfoDao(Context ctx) {
        helper = new DBOPenHelper(ctx);
    }


    /**
     * insert returns -1 on failure, which gives false, as does any exception thrown here.
     */
    @Override
    public boolean addMeetInfo(ContentValues insertmap) {
        boolean flag= false;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            long insertId = db.insert("meet", null, insertmap);
            if (insertId != -1)
                flag = true;
        } catch (Exception e) {
        }finally{
            if(db!=null)
                db.close();
        }
        return flag;
    }

    /**
     * keyValue is the WHERE clause with ? placeholders bound from values in order; matching no
     * rows returns false, the same as an error.
     */
    @Override
    public boolean deleteMeetInfo(String keyValue, String[] values) {
        boolean flag= false;
        SQLiteDatabase db = null;
        try {
            db =helper.getWritableDatabase();
            int deleteId =  db.delete("meet", keyValue, values);
            if (deleteId >0)
                flag = true;
        } catch (Exception e) {
        }finally{
            if(db!=null)
                db.close();
        }
        return flag;
    }

    /**
     * Returns true only when at least one row matches keyValue and is updated.
     */
    @Override
    public boolean updateMeetInfo(ContentValues updatemap, String keyValue, String[] values) {
        boolean flag= false;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            int update = db.update("meet", updatemap, keyValue, values);
            if (update >0)
                flag = true;

        } catch (Exception e) {
        }finally{
            if(db!=null)
                db.close();
        }

        return flag;
    }

    /**
     * Every row writes into the same map, so columns of later rows overwrite earlier ones and the
     * result holds the last row read; returns an empty map on no match or on an exception.
     */
    @Override
    public Map searchMeetInfo(String keyValue, String[] values) {
        SQLiteDatabase db = null;
        Map reqMap = new HashMap();
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            // Distinct query with null columns, so every column of the table is read.
            cursor = db.query(true, "meet", null, keyValue, values, null, null, null, null );
            int cols_len = cursor.getColumnCount();
            while(cursor.moveToNext()) {
                for(int i=0;i<cols_len;i++) {
                    String cols_name = cursor.getColumnName(i);
                    String cols_values = cursor.getString(cursor.getColumnIndex(cols_name));
                    // Stored as "", so callers can't tell a NULL column from an empty string.
                    if(cols_values==null){
                        cols_values = "";
                    }
                    reqMap.put(cols_name, cols_values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(cursor!=null)
                cursor.close();
            if(db!=null)
                db.close();
        }
        return reqMap;
    }

    /**
     * Builds one map per row and returns them newest joinmeettime first; returns an empty list on
     * no match or on an exception.
     */
    @Override
    public List searchMeetList(String keyValue, String[] values) {
        SQLiteDatabase db=null;
        List<Map<String,String>> reqlist=new ArrayList<Map<String, String>>();
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            cursor = db.query(false, "meet", null, keyValue, values, null, null, "joinmeettime desc", null );
            int cols_len = cursor.getColumnCount();
            while(cursor.moveToNext()){
                Map reqMap = new HashMap();
                for(int i=0;i<cols_len;i++) {
                    String cols_name = cursor.getColumnName(i);
                    String cols_values = cursor.getString(cursor.getColumnIndex(cols_name));
                    if(cols_values==null){
                        cols_values = "";
                    }
                    reqMap.put(cols_name, cols_values);
                }
                reqlist.add(reqMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(cursor!=null)
                cursor.close();
            if(db!=null)
                db.close();
        }
        return reqlist;
    }

}
