/*
 * Join reply holding the joining peer and the room, plus the inherited error fields.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZgJoinRoomBean extends BaseZgChatBean implements Serializable {
    public ZgJoinPeer peer;

    public ZejoinRoominfoBean room;

    /**
     * The no-argument form sets errcode to "0". The two-argument form records the given code and
     * message and leaves peer and room null.
     */
    public ZgJoinRoomBean(){
        super();
        this.errcode = "0";
    }

    public ZgJoinRoomBean( String errorCode, String errorMsg){
        super();
        this.errcode = errorCode;
        this.errmessage = errorMsg;
    }


    public void setPeer(ZgJoinPeer peer) {
        this.peer = peer;
    }

    public void setRoom(ZejoinRoominfoBean room) {
        this.room = room;
    }

    public ZgJoinPeer getPeer() {
        return peer;
    }

    public ZejoinRoominfoBean getRoom() {
        return room;
    }
}
