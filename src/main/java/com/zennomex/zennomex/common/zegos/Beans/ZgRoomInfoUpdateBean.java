/*
 * Socket notice whose body carries updated room settings.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZgRoomInfoUpdateBean extends ZgsocketNoticeBaseBean implements Serializable {
    public ZgRoomInfoUpdateBody body;

}
