/*
 * Declares network-quality callbacks that the engine reports before a call: last-mile quality
 * changes and probe results.
 */
package com.zennomex.zennomex.common.agora.model;

import io.agora.rtc.IRtcEngineEventHandler;

public interface BeforeCallEventHandler extends AGEventHandler{
     void onLastmileQuality(int quality);// 网络质量回调函数，若网络发生变化会对外发出该回调。
     void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result); // 网络探测结果回调。
}
