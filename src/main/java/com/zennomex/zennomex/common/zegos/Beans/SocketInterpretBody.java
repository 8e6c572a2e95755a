/*
 * Socket body with CMD, SCOPE, TO and FROM strings and an interpretation payload in BODY, plus the
 * inherited type.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class SocketInterpretBody extends ZgSocketBodyBean implements Serializable {
    public String CMD;
    public String SCOPE;
    public String TO;
    public String FROM;
    public ZegoSocketInterpretContent BODY;
}
