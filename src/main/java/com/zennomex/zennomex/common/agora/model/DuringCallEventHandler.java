/*
 * Declares callbacks for in-call engine events: joining and rejoining the channel, remote users
 * arriving or going offline, first decoded remote video, and speaker volumes.
 */
package com.zennomex.zennomex.common.agora.model;

import io.agora.rtc.IRtcEngineEventHandler;

// Handle the callbacks
public interface DuringCallEventHandler extends AGEventHandler{
    /**
     * A catch-all callback in which the type value decides what the data objects hold.
     */
    void onExtraCallback(int type, Object... data);
    void onUserOffline(int uid, int reason);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);
    void onJoinChannelSuccess(String channel, int uid, int elapsed);
    void onRejoinChannelSucess(String channel, int uid, int elapsed);
    void onUserJoined(int uid);

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers,
                                 int totalVolume);// 提示谁在说话及其音量的回调函数

}
