/*
 * Room settings used both by join replies and by room updates. They cover identifiers, the peer
 * list, audio and video settings, layout and background choices, focus, and video margins. Nearly
 * every value is a string, so any numeric or flag meaning is left to the code reading them.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;
import java.util.List;

public class ZejoinRoominfoBean  implements Serializable {
    public String id;
    public String roomnum;

    public List<ZgJoinPeer> peers;

    public String roomname;

    public String canjoin;

    public String channelid;

    public String audioset;

    public String videoset;

    public String roomlayout;

    public String roomlayoutfollow;

    public String sharelayout;

    public String shareappsupport;

    public String startupbg;
    public String lessonsbg;
    public String mobilevbg;
    public String defaultbg;

    public String focusstream;
    /**
     * The only boolean setting; focusstream beside it is a string.
     */
    public boolean isspeakfocus;

    public String videostyle;
    public String videomarginbottom;
    public String videomarginleft;
    public String videomarginright;
    public String videomargintop;

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * peers.
     */
    public void setPeers(List<ZgJoinPeer> peers){
        this.peers = peers;
    }

    public List<ZgJoinPeer> getPeers(){
        return this.peers;
    }

    public String getVideoset() {
        return videoset;
    }

    public String getAudioset() {
        return audioset;
    }
}
