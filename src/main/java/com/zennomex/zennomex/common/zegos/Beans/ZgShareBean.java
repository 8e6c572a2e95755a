/*
 * Typed share state with getters and setters: status and style as ints, time as a long, and stream
 * id, speaker, title and speaker unit as strings. ZegoSocketSignalContent carries the same share
 * values as strings.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZgShareBean  implements Serializable {
    /**
     * Unlike the other fields this one is public, so code can read or write it directly as well as
     * through the getter and setter.
     */
    public int ShareStatus;
    private int ShareStyle;
    /**
     * Held as a long, so a value beyond the int range fits without overflow.
     */
    private long ShareTime;
    private String ShareStreamId;
    private String ShareSpeaker;
    private String ShareTilte;
    private String SpeakerUnit;

    public int getShareStatus() {
        return ShareStatus;
    }

    public void setShareStatus(int shareStatus) {
        ShareStatus = shareStatus;
    }

    public int getShareStyle() {
        return ShareStyle;
    }

    public void setShareStyle(int shareStyle) {
        ShareStyle = shareStyle;
    }

    public long getShareTime() {
        return ShareTime;
    }

    public void setShareTime(long shareTime) {
        ShareTime = shareTime;
    }

    public String getShareStreamId() {
        return ShareStreamId;
    }

    public void setShareStreamId(String shareStreamId) {
        ShareStreamId = shareStreamId;
    }

    public String getShareSpeaker() {
        return ShareSpeaker;
    }

    public void setShareSpeaker(String shareSpeaker) {
        ShareSpeaker = shareSpeaker;
    }

    public String getShareTilte() {
        return ShareTilte;
    }

    public void setShareTilte(String shareTilte) {
        ShareTilte = shareTilte;
    }

    public String getSpeakerUnit() {
        return SpeakerUnit;
    }

    public void setSpeakerUnit(String speakerUnit) {
        SpeakerUnit = speakerUnit;
    }
}
