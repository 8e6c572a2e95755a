/*
 * Callback that hands a chosen PartmentInfoBean to whoever opened the picker.
 */
package com.zennomex.zennomex.features.agoraui.CustomView;

import com.zennomex.zennomex.common.zegos.Beans.PartmentInfoBean;

/** 定义接口 */
public interface OnPartmentSelectListener {
    void onSelectMeetInfo(PartmentInfoBean partInfo);
}
