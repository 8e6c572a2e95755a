/*
 * Holds one media stream of a peer and serializes it with org.json into a two-level message, with
 * method at the top and the stream fields under data. Public int constants name the stream types
 * (audio 0 through etc 3) and the stream events (created 0, updated 1, closed 2); nothing here
 * checks field values against them.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import com.zennomex.zennomex.common.utils.LogUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class DrStreamInfo implements Serializable {
    private int method;

    /**
     * Starts as an empty string rather than null, as appData does, so toJson writes this key even
     * if it was never set.
     */
    private String peerid = "";

    private String streamId;

    private int streamType;

    private int paused;

    private String appData = "";


    public static int STREAM_TYPE_AUDIO = 0;
    public static int STREAM_TYPE_VIDEO = 1;
    public static int STREAM_TYPE_SCREEN = 2;
    public static int STREAM_TYPE_ETC = 3;

    public static int STREAM_EVENT_STREAM_CREATED = 0;
    public static int STREAM_EVENT_STREAM_UPDATED = 1;
    public static int STREAM_EVENT_STREAM_CLOSED = 2;


    /**
     * Builds, for example,
     * {"method":1,"data":{"peerid":"p1","streamId":"s1","streamType":1,"paused":0,"appData":""}}.
     * A null streamId is left out of data, because org.json's put with a null value removes the
     * key.
     */
    public JSONObject toJson() {
        JSONObject j = new JSONObject();
        try {
            j.put("method", method);
            JSONObject data = new JSONObject();
            data.put("peerid", peerid);
            data.put("streamId", streamId);
            data.put("streamType",streamType);
            data.put("paused",paused);
            data.put("appData",appData);
            j.put("data",data);
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
        return j;
    }

    public String getPeerid() {
        return peerid;
    }

    public void setPeerid(String peerid) {
        this.peerid = peerid;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getPaused() {
        return paused;
    }

    public void setPaused(int paused) {
        this.paused = paused;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }
}
