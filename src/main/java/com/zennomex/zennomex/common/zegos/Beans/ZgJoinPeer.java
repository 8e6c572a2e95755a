/*
 * One room participant: name, id, role, room id, its streams, and four permission values kept as
 * strings; only id has a getter.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;
import java.util.List;

public class ZgJoinPeer  implements Serializable {
    public String displayname;
    public String id;
    public String role;
    public String roomid;

    public List<ZegoJoinStreamInfo> streams;

    public String cancamera;
    public String canshare;
    public String canspeak;
    public String canwords;


    public String getId() {
        return id;
    }
}
