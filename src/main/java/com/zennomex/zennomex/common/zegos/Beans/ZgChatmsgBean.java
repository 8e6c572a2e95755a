/*
 * One chat entry with id, peer id, nickname, title, input time and topeer as strings, each with a
 * getter and no setter. Because it extends BaseZgChatBean, it also carries errcode, errmessage and
 * a raw result.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZgChatmsgBean extends BaseZgChatBean implements Serializable {
    public String id;
    public String peerid;
    public String nickname;
    public String title;
    public String inputtime;
    public String topeer;

    public String getId() {
        return id;
    }

    public String getPeerid() {
        return peerid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getInputtime(){
        return inputtime;
    }

    public String getTopeer(){
        return topeer;
    }
}
