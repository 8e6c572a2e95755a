/*
 * Stream entry of a joined peer, with every field a string, unlike DrStreamInfo's int streamType
 * and paused.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZegoJoinStreamInfo  implements Serializable {
    public String streamId;
    public String paused;
    public String streamType;
    public String appData;
    public String peerid;
}
