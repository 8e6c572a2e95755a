/*
 * Socket body holding two chat entries, message and comment, either of which may be left null.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZgChatMsgUpdateBody extends ZgSocketBodyBean implements Serializable {
    public ZgChatmsgBean message;
    public ZgChatmsgBean comment;
}
