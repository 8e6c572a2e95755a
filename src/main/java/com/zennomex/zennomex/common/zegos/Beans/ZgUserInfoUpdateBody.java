/*
 * Socket body holding one ZgJoinPeer with updated participant details.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZgUserInfoUpdateBody extends ZgSocketBodyBean implements Serializable {
    public ZgJoinPeer peer;

}
