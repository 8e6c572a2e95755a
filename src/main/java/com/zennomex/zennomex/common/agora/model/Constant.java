/*
 * Gathers constants shared across the app: string keys and request codes, Agora engine settings,
 * and default beauty-effect parameters. It also holds the engine SDK version, read once when the
 * class loads. Every member is static. The three boolean flags are the only non-final fields.
 * BEAUTY_OPTIONS is the single BeautyOptions instance, built from the default contrast, lightness,
 * smoothness and redness values.
 */
package com.zennomex.zennomex.common.agora.model;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;

public class Constant {
    /**
     * Compile-time String and int constants here are copied into the classes that use them, so
     * changing a value means recompiling those classes too.
     */
    public static final String MIX_FILE_PATH = "/assets/qt.mp3";

    public static final int ChatRequestCode = 1001;
    public static final int ChatResultCode = 1002;
    public static final String AgoraJoinPeerAdd="com.zegoSocket.agoraPeerAdd";
    public static final String AgoraJoinPeerDelete="com.zegoSocket.agoraPeerDelete";

    public static final String AgoraChatSelectPeer="com.chatSelect.peer";
    public static final String AgoraChatSelectStr="com.chatSelect.result";

    public static final String SEG_LOCK_FOCUS="com.zegoSocket.LockFocus";
    public static final String SEG_SHARE_SCREEN="com.zegoSocket.ShareScreen";
    public static final String SEG_INTEPRET="com.socket.Interpret";
    public static final String SEG_REQUIRE_CAMERA="com.zegoSocket.requireCamera";
    public static final String SEG_REQUEST_MicroPhone="com.zegoSocket.requireMicroPhone";
    public static final String SEG_CMD_LEAVESHARE="com.zegoSocket.liftScreenShare";
    public static final String SEG_CMD_PEER_CAMERA = "com.zegoSocket.CMD_PEER_CAMERA";
    public static final String SEG_CMD_PEER_AUDIO = "com.zegoSocket.CMD_PEER_AUDIO";
    public static final String SEG_CMD_ALL_AUDIO = "com.zegoSocket.CMD_ALL_AUDIO";

    public static final String SEG_MEDIA_UPDATE="com.zegoSocket.Media_update"; //媒体更新
    public static final String SEG_MEDIA_UPDATE_METHOD_TYPE="com.zegoSocket.Media_update_method_type"; //媒体更新类型


    public static final String ZegoJoinChangePeer="com.zegoSocket.changepeer";

    public static final String SRG_CMD_SENDLOG = "com.zegoSocket.sendLogs"; //发送日志


    public static final String SEG_RECONNECT_TIMES = "com.zegoSocket.SEG_reconnect_times"; //网络重连次数
    public static final String SEG_RECONNECT_TIME_OUT_TO_EXIST = "com.zegoSocket.seg_reconnect_time_out_to_exist"; //重连超时，退出登录
    public static final String SEG_SOCKET_CONNECTED = "CONNECT_SUCCESS"; //网络已连接
    public static final String SEG_RElOGINROOM_SUCCESS = "com.zegoSocket.relogin_success"; //网络连接重新登录成功

    public static final String SEG_RESPONSE_SOCKET_LOGIN = "com.zegoSocket.response_socket_login"; //socket服务器登录响应
    public static final String SER_RoomUpdate="com.zegoSocket.RoomUpdate"; //房间更新广播
    public static final String SEG_TOKEN_SUCCESS = "tokenSuccess"; //token获取成功的广播
    public static final String SER_MeberIn="com.zegoSocket.memberIn";
    public static final String SER_MemberOut="com.zegoSocket.memberOut";
    public static final String SER_CmdOut="com.zegoSocket.CmdOut";
    public static final String SERChat_Delete="com.zegoSocketmsg.delete";
    public static final String SER_Chat="com.zegoSocket.msg";
    public static final String SER_Msg="com.zegoSocket.notice";
    public static final String SER_SocketClose="com.zegoSocket.close";
    public static final String SER_SOCKET_FAILLOGIN = "SOCKETLOGINFAIL"; //登陆失败
    public static final String receiverStr="com.zegoSocket.contet";
    public static final String zegoJoinReceiveStr="com.zegoJoinReceiver.contet";
    public static final String SER_ChatReceiverStr="com.zegocallback.contet";


    /**
     * These two are readable message texts, not dotted keys like the constants above.
     */
    public static final String MSG_WILL_TRY_RECONNECT = "Will Try Reconnect";
    public static final String MSG_RECONNECT_SUCCESS = "Reconnect Success!";


    // 声网
    public static final String AGORA_APP_ID = ""; // the project's App ID from the Agora console
    /**
     * This is not a compile-time constant. It is computed once, when Constant is first
     * initialized, by calling the engine, and then stays the same string for the life of the
     * process.
     */
    public static final String MEDIA_SDK_VERSION = getSdkVersion();

    /**
     * The three flags are non-final statics, so any code can change them at runtime. All readers
     * share one value, and nothing here synchronizes access or marks it volatile.
     */
    public static boolean SHOW_VIDEO_INFO = true;
    public static boolean DEBUG_INFO_ENABLED = true;

    public static boolean BEAUTY_EFFECT_ENABLED = true;

    /**
     * Contrast is an int level, while lightness, smoothness and redness are floats. Each MAX
     * constant is only an upper bound and is never passed to BEAUTY_OPTIONS.
     */
    public static final int BEAUTY_EFFECT_DEFAULT_CONTRAST = 1; // 1~3
    public static final float BEAUTY_EFFECT_MAX_LIGHTNESS = 1.f; // [0,1]
    public static final float BEAUTY_EFFECT_DEFAULT_LIGHTNESS = 0.7f; // [0,1]
    public static final float BEAUTY_EFFECT_MAX_SMOOTHNESS = 1.f; // [0,1]
    public static final float BEAUTY_EFFECT_DEFAULT_SMOOTHNESS = 0.5f; // [0,1]
    public static final float BEAUTY_EFFECT_MAX_REDNESS = 1.f; // [0,1]
    public static final float BEAUTY_EFFECT_DEFAULT_REDNESS = 0.1f; // [0,1]
    /**
     * Built once when the class initializes, with arguments in the order contrast, lightness,
     * smoothness, redness, which gives 1, 0.7, 0.5, 0.1.
     */
    public static final BeautyOptions BEAUTY_OPTIONS = new BeautyOptions(
            BEAUTY_EFFECT_DEFAULT_CONTRAST,
            BEAUTY_EFFECT_DEFAULT_LIGHTNESS,
            BEAUTY_EFFECT_DEFAULT_SMOOTHNESS,
            BEAUTY_EFFECT_DEFAULT_REDNESS);

    /**
     * Catching Throwable rather than only Exception also covers Errors, such as a failed native
     * library link. Without it, that Error would surface as ExceptionInInitializerError and make
     * Constant unusable; here the version falls back to "undefined" instead.
     */
    private static String getSdkVersion() {
        String version;
        try {
            version = RtcEngine.getSdkVersion();
        } catch (Throwable e) {
            version = "undefined";
        }
        return version;
    }

}
