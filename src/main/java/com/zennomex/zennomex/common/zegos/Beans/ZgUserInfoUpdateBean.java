/*
 * Socket notice whose body carries an updated peer.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZgUserInfoUpdateBean extends ZgsocketNoticeBaseBean implements Serializable {
    public ZgUserInfoUpdateBody body;

}
