/*
 * Response wrapper: a string code plus a list of PartmentInfoBean entries.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;
import java.util.List;

public class PartmentResponse  implements Serializable {
    public String code;
    public List<PartmentInfoBean> data;
}
