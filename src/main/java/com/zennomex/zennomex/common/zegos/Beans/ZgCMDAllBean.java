/*
 * Socket notice whose body is a ZgCMDAllBeanBody, beside the inherited meta and raw result.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZgCMDAllBean extends ZgsocketNoticeBaseBean implements Serializable {
    public ZgCMDAllBeanBody body;

}
