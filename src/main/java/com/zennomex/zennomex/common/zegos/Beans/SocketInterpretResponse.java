/*
 * Socket notice carrying an error code and an interpretation body, on top of the inherited meta
 * and raw result.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class SocketInterpretResponse extends ZgsocketNoticeBaseBean implements Serializable {
    public String errcode;
    public SocketInterpretBody body;
}
