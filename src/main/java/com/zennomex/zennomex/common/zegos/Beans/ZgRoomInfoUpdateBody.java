/*
 * Socket body holding one ZejoinRoominfoBean, the same room type that join replies use.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZgRoomInfoUpdateBody extends ZgSocketBodyBean implements Serializable {
    public ZejoinRoominfoBean room;

}
