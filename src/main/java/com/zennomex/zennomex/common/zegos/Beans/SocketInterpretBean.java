/*
 * One interpreter entry: an id plus from and to strings.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class SocketInterpretBean  implements Serializable {
    public String id;
    public String from;
    public String to;
}
