/*
 * Socket meta with a type string that starts empty rather than null.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZgSocketMetaBean  implements Serializable {
    public String type = "";
}
