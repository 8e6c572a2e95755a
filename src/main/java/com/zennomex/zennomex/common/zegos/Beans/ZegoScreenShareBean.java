/*
 * Screen share state: style and remaining time as strings, plus an enable flag.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZegoScreenShareBean  implements Serializable {
    public String ShareStyle;
    public String RemainderShareTime;
    public boolean enableScreen;
}
