/*
 * Contract for adding, deleting, updating and querying meeting records, where each condition is a
 * WHERE-clause string passed with its bound argument values.
 */
package com.zennomex.zennomex.common.zegos.Utils;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

public interface MeetListService {
    boolean addMeetInfo(ContentValues insertmap);

    boolean deleteMeetInfo(String keyValue,String[] values);

    boolean updateMeetInfo(ContentValues updatemap,String keyValue, String[] values);

    //按 keyValue 条件和 values 参数查询，返回字段名到值的映射
    Map searchMeetInfo(String keyValue, String[] values);

    List searchMeetList(String keyValue, String[] values);

}
