/*
 * Wraps a parsed JSON object so readers never see null: any failure to parse becomes an empty
 * object.
 */
package com.zennomex.zennomex.common.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A JSON object answer read by key; an unreadable or missing answer gives an empty bean.
 */
public class JSONObjectBean {
    private JSONObject json;

    public JSONObjectBean(String text) {
        try {
            json = text == null ? null : JSON.parseObject(text);
        } catch (Exception e) {
            json = null;
        }
        // Catches both a thrown parse error and a null result, so isEmpty and getString always
        // have an object.
        if (json == null) {
            json = new JSONObject();
        }
    }

    public boolean isEmpty() {
        return json.isEmpty();
    }

    public String getString(String key) {
        return json.getString(key);
    }
}
