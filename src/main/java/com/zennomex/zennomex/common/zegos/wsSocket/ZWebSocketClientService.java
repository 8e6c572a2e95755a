/*
 * Keeps one WebSocket connection to the meeting server alive inside an Android service and turns
 * its traffic into broadcasts within the app. onCreate requests an access token over HTTPS. The
 * token handler calls setAccessToken, which builds a client whose URL carries the token, connects
 * it on a background thread and starts a 5-second check loop on the Handler. The loop sends a ping
 * while the socket is open and reconnects while it is closed, reporting progress by broadcast.
 * Incoming JSON is routed by meta.type and a body field to broadcasts, while joinRoom, leaveRoom
 * and EventBus stream posts send requests framed as meta plus body.
 */
package com.zennomex.zennomex.common.zegos.wsSocket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zennomex.zennomex.common.http.HttpRequest;
import com.zennomex.zennomex.common.utils.LogUtils;
import com.zennomex.zennomex.common.utils.UpdateUtils;
import com.zennomex.zennomex.common.zegos.Beans.BaseZgChatBean;
import com.zennomex.zennomex.common.zegos.Beans.DrStreamInfo;
import com.zennomex.zennomex.common.zegos.Beans.SocketInterpretResponse;
import com.zennomex.zennomex.common.zegos.Beans.SocketTokenBean;
import com.zennomex.zennomex.common.zegos.Beans.ZegoJoinStreamInfo;
import com.zennomex.zennomex.common.zegos.Beans.ZegoSocketSignalResponse;
import com.zennomex.zennomex.common.zegos.Beans.ZgSocketMetaBean;
import com.zennomex.zennomex.common.zegos.Beans.ZgsocketNoticeBaseBean;
import com.qiniu.android.utils.StringUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public class ZWebSocketClientService extends Service {
    /**
     * Replaced by a new instance on each initSocketClient call and set to null by closeConnect, so
     * readers such as sendMsg and the check loop test it for null first.
     */
    public ZWebSocketzClient client;
    private String TAG = "[ZWebSocketClientService AgoraMeetAcitivity]";
    /**
     * Returned from onBind; a bound caller gets this service through getService and then calls
     * joinRoom, leaveRoom, setPeerid or sendMsg directly.
     */
    private ZWebSocketClientBinder mBinder = new ZWebSocketClientBinder();

    /**
     * This is both the check interval and the delay before the first check after connecting starts.
     */
    private static final long HEART_BEAT_RATE = 5 * 1000;   //心跳间隔5秒
    /**
     * getRequestID multiplies (random + 1) by this value and drops the leading digit, which leaves
     * an 8-digit suffix.
     */
    private static final long ID_RANDOM_SCALE = 100000000;  //获得requestid所用随机数字数
    private static final String requestId = ZWSutil.getRandomString(32);  //在本次服务运行期间认定为是这一个requestID
    /**
     * Static, so every instance of the service synchronizes on the same object while computing a
     * request id.
     */
    private static byte[] lock = new byte[0];  //生成requestID时使用的同步锁
    /**
     * Static, so the count is shared by all instances in the process; it is cleared by a
     * successful ping, by a CONNECT_SUCCESS notice, or by nothing else.
     */
    private static int retryConnectTimes = 0; //断线重连的次数
    /**
     * Static guard that keeps initConnect from posting a second copy of the check loop;
     * closeConnect clears it when it removes the loop.
     */
    private static boolean hasHeartBeatStarted = false; //Handle是否启动的标志位

    private static final int GRAY_SERVICE_ID = 1001;  //前台服务的编号

    /**
     * Set by setAccessToken from the token response and appended to the socket URL in
     * initSocketClient; it is null until the token arrives.
     */
    public String accessToken;  //通过网络连接得到的socket token
    private String roomId;//加入房间所需要的房间号
    private String userName;//加入房间所需要的用户姓名
    private String roomPassword;//加入房间所需要的房间密码
    private String peerid;//加入房间所需要的房间用户id

    /**
     * joinRoom sends this value as the "peerid" parameter, so it has to be set before a join
     * request is built.
     */
    public String getPeerid() {
        return peerid;
    }

    public void setPeerid(String peerid) {
        this.peerid = peerid;
    }

    private boolean isFirstJoinRoom;//是否第一次加入房间

    /*
    保持存有最后一次加入或离开房间时的请求ID，用于匹配服务器的返回消息
     */
    private String lastLoginRequestID ="";

    /*
    当网络出现问题重新加入房间的时候，用于提醒是否要进行重新加入房间，用于进行判断
     */
    private boolean isNeedTip = false;

    //用于心跳检测的handler
    private Handler mHandler = new Handler();

    //服务是否已经销毁，销毁后迟到的token不再连接
    private boolean isDestroyed = false;

    /**
     * Starts the token request, whose callback leads to the first connection, and subscribes to
     * EventBus so posted DrStreamInfo objects reach sendStreamInfoToServer.
     */
    @Override
    public void onCreate() {
        requestChatToken();
        EventBus.getDefault().register(this);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // The socket is closed and the loop removed before unregistering, so no further broadcasts
        // come from this instance; a token that arrives later is dropped.
        isDestroyed = true;
        closeConnect();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 给调用者提供获取Service接口
     */
    public class ZWebSocketClientBinder extends Binder {
        /**
         * Returns the enclosing service instance, so bound callers act on the same connection
         * state that the check loop uses.
         */
        public ZWebSocketClientService getService() {
            return ZWebSocketClientService.this;
        }
    }

    //接受SocketToken后进行与服务器相应连接的方法
    public void setAccessToken(String accessToken) {
        // Each call stores the token and runs initConnect, which builds and connects a fresh
        // client with the token in its URL.
        this.accessToken = accessToken;
        initConnect();
    }

    //用于在其他的Activity中得到SocketToken
    public String getAccessToken() {
        return accessToken;
    }

    //连接方法
    private void initConnect() {
        // initConnect is reached from setAccessToken, so this flag is set to true on every new
        // token.
        this.isFirstJoinRoom = true;
        initSocketClient();
        // The check loop starts with the first connection attempt, so a first connection that
        // fails is retried too; a later call or a reconnect keeps the running loop.
        if (!hasHeartBeatStarted) {
            mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);//连接时启动心跳
            hasHeartBeatStarted = true;
        }
    }

    /*
    心跳检测：定时检查连接状态，连接正常时发送心跳包，断线时进行重连
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the Handler's thread every HEART_BEAT_RATE ms; the first run comes 5 s after
            // the first connection attempt.
            Log.i(TAG, "心跳包检测websocket连接状态");
            if (client != null) {
                if (client.isClosed()) {
                    retryConnectTimes++;
                    Log.i(TAG, "重连第" + retryConnectTimes + "次!");
                    // The "Will Try Reconnect" broadcast fires only when the count is exactly 2.
                    // With checks at 5 s and 10 s both finding the socket closed, it fires at 10
                    // s, and isNeedTip marks the next matched join response as a re-login.
                    if(retryConnectTimes==2){
                        Intent intent = new Intent();
                        intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                        intent.putExtra("Will Try Reconnect", "1");  //对可能的的执行代码就行提示
                        sendAppBroadcast(intent);
                        isNeedTip = true;

                    }
                    // reconnectWs removes pending copies of this runnable. This run still re-posts
                    // itself at the end, so the checks keep going while the reconnect runs.
                    reconnectWs();
                    // From the fifth consecutive closed check on, the timeout broadcast repeats
                    // every 5 seconds until CONNECT_SUCCESS arrives or a ping is sent.
                    if (retryConnectTimes>=5){
                        Intent intent = new Intent();
                        intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                        intent.putExtra("com.zegoSocket.seg_reconnect_time_out_to_exist", "1");  //对可能的的执行代码就行提示
                        sendAppBroadcast(intent);
                    }

                } else {
                    //<editor-fold desc="心跳包发送">
                    Map<String, String> sendMap = new HashMap<>();
                    // The ping frame is {"type":"ping"}; sendMsg leaves it out of the log because
                    // it contains "ping", and the server's reply is handled by the pong branch of
                    // onMessage.
                    sendMap.put("type", "ping");
                    String sendStr = getJsonStringFromMap(sendMap);
                    sendMsg(sendStr);
                    // </editor-fold>
                    retryConnectTimes = 0;
                }
            } else {
                //如果client已为空，重新初始化client
                client = null;
                // A null client is rebuilt with whatever accessToken is current; this path does
                // not change retryConnectTimes.
                initSocketClient();
            }
            //每隔5S进行一次对长连接的连接状态的检查
            mHandler.postDelayed(this, HEART_BEAT_RATE);

        }
    };


    /*
    网络请求获得用于Socket连接的Token
     */
    private void requestChatToken(){
        // The secret is only mixed into the signature input and never appears in the URL. The
        // server gets appkey, the second timestamp and the signed string, which is computed over
        // appkey, then secret, then timestamp joined as text.
        String appkey = ZWSutil.socketAppkey ;
        String secret = ZWSutil.socketSecret ;
        int timeStamp = ZWSutil.getSecondTimestamp();
        String originSign = appkey+secret+ timeStamp;
        String signStr = ZWSutil.MDString(originSign);
        String url = "https://ws.meetingapp.example/api/accesstoken" ;
        String requestUrl = url + "?appkey=" +appkey
                +"&timestamp="+timeStamp
                +"&sign=" +signStr ;

        Log.e(TAG, "token请求为"+requestUrl);
        HttpRequest.getRequest(requestUrl, null, new GetSocketCallback() {
            @Override
            public void onLoadFinished(BaseZgChatBean bean) {
                // A token that arrives after onDestroy is dropped here, so a destroyed service
                // never opens a new socket.
                if(isDestroyed){
                    return;
                }
                // Only errcode "0" counts as success; the token is read from the raw result
                // object's "accesstoken" field and handed to setAccessToken, which connects.
                if(bean!=null&&bean.errcode.equals("0")){
                    SocketTokenBean socketBean = new SocketTokenBean(
                            bean.errcode,
                            bean.resultObject.getString("accesstoken")
                            );
                    Log.e(TAG, "get得到token");
                    setAccessToken(socketBean.accesstoken);


                }else{
                    // On failure the broadcast carries SOCKETLOGINFAIL and no retry is scheduled,
                    // because initConnect never runs and so the check loop never starts.
                    Intent intent = new Intent();
                    intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                    intent.putExtra("SOCKETLOGINFAIL", "1");  //对可能的的执行代码就行提示
                    sendAppBroadcast(intent);
                }
            }
        });
    }


    /*
    EventBus专用接收DrStreamInfo内容的方法
     */
    @Subscribe
    public void sendStreamInfoToServer(DrStreamInfo streamInfo){
        // EventBus calls this for every posted DrStreamInfo while the service is registered,
        // between onCreate and onDestroy. It runs on the posting thread because no thread mode is
        // given, and the stream JSON goes out on the "media" channel.
        Log.i(TAG, "ZWebSocketClientService stream ZegoMeet:"+streamInfo.toJson());
        Log.e(TAG, "收到streamInfo:" +streamInfo.toJson());
        sendToServer("media",streamInfo.toJson());
    }

    /*
    另外封装的向Server发送数据的内容
     */
    private void sendToServer(String channel,JSONObject body) {
        // Each call gets a fresh request id, and the body is wrapped as
        // {"meta":{"type":"request","channel":..,"request_id":..},"body":..}. Unlike joinRoom, the
        // id is not kept, so the server's reply to these requests is not matched in onMessage.
        String requireid = getRequestID();
        JSONObject jsonObject = new JSONObject();
        JSONObject meta = new JSONObject();
        try{
            meta.put("type","request");
            meta.put("channel", channel);
            meta.put("request_id",requireid);
            jsonObject.put("meta",meta);
            jsonObject.put("body",body);
            sendMsg(jsonObject.toString());
        }catch(Exception e){
            // Only failures while building the JSON land here; sendMsg itself drops the message
            // without error when the socket is closed.
            LogUtils.error(e.toString());
        }

    }

    /**
     * Example: a random value of 0.0234567 gives 1.0234567 × 100000000 = 102345670, and
     * substring(1) turns that into "02345670". The result is "android-request-" followed by the
     * current epoch milliseconds and those 8 digits.
     */
    private String getRequestID() {
        long anotherIndex = 0;
        synchronized (lock) { //同步
            anotherIndex = (long) ((Math.random() + 1) * ID_RANDOM_SCALE);
        }

        return "android-request-" + System.currentTimeMillis() + String.valueOf(anotherIndex).substring(1);
    }


    /**
     * 开始加入房间
     * @param roomid String 房间ID
     * @param displayName String 显示名称
     * @param password String 房间密码
     */
    public void joinRoom(String  roomid,String displayName,String password) {
        // Room id, name and password are kept on the service before the request is built; the
        // request itself reads the arguments and the peerid field.
        roomId = roomid;
        userName = displayName;
        roomPassword = password;
        Map<String, String> metaMap = new HashMap<>();
        metaMap.put("type", "request");
        metaMap.put("channel", "biz");
        // Storing the new id in lastLoginRequestID is what lets onMessage recognise the server's
        // reply to this join and broadcast it.
        metaMap.put("request_id", lastLoginRequestID =getRequestID());

        Map paramsMap = new HashMap<>();
        // The device id is sent as "appid", and the app version is sent with it.
        paramsMap.put("appid", ZWSutil.getDeviceId(getApplicationContext()));
        paramsMap.put("displayname", displayName);
        paramsMap.put("password", password);
        paramsMap.put("peerid", peerid);
        paramsMap.put("roomnum", roomid);
        paramsMap.put("pinfo", "Android");
        paramsMap.put("appversion", UpdateUtils.getCurrentVersion());

        Map bodyMap = new HashMap<>();
        bodyMap.put("method", "joinRoom");
        bodyMap.put("params", paramsMap);

        // getJsonStringFromMap turns the nested maps into nested JSON objects, giving
        // {"meta":{...},"body":{"method":"joinRoom","params":{...}}}.
        Map<String, Map> sendMap = new HashMap<>();
        sendMap.put("meta", metaMap);
        sendMap.put("body", bodyMap);
        String sendStr = getJsonStringFromMap(sendMap);

        Log.i(TAG, "加入房间发送的数据" + sendStr);
        // If the socket is not open, sendMsg drops the request silently, so joining only works
        // after the connection is up.
        sendMsg(sendStr);
    }

    /**
     * 开始离开房间
     */
    public void leaveRoom() {
        // Uses the same framing as joinRoom, with method "leaveRoom" and an empty params object.
        Map<String, String> metaMap = new HashMap<>();
        metaMap.put("type", "request");
        metaMap.put("channel", "biz");
        // This overwrites the join's id, so only the most recent join or leave request gets its
        // response broadcast, and a leave reply arrives under the same "response_socket_login"
        // key.
        metaMap.put("request_id", lastLoginRequestID =getRequestID());

        Map<String, String> paramsMap = new HashMap<>();
        
        Map bodyMap = new HashMap<>();
        bodyMap.put("method", "leaveRoom");
        bodyMap.put("params", paramsMap);

        Map<String, Map> sendMap = new HashMap<>();
        sendMap.put("meta", metaMap);
        sendMap.put("body", bodyMap);
        String sendStr = getJsonStringFromMap(sendMap);

        Log.i(TAG, "离开房间房间发送的数据" + sendStr);
        sendMsg(sendStr);
    }




    //初始化并连接socket
    private void initSocketClient() {
        // Without a token the client connects to the bare URL; with a token the URL gets "?token="
        // plus its value.
        String url = "wss://ws.meetingapp.example:8080/";

        if(accessToken!=null){
            url = url + "?token=" + accessToken;
        }
        URI uri = URI.create(url);

        // The anonymous subclass closes over this service, so its callbacks read and update
        // retryConnectTimes, isNeedTip, lastLoginRequestID and accessToken directly.
        client = new ZWebSocketzClient(uri) {  // 这里重写接收服务器响应数据的方法,简且改动
            @Override
            public void onMessage(String message) {
                // This logs every message except those containing "pong".
                if(message!=null&&message.indexOf("pong")<0){
                    Log.i(TAG, "服务端返回数据" + message);
                }
                // Every text frame is parsed as a JSON object; the top-level "type" field is
                // checked only to tell pong replies from framed messages.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(message);

                if (!StringUtils.isNullOrEmpty(jsonObject.getString("type"))&&jsonObject.getString("type").equals("pong")) {
                    Log.i(TAG, "心跳消息发送成功");
                    if (client.isOpen()) {
                        // A pong is answered through the client's sendPing, and only while the
                        // client is still open.
                        sendPing();
                    }
                } else {
                   // Framed messages are parsed twice: once into the typed bean, and once as the
                   // raw object that is attached to that bean, so receivers get both forms.
                   ZgsocketNoticeBaseBean baseBean = JSON.parseObject(message, ZgsocketNoticeBaseBean.class);
                    baseBean.setResultObject(jsonObject);

                    ZgSocketMetaBean meta = baseBean.meta;
                    String metaType = meta.type;
                    // The body and meta objects are read raw here, because the routing below uses
                    // body fields that the typed bean does not expose.
                    com.alibaba.fastjson.JSONObject bodyObj = jsonObject.getJSONObject("body");
                    com.alibaba.fastjson.JSONObject metaObj = jsonObject.getJSONObject("meta");
                    Log.i(TAG, "ZWebSocketClientService metaType:" + metaType);
                    //通知通道
                    if(metaType.equals("notice")){
                        //具体信息内容
                        String typeInfo = bodyObj.getString("type");
                        // Notice routing uses body.type. Member, room, command and connection
                        // notices go out with action "com.zegoSocket.contet", and chat text
                        // notices with "com.zegocallback.contet". Each type puts the bean under
                        // its own extra key, and notice types not listed are ignored.
                        if(typeInfo.equals("MEMBER_INFO_UPDATE")){
                            Log.i(TAG,"用户信息变更消息"+message);
                            Intent intent = new Intent();
                            intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("com.zegoSocket.notice", baseBean);
                            intent.putExtras(bundle);
                            sendAppBroadcast(intent);

                        }else if(typeInfo.equals("MSG_TEXT_CREATED")){
                            // Chat notices use a separate action, so a receiver has to register
                            // for "com.zegocallback.contet" to get created or deleted chat text.
                            Intent intent = new Intent();
                            intent.setAction("com.zegocallback.contet");  //聊天信息
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("com.zegoSocket.msg", baseBean);
                            intent.putExtras(bundle);
                            sendAppBroadcast(intent);
                        }else if(typeInfo.equals("MSG_TEXT_DELETED")){
                            Intent intent = new Intent();
                            intent.setAction("com.zegocallback.contet");  //聊天信息
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("com.zegoSocketmsg.delete", baseBean);
                            intent.putExtras(bundle);
                            sendAppBroadcast(intent);
                        }else if(typeInfo.equals("MEMBER_IN")){
                            Intent intent = new Intent();
                            intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("com.zegoSocket.memberIn", baseBean);
                            intent.putExtras(bundle);
                            sendAppBroadcast(intent);
                        }else if(typeInfo.equals("MEMBER_OUT")){
                            Intent intent = new Intent();
                            intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("com.zegoSocket.memberOut", baseBean);
                            intent.putExtras(bundle);
                            sendAppBroadcast(intent);
                        }else if(typeInfo.equals("CMD_PEER_OUT")){
                            Intent intent = new Intent();
                            intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("com.zegoSocket.CmdOut", baseBean);
                            intent.putExtras(bundle);
                            sendAppBroadcast(intent);
                        }else if(typeInfo.equals("ROOM_INFO_UPDATE")){
                            Intent intent = new Intent();
                            intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("com.zegoSocket.RoomUpdate", baseBean);
                            intent.putExtras(bundle);
                            sendAppBroadcast(intent);
                        }else if(typeInfo.equals("CONNECT_SUCCESS")){
                            Intent intent = new Intent();
                            Log.i(TAG,"收到服务器返回的socket连接成功信息，准备进行登录处理");
                            intent.setAction("com.zegoSocket.contet");  //特殊的标识符

                            intent.putExtra("accessToken", accessToken);
                            // The count is copied into the intent before it is reset. After three
                            // failed checks, for example, the broadcast carries 3 and the counter
                            // then goes back to 0, which also stops further timeout broadcasts.
                            intent.putExtra("com.zegoSocket.SEG_reconnect_times",retryConnectTimes);
                            retryConnectTimes = 0;
                            intent.putExtra("tokenSuccess", "0");  //对可能的的执行代码就行提示
                            sendAppBroadcast(intent);
                        }else if(typeInfo.equals("CMD_PEER_CAMERA")) {
                            Intent intent = new Intent();
                            intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("com.zegoSocket.CMD_PEER_CAMERA", baseBean);
                            intent.putExtras(bundle);
                            sendAppBroadcast(intent);
                        }else if(typeInfo.equals("CMD_PEER_AUDIO")) {
                            Intent intent = new Intent();
                            intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("com.zegoSocket.CMD_PEER_AUDIO", baseBean);
                            intent.putExtras(bundle);
                            sendAppBroadcast(intent);
                        }else if(typeInfo.equals("CMD_ALL_AUDIO")) {
                            Intent intent = new Intent();
                            intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("com.zegoSocket.CMD_ALL_AUDIO", baseBean);
                            intent.putExtras(bundle);
                            sendAppBroadcast(intent);
                        }

                        //信令通道
                    }else if("signalling".equals(metaType)){
                        // Signalling routing uses body.CMD. Some commands pass a re-parsed typed
                        // response, and others pass only the flag "1" under their own key; unknown
                        // commands are ignored.
                        String CMD  = bodyObj.getString("CMD");
                        Log.i(TAG, "ZWebSocketClientService CMD:" + CMD);
                        if("share_update".equals(CMD)){
                                Log.d(TAG,"检测到屏幕分享事件！");
                                // The whole message is parsed again into the typed signal response
                                // so the receiver can read body.BODY fields such as ShareStreamId.
                                ZegoSocketSignalResponse signalResponse = JSON.parseObject(jsonObject.toJSONString(), ZegoSocketSignalResponse.class);
                               //检测到Stream的ID
                            if(!StringUtils.isNullOrEmpty(signalResponse.body.BODY.ShareStreamId)){
                                Log.e(TAG, "拿到分享屏幕的ID"+signalResponse.body.BODY.ShareStreamId);
                            }

                            Intent intent = new Intent();
                                intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                                Log.i(TAG, "向ZegoMeetActivity发送屏幕共享事件!");
                                intent.putExtra("com.zegoSocket.ShareScreen",signalResponse);
                            sendAppBroadcast(intent);
                        } else if("require_camera".equals(CMD)){
                            Log.d(TAG,"检测到邀请开摄像头事件！");
                            Intent intent = new Intent();
                            intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                            intent.putExtra("com.zegoSocket.requireCamera", "1");
                            sendAppBroadcast(intent);

                        }else if("require_microphone".equals(CMD)){
                            Intent intent = new Intent();
                            intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                            intent.putExtra("com.zegoSocket.requireMicroPhone", "1");
                            sendAppBroadcast(intent);

                        }else if("LiftScreenShare".equals(CMD)){
                            Intent intent = new Intent();
                            intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                            intent.putExtra("com.zegoSocket.liftScreenShare", "1");
                            sendAppBroadcast(intent);

                        }else if("interpret_update".equals(CMD)){
                            // Interpreter updates get their own response type and go out under
                            // "com.socket.Interpret" instead of a com.zegoSocket key.
                            SocketInterpretResponse interpretResponse = JSON.parseObject(jsonObject.toJSONString(), SocketInterpretResponse.class);

                            Intent intent = new Intent();
                            intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                            intent.putExtra("com.socket.Interpret", interpretResponse);
                            sendAppBroadcast(intent);

                        }else if("send_logs".equals(CMD)){
                            ZegoSocketSignalResponse signalResponse   = JSON.parseObject(jsonObject.toJSONString(), ZegoSocketSignalResponse.class);
                            if(!StringUtils.isNullOrEmpty(signalResponse.body.BODY.type)){
                                Log.e(TAG, "拿到发送日志type字段"+signalResponse.body.BODY.type);
                            }

                            Intent intent = new Intent();
                            intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                            intent.putExtra("com.zegoSocket.sendLogs",signalResponse);
                            sendAppBroadcast(intent);
                        }else if("lock_focus".equals(CMD)){
                            ZegoSocketSignalResponse focusResponse   = JSON.parseObject(jsonObject.toJSONString(), ZegoSocketSignalResponse.class);
                            Intent intent = new Intent();
                            intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                            intent.putExtra("com.zegoSocket.LockFocus",focusResponse);
                            sendAppBroadcast(intent);
                        }

                    } else if (metaType.equals("media")) {
                        //流通道
                        int streamMethod = bodyObj.getInteger("type");
                        // The numeric body.type is forwarded unchanged as the method type, next to
                        // the stream info parsed from body.data, so receivers decide what that
                        // number means.
                        com.alibaba.fastjson.JSONObject dataObj = bodyObj.getJSONObject("data");
                        ZegoJoinStreamInfo streamInfo = JSON.parseObject(dataObj.toJSONString(),ZegoJoinStreamInfo.class);
                        Log.i(TAG, "Paused:" + streamInfo.paused+" peerID:"+streamInfo.peerid);
                        Log.e(TAG, "接收到的流信息" + streamInfo+"流的类型"+streamInfo.streamType);
                        Intent intent = new Intent();
                        intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("com.zegoSocket.Media_update", streamInfo);
                        bundle.putInt("com.zegoSocket.Media_update_method_type", streamMethod);
                        intent.putExtras(bundle);
                        sendAppBroadcast(intent);


                    } else if(metaType.equals("response")){
                        //回复指令
                        String request_id = metaObj.getString("request_id");
                        // Only a reply whose request_id equals the last join or leave id is
                        // broadcast; replies to sendToServer requests and to older joins are
                        // ignored.
                        if(request_id!=null&&request_id.equals(lastLoginRequestID)){
                            Log.i(TAG,"收到登录的返回消息， "+request_id);
                            Intent intent = new Intent();
                            intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                            Bundle bundle = new Bundle();
                            bundle.putString("com.zegoSocket.response_socket_login", bodyObj.toJSONString());
                            // isNeedTip is set only by the second failed check, so this extra
                            // marks a login that succeeded after a reconnect, and the flag is
                            // cleared so it is reported once.
                            if(isNeedTip){
                                //意味着是重连了
                                bundle.putString("com.zegoSocket.relogin_success","1");
                                isNeedTip = false;
                            }
                            intent.putExtras(bundle);
                            sendAppBroadcast(intent);

                        }

                     }




                }
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                // Opening the socket sends no broadcast by itself; receivers learn the connection
                // is ready from the server's CONNECT_SUCCESS notice.
                super.onOpen(handshakedata);

                // The check loop was started with the connection attempt; a reconnect keeps it. If
                // the token request fails, no connection is made and no checks run.
                Log.i(TAG,"websocket连接成功");
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
                Log.i(TAG,"websocket断线！");
                Intent intent = new Intent();  //连接信息
                intent.setAction("com.zegoSocket.contet");  //特殊的标识符
                // Each close, whether the server or this side caused it, sends the
                // "com.zegoSocket.close" flag; the check loop then picks up the closed state on
                // its next run.
                intent.putExtra("com.zegoSocket.close","1");
                sendAppBroadcast(intent);
            }
        };


        // The socket is started only after all callbacks have been installed on the new client, so
        // no early message can miss the handlers.
        connect();
    }

    //在后台线程中启动对服务器的连接
    private void connect() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // connectBlocking waits until the handshake succeeds or fails, so it runs on
                    // its own thread and never blocks the service's main thread.
                    client.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //用于向ws服务器发送消息内容
    public void sendMsg(String msg) {
        // Messages sent while the client is null or not open are dropped without any error or
        // queueing.
        if (null != client&&client.isOpen()) {
            // Any message containing "ping" is left out of the log, not only the heartbeat frame.
            if(msg!=null&&msg.indexOf("ping")<0){
                Log.i(TAG,"发送的消息"+msg);
            }
            client.send(msg);
        }
    }

    //断开连接
    private void closeConnect() {
        try {
            // The loop is removed and the started flag cleared only when a client exists; setting
            // the flag back to false lets a later initConnect post the loop again.
            if (null != client) {
                client.close();
                mHandler.removeCallbacks(heartBeatRunnable);
                hasHeartBeatStarted = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The field is cleared even if close throws, so later sendMsg calls see null and do
            // nothing.
            client = null;
        }
    }




    //重连方法
    private void reconnectWs() {
        // Removing pending runs stops extra copies of the loop from piling up; the calling run
        // re-posts itself afterwards, so exactly one stays scheduled.
        mHandler.removeCallbacks(heartBeatRunnable);

        new Thread() {
            @Override
            public void run() {
                try {
                    //重连
                    Log.i(TAG, "开启重连");
                    // reconnectBlocking also blocks, so it runs off the main thread. The check
                    // loop that called this keeps running.
                    client.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //仅向本应用内部发送广播
    private void sendAppBroadcast(Intent intent) {
        // Setting the package makes the implicit broadcast go only to receivers in this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    // 用于将Map数据封装称String类型，用于和服务器进行Json的互相数据传输
    private String getJsonStringFromMap(Map map) {
        // The org.json constructor copies the map, so nested Map values come out as nested JSON
        // objects in the string.
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }

}
