/*
 * Common reply shape for chat calls: an error code and message as strings, plus a fastjson
 * JSONObject slot for a raw result.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BaseZgChatBean  implements Serializable {
    public String errcode;
    public String errmessage;
    public JSONObject resultObject;

    public void setResultObject(JSONObject resultObject){
        this.resultObject = resultObject;
    }
    public JSONObject getResultObject(){
        return this.resultObject;
    }
}
