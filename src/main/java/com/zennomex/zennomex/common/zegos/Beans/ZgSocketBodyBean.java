/*
 * Base for socket bodies, giving each one a type string that is null until set.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZgSocketBodyBean implements Serializable {
    public String type;
}
