/*
 * Socket notice whose body holds an updated chat message or comment.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZgChatMsgUpdateBean extends ZgsocketNoticeBaseBean implements Serializable {
    public ZgChatMsgUpdateBody body;

}
