/*
 * Signal counterpart of SocketInterpretBody: the same CMD, SCOPE, TO and FROM strings, but with a
 * ZegoSocketSignalContent in BODY.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZegoSocketSinalBody extends ZgSocketBodyBean implements Serializable {
    public String CMD;
    public String SCOPE;
    public String TO;
    public String FROM;
    public ZegoSocketSignalContent BODY;
}
