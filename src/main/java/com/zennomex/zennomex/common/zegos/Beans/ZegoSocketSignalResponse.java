/*
 * Socket notice with an error code and a signal body, beside the inherited meta and raw result.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZegoSocketSignalResponse extends ZgsocketNoticeBaseBean implements Serializable {
    public String errcode;
    public ZegoSocketSinalBody body;
}
