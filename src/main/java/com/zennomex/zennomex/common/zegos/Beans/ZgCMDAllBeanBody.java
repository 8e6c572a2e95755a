/*
 * Socket body adding a CMD flag that is true unless set otherwise.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZgCMDAllBeanBody extends ZgSocketBodyBean implements Serializable {
    public boolean CMD = true;
}
