/*
 * Base for socket notices. meta is created eagerly, so a fresh notice has meta.type as an empty
 * string rather than a null meta. resultObject holds a raw fastjson object through its accessors.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ZgsocketNoticeBaseBean  implements Serializable {
    public ZgSocketMetaBean meta = new ZgSocketMetaBean();
    public JSONObject resultObject;

    public void setResultObject(JSONObject resultObject){
        this.resultObject = resultObject;
    }
    public JSONObject getResultObject(){
        return this.resultObject;
    }
}
