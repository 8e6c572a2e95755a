/*
 * Chat reply carrying an access token. The constructor stores the given code in the inherited
 * errcode and leaves errmessage null.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class SocketTokenBean extends BaseZgChatBean implements Serializable {
    public String accesstoken;
    public SocketTokenBean(String code, String accesstoken){
        this.errcode = code;
        this.accesstoken = accesstoken;
    }
}
