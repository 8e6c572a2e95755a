/*
 * Works out whether a participant's video and audio are on from the streams of the peer held by a
 * view model, setting the flags on that model and returning the same object. One method serves
 * each of two view model types, and they differ in when the audio check runs.
 */
package com.zennomex.zennomex.common.zegos.Utils;

import android.util.Log;

import com.zennomex.zennomex.common.agora.activity.AgoraMeetAcitivity;
import com.zennomex.zennomex.common.zegos.Beans.ZegoJoinStreamInfo;
import com.zennomex.zennomex.common.zegos.Beans.ZgJoinPeer;
import com.zennomex.zennomex.common.zegos.activity.ZegoMeetAcitivity;

public class ModelViewUtils {

    private static String TAG = "[ModelViewUtils ZegoMeetAcitivity]";

    /**
     * Video streams have type "1": paused "1" sets video off, any other value sets it on, and with
     * several video streams the last one wins. Audio is set true only when a type "0" stream has
     * paused "0"; it is never set false here. The audio scan runs only inside the video branch, so
     * a peer with audio streams but no video stream leaves isAudioOpen unchanged. A null peer is
     * logged and returned unchanged.
     */
    public static ZegoMeetAcitivity.StreamidAndViewModel checkVideoAndAudioState(ZegoMeetAcitivity.StreamidAndViewModel vvobj) {

        ZgJoinPeer peer = vvobj.peer;
        //此处判断当前这个model的peer中streams是否存在视频或者音频信息
        if(peer==null){
            Log.i(TAG, "joinPeer 为空!");
        }
        if (peer != null && peer.streams != null && peer.streams.size() > 0) {
            for (ZegoJoinStreamInfo substream : peer.streams) {
//                这里只对视频流信息进行过滤判断显示和隐藏
                if (substream.streamType.equals("1")) {
                    if ("1".equals(substream.paused)) {
                        vvobj.isVideoOpen = false;
                    } else {
                        vvobj.isVideoOpen = true;
                    }
                    // 这里需要获取音频流中的状态，这个可能需要时间，这里需要检查一下。
                    for (ZegoJoinStreamInfo subStream2 : peer.streams) {
                        if ("0".equals(subStream2.streamType)) {
                            if ("0".equals(subStream2.paused)) {
                                vvobj.isAudioOpen = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return vvobj;
    }

    /**
     * Same video rule as above, but the audio scan runs once after the video loop whatever streams
     * exist: for streams holding only an audio stream with paused "0", isAudioOpen becomes true
     * and isVideoOpen is left unchanged.
     */
    public static AgoraMeetAcitivity.AgoraUserViewModel agoraCheckVideoAndAudioState(AgoraMeetAcitivity.AgoraUserViewModel vvobj) {

        ZgJoinPeer peer = vvobj.peer;
        //此处判断当前这个model的peer中streams是否存在视频或者音频信息
        if(peer==null){
            Log.i(TAG, "joinPeer 为空!");
        }
        if (peer != null && peer.streams != null && peer.streams.size() > 0) {
            for (ZegoJoinStreamInfo substream : peer.streams) {
//                这里只对视频流信息进行过滤判断显示和隐藏
                if (substream.streamType.equals("1")) {
                    if ("1".equals(substream.paused)) {
                        vvobj.isVideoOpen = false;
                    } else {
                        vvobj.isVideoOpen = true;
                    }
                }
            }
            // 这里需要获取音频流中的状态，这个可能需要时间，这里需要检查一下。
            for (ZegoJoinStreamInfo subStream2 : peer.streams) {
                if ("0".equals(subStream2.streamType)) {
                    if ("0".equals(subStream2.paused)) {
                        vvobj.isAudioOpen = true;
                        break;
                    }
                }
            }
        }
        return vvobj;
    }
}
