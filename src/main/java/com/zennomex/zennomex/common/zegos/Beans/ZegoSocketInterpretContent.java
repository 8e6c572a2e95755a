/*
 * Interpretation payload: a status string, a list of language strings, and the interpreter entries
 * as SocketInterpretBean items.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;
import java.util.List;

public class ZegoSocketInterpretContent  implements Serializable {
    public String status;
    public List<String> language;
    public List<SocketInterpretBean> interpreter;
}
