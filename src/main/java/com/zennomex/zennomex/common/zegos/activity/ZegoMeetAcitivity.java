/*
 * Runs a meeting screen that joins a room twice over: once by an HTTP join request and once over a
 * socket held by a bound ZWebSocketClientService. Room events arrive as broadcasts on a single
 * action. The inner receiver tests them key by key and hands each one to the room, peer and stream
 * handlers. Those handlers edit roomBean's peer list or currentJoinVideoObjs, then call
 * rangeCurrentJoinUserObjs, which puts the first remote tile on the first pager page and the rest
 * on the second. The user's own audio and video state goes the other way, as DrStreamInfo events
 * posted on EventBus: first as created events, then as updates. The first socket login reply
 * builds the room state; each later reply goes through the relogin path, which clears and rebuilds
 * the remote tiles.
 */
package com.zennomex.zennomex.common.zegos.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.agora.model.Constant;
import com.zennomex.zennomex.common.http.HttpRequest;
import com.zennomex.zennomex.common.zegos.Beans.BaseZgChatBean;
import com.zennomex.zennomex.common.zegos.Beans.DrStreamInfo;
import com.zennomex.zennomex.common.zegos.Beans.StreamExtraInfoBean;
import com.zennomex.zennomex.common.zegos.Beans.ZegoJoinStreamInfo;
import com.zennomex.zennomex.common.zegos.Beans.ZegoSocketSignalResponse;
import com.zennomex.zennomex.common.zegos.Beans.ZejoinRoominfoBean;
import com.zennomex.zennomex.common.zegos.Beans.ZgCMDAllBean;
import com.zennomex.zennomex.common.zegos.Beans.ZgChatmsgBean;
import com.zennomex.zennomex.common.zegos.Beans.ZgJoinPeer;
import com.zennomex.zennomex.common.zegos.Beans.ZgJoinRoomBean;
import com.zennomex.zennomex.common.zegos.Beans.ZgRoomInfoUpdateBean;
import com.zennomex.zennomex.common.zegos.Beans.ZgUserInfoUpdateBean;
import com.zennomex.zennomex.common.zegos.Beans.ZgsocketNoticeBaseBean;
import com.zennomex.zennomex.common.zegos.Utils.AppLogger;
import com.zennomex.zennomex.common.zegos.Utils.ModelViewUtils;
import com.zennomex.zennomex.common.zegos.wsSocket.GetSocketCallback;
import com.zennomex.zennomex.common.zegos.wsSocket.ZGSetPropertyHelper;
import com.zennomex.zennomex.common.zegos.wsSocket.ZWSutil;
import com.zennomex.zennomex.common.zegos.wsSocket.ZWebSocketClientService;
import com.zennomex.zennomex.common.zegos.wsSocket.ZWebSocketzClient;
import com.zennomex.zennomex.features.zegoui.TitleLayout;
import com.zennomex.zennomex.features.zegoui.ZegoImageBtn;
import com.zennomex.zennomex.features.zegoui.ZegoMeetFirstFragment;
import com.zennomex.zennomex.features.zegoui.ZegoMeetSecondFragment;
import com.zennomex.zennomex.features.zegoui.ZegoMeetThirdFragment;
import com.zennomex.zennomex.features.zegoui.ZegoRemoteStreamFragment;
import com.qiniu.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Also takes the tap callbacks of both pager fragments, which initUI wires to this instance, so
 * taps on either page toggle the title and button bars.
 */
public class ZegoMeetAcitivity extends FragmentActivity implements ZegoRemoteStreamFragment.ZegoStreamListViewListener, ZegoMeetFirstFragment.ZegoMeetFirstFragmentListener{
    /**
     * Created and registered in onCreate, unregistered in onDestroy; this one receiver handles
     * every room, peer, command and stream broadcast.
     */
    private ZegoMeetChatReceiver chatReceiver;
    //服务意图
    private ServiceConnection serviceConnection;
    /**
     * These three are filled only when onServiceConnected runs, which is after bindService has
     * returned, so they are null early in onCreate. onBackPressed checks webSocketClientService
     * for null; joinChatRoomSocket and both login handlers assume the binding has completed.
     */
    private ZWebSocketzClient client;
    private ZWebSocketClientService.ZWebSocketClientBinder binder;
    private ZWebSocketClientService webSocketClientService;
    private boolean isZegoLogined;
    /**
     * Set by the token broadcast; until then it is null, and the HTTP join, the HTTP leave and the
     * chat screen all receive null.
     */
    public String chatAccessToken;
    /**
     * True once the hide animation has been started; it flips when an animation begins, not when
     * it ends.
     */
    private boolean isTitleAndBtnsHidden;
    private TitleLayout titleView;
    private LinearLayout btnsLayout;

    /**
     * Choose whether the next own-stream post is a created or an updated event; each is set after
     * the first post that actually goes out, and both are cleared again on relogin.
     */
    private boolean isVideoOpenStatusSent = false;
    private boolean isAudioOpenStatusSent = false;

    /**
     * False until the first successful socket login reply; the receiver sends that reply to
     * dealWithLoginResult and every later one to dealWithReLoginResult.
     */
    private boolean hasSocketLogined = false;

    //是否已经推自己的流
    private boolean hasOwnStreamPublished = false;
    private String roomId;
    private String userName;
    private String roomName;
    /**
     * Stays null until the password dialog for a 1004 reply stores what was typed; socket joins
     * after later token broadcasts reuse it.
     */
    private String roomPassword;
    private ZegoMeetFirstFragment fragmentOne;
    private ZegoRemoteStreamFragment zegoRemoteStreamFragment;
    private ZegoMeetSecondFragment fragmentTwo;
    private ZegoMeetThirdFragment fragmentThree;
    private Fragment[] fragments;
    private ViewPager viewPager;//普通会议住容器
    private LinearLayout dot_layout;
    /**
     * One entry per child of dot_layout, matched to pager pages by index.
     */
    private ImageView[] imgDots;
    private ZegoImageBtn btnAudio, btnVideo, btnMember, btnTopic, btnAgenda;
    //本地推流id
    private String mPublishStreamId = "s-android-video-" + (new Date().getTime()) % (new Date().getTime() / 1000);
    //多种用户列表对象
    //视频播放流id
    private ArrayList<String> playStreamids;
    //推流用户视图列表
    private ArrayList<StreamidAndViewModel> joinVideoViewObjs;
    //当前用户加入流列表
    private ArrayList<StreamidAndViewModel> currentJoinVideoObjs;
    //出了推流用户之外的视图列表，用于多余流统计，可用于参会者界面显示用户
    private ArrayList<StreamidAndViewModel> otherVideoViewObjs;
    //针对多大班课第二页列表
    private ArrayList<StreamidAndViewModel> secondStreamList;
    private int pagePosition = 0;
    private ListView listView;
    //推流界面标志位
    private boolean isCurrentThirdFragment = false;
    //服务器返回的登陆响应对象
    private ZegoSocketSignalResponse signalResponse;
    //当前登陆用户信息
    private ZgJoinPeer myPeerBean;
    //登陆房间信息
    private ZgJoinRoomBean roomBean;
    //视频列表背景图
    private ImageView mainBackIcon;
    /**
     * Action the receiver filters on. Most constants below are extra keys the receiver checks one
     * after another, so a single intent can carry more than one.
     */
    public static final String receiverStr = "com.zegoSocket.contet";
    public static final String SEG_TOKEN_SUCCESS = "tokenSuccess";
    public static final String SEG_SHARE_SCREEN = "com.zegoSocket.ShareScreen";
    public static final String SEG_REQUIRE_CAMERA = "com.zegoSocket.requireCamera";
    public static final String SEG_MEDIA_UPDATE = "com.zegoSocket.Media_update";
    public static final String SEG_MEDIA_UPDATE_METHOD_TYPE = "com.zegoSocket.Media_update_method_type";
    public static final String SER_Msg = "com.zegoSocket.notice";
    public static final String SER_MeberIn = "com.zegoSocket.memberIn";
    public static final String SER_MemberOut = "com.zegoSocket.memberOut";
    public static final String SER_RoomUpdate = "com.zegoSocket.RoomUpdate";
    public static final String SER_CmdOut = "com.zegoSocket.CmdOut";
    public static final String SER_SocketClose = "com.zegoSocket.close";
    public static final String SEG_CMD_PEER_AUDIO = "com.zegoSocket.CMD_PEER_AUDIO";
    public static final String SEG_CMD_ALL_AUDIO = "com.zegoSocket.CMD_ALL_AUDIO";
    public static final String SEG_CMD_PEER_CAMERA = "com.zegoSocket.CMD_PEER_CAMERA";
    public static final String SEG_RESPONSE_SOCKET_LOGIN = "com.zegoSocket.response_socket_login";
    public static final String SEG_SOCKET_CONNECTED = "CONNECT_SUCCESS";
    /**
     * Extra key whose value "1" makes the receiver show the join-failed dialog, and confirming
     * that dialog leaves the room.
     */
    public static final String SER_SOCKET_FAILLOGIN = "SOCKETLOGINFAIL";
    /**
     * Extra key for the reconnect count carried by a token broadcast; a count above zero makes the
     * receiver show the reconnect-success toast.
     */
    public static final String SEG_RECONNECT_TIMES = "com.zegoSocket.SEG_reconnect_times";
    /**
     * Any non-empty value under this key makes the receiver toast and leave the room.
     */
    public static final String SEG_RECONNECT_TIME_OUT_TO_EXIST = "com.zegoSocket.seg_reconnect_time_out_to_exist";
    public static final String MSG_RECONNECT_SUCCESS = "Reconnect Success!";

    /**
     * Read by the receiver as an extra key; any non-empty value only shows the reconnecting toast
     * and ends handling.
     */
    public static final String MSG_WILL_TRY_RECONNECT = "Will Try Reconnect";
    private Context mContext;
    //滑动手机后对视频展示的动作
    private OrientationEventListener orientationEventListener;
    private boolean portrait;
    private String TAG ="[ZegoMeetAcitivity]";

    /**
     * Builds fragments and lists at construction, so they exist before onCreate wires them. The
     * ServiceConnection only caches the binder, the service and its client once a bind completes.
     */
    public ZegoMeetAcitivity() {
        fragmentOne = new ZegoMeetFirstFragment();
        fragmentTwo = new ZegoMeetSecondFragment();
        fragmentThree = new ZegoMeetThirdFragment();
        zegoRemoteStreamFragment = new ZegoRemoteStreamFragment();
        // Only fragmentOne and zegoRemoteStreamFragment become pager pages; MyAdapter reads this
        // array for both the page count and each page.
        fragments = new Fragment[]{fragmentOne, zegoRemoteStreamFragment};
        playStreamids = new ArrayList<>();
        joinVideoViewObjs = new ArrayList<>();
        currentJoinVideoObjs = new ArrayList<>();
        otherVideoViewObjs = new ArrayList<>();
        secondStreamList = new ArrayList<>();
        //获取服务服务

        serviceConnection= new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.e("ZegoMeetAcitivity","服务与活动成功绑定");
                // The cast holds for the binder of ZWebSocketClientService, the class bound in
                // startZWebClientService.
                binder = (ZWebSocketClientService.ZWebSocketClientBinder) service;
                webSocketClientService = binder.getService();
                client = webSocketClientService.client;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only logs; binder, webSocketClientService and client keep the references they
                // last held.
                Log.e("ZegoMeetAcitivity","服务与活动成功断开");
            }
        };

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zegomeet_main);
        // Keeps the display on while this window is shown, for the whole meeting.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Only logs each reading and returns early for ORIENTATION_UNKNOWN; onResume enables it
        // and onPause disables it.
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                Log.e("ZegoMeetAcitivity","onOrientationChanged: " + orientation);
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
            }
        };

        mContext = this;
        Intent it = getIntent();
        // Both extras are the ones actionStart puts; roomName puts a prefix before the room id for
        // the title bar.
        roomId = it.getStringExtra("roomID");
        userName = it.getStringExtra("name");
        roomName = "房间:" + roomId;
        // initUI must run before the receiver and the join start, because the login handlers write
        // to mainBackIcon and read the selected state of btnVideo and btnAudio.
        initUI();
        zegoRemoteStreamFragment.isPortrait = true;
        registerChatReceiver();
        // Binding is asynchronous, so the HTTP join below can start before the service is
        // connected; the socket join is sent only later, from the token broadcast branch.
        startZWebClientService();
        joinChatRoom();
        Log.e("ZegoMeetActivity", "OnCreated !");
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationEventListener.enable();
    }

    @Override
    protected void onDestroy() {
        //取消绑定服务
        unbindService(serviceConnection);
        // Undoes registerChatReceiver; the unbind above pairs with bindService in onCreate.
        unregisterReceiver(chatReceiver);
        //注销监听事件
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationEventListener.disable();
    }

    private void startScreenShare() {

    }

    private void startPublishOwnStream() {

        // Reuses the cached local tile or creates it, then stamps the current publish id, which a
        // login may have changed since the tile was made. If remote tiles exist, the local view
        // goes into the small layout; otherwise it fills the big one. On a first login
        // currentJoinVideoObjs is still empty here, because startPlayStreams runs afterwards, so
        // the big layout is chosen.
        StreamidAndViewModel localVideoModel = getLocalUserVideoObject();
        if (localVideoModel == null) {
            localVideoModel = addLocalUserVideoObject();
        }
        localVideoModel.streamid = mPublishStreamId;
        if (currentJoinVideoObjs.size() > 0) {
            //小视图列表添加视图
            fragmentOne.addLocalStreamToLayout(localVideoModel);
        } else {
            //大视图状态添加视图
            fragmentOne.addBigLocalStreamlayout(localVideoModel);
        }


    }

    /**
     * 服务器转发的其他人流信息：更新该用户的流列表和视图
     */
    private void streamsCRUD(ZegoJoinStreamInfo streamInfo,int methodType) {
        // Applies one stream event from another peer. It returns early before login and for this
        // user's own events. It finds the peer in roomBean, replaces or removes that stream in the
        // peer's list, then adds, drops or refreshes the matching tile and re-lays out the pages.
        if (roomBean == null || myPeerBean == null || myPeerBean.id.equals(streamInfo.peerid)) {
            return;
        }
        // Only the first peer with a matching id is updated; an event for a peer missing from
        // roomBean changes nothing and skips the re-layout.
        for (ZgJoinPeer peer : roomBean.room.peers) {
            if (!peer.id.equals(streamInfo.peerid)) {
                continue;
            }
            if (peer.streams == null) {
                peer.streams = new ArrayList<>();
            }
            // Removes an existing entry with the same stream id and type before the add below, so
            // an update replaces the entry instead of duplicating it; break ends the loop right
            // after the removal.
            for (ZegoJoinStreamInfo info : peer.streams) {
                if (info.streamId.equals(streamInfo.streamId) && info.streamType.equals(streamInfo.streamType)) {
                    peer.streams.remove(info);
                    break;
                }
            }
            // A closed event leaves the entry removed; any other method type, including the
            // default 0 the receiver passes when the extra is absent, puts the new info in.
            if (methodType != DrStreamInfo.STREAM_EVENT_STREAM_CLOSED) {
                peer.streams.add(streamInfo);
            }
            // There are three outcomes, keyed on whether a tile exists for this stream id. With no
            // tile, one is built from the peer's stream list if it has a type "1" stream. A closed
            // type "1" stream drops the tile. In every other case the tile gets the updated peer,
            // and ModelViewUtils recomputes its state. When a peer's audio and video share one id,
            // as this activity's own posts do, an audio event lands in that last branch.
            StreamidAndViewModel vvobj = getCurrentUserVideoObjWithStream(streamInfo.streamId);
            if (vvobj == null) {
                addRemoteObjWithJoinRoomPeer(peer);
            } else if (methodType == DrStreamInfo.STREAM_EVENT_STREAM_CLOSED && "1".equals(streamInfo.streamType)) {
                currentJoinVideoObjs.remove(vvobj);
            } else {
                vvobj.peer = peer;
                ModelViewUtils.checkVideoAndAudioState(vvobj);
            }
            rangeCurrentJoinUserObjs();
            return;
        }
    }

    /**
     * Removes every tile whose stream id appears in the peer's stream list, and leaves a peer with
     * no list untouched. It does not re-lay out, so callers do that themselves.
     */
    private void clearPeerStream(ZgJoinPeer mPeer) {
        if (mPeer.streams == null) {
            return;
        }
        for (ZegoJoinStreamInfo info : mPeer.streams) {
            StreamidAndViewModel vvobj = getCurrentUserVideoObjWithStream(info.streamId);
            if (vvobj != null) {
                currentJoinVideoObjs.remove(vvobj);
            }
        }
    }

    /**
     * 根据房间焦点流调整当前流的顺序
     *
     * @param roomInfo
     */
    private void updateRoomInfo(ZgRoomInfoUpdateBean roomInfo) {
        //当前房间的焦点流
        String focusstream = roomInfo.body.room.focusstream;
        //如果有焦点，则焦点信息排序在最前面
        if (focusstream != null && focusstream.length() > 0) {
            // Reorders currentJoinVideoObjs in place by the room's comma-separated focus ids. A
            // null or empty focus leaves the order as it is and skips the re-layout. Ids are
            // compared with equals, so each must match a tile's stream id exactly.
            String[] focusStrArr = focusstream.split(",");
            //按顺序将焦点流排到列表前面
            int changeTimes = 0;
            //比较复杂，最坏的时间复杂度是length2，但是实际情况会更加短
            for (int j = 0; j < focusStrArr.length; j++) {
                String findStream = focusStrArr[j];
                int findIndex = -1;
                // Only the first tile with the id is found; an id no tile carries leaves findIndex
                // at -1.
                for (int i = 0; i < currentJoinVideoObjs.size(); i++) {
                    StreamidAndViewModel vvobj = currentJoinVideoObjs.get(i);
                    if (vvobj.streamid.equals(findStream)) {
                        findIndex = i;
                        break;
                    }
                }
                // A find index of -1 means the focus id is not in the list, and one below
                // changeTimes means it was placed already, so neither case moves anything; one
                // already in its slot keeps it and the next focus id takes the slot after. Example:
                // list A,B,C,D with focus "C,A" swaps C into slot 0 to give C,B,A,D, then A into
                // slot 1 to give C,A,B,D; focus "A,C" keeps A and swaps C into slot 1.
                if (findIndex < changeTimes) {
                    continue;
                } else if (changeTimes == findIndex) {
                    changeTimes++;
                    continue;
                }
                // A swap, not a shift: the tile displaced from slot changeTimes moves to where the
                // focus tile was, and slots before changeTimes keep the focus tiles already
                // placed.
                StreamidAndViewModel vvtemp = currentJoinVideoObjs.get(changeTimes);
                currentJoinVideoObjs.set(changeTimes, currentJoinVideoObjs.get(findIndex));
                currentJoinVideoObjs.set(findIndex, vvtemp);
                changeTimes++;
            }
            //重新排列当前流
            rangeCurrentJoinUserObjs();
        }
    }

    /**
     * 为房间里其他人的视频流建立视图并排列
     */
    private void startPlayStreams() {
        // Needs roomBean and myPeerBean set, as both login handlers do just before calling it.
        // Each other peer gets at most one tile, and the pages are laid out once after all peers.
        for (ZgJoinPeer peer : roomBean.room.peers) {
            if (!peer.id.equals(myPeerBean.id)) {
                addRemoteObjWithJoinRoomPeer(peer);
            }
        }
        rangeCurrentJoinUserObjs();
    }


    /**
     * 加入其他人视频
     *
     * @param joinPeer
     */
    private void addRemoteObjWithJoinRoomPeer(ZgJoinPeer joinPeer) {
        // Builds a tile for the first type "1" stream of the peer. Example: streams {s1, type "0",
        // paused "0"} then {s1, type "1", paused "1"}. The first entry has no tile and is not
        // video, so it is skipped. The second creates a tile with video closed and audio open.
        if (joinPeer.streams != null && joinPeer.streams.size() > 0) {
            for (ZegoJoinStreamInfo streamInfo :
                    joinPeer.streams) {
                //只为第一个类型为"1"且尚未存在的流创建视图，遇到已存在的流则直接返回
                if (getCurrentUserVideoObjWithStream(streamInfo.streamId) != null) {
                    // Streams are checked in list order, and the method returns at the first one
                    // already shown, even if a later stream has no tile yet.
                    return;
                }
                if (getCurrentUserVideoObjWithStream(streamInfo.streamId) == null && streamInfo.streamType.equals("1")) {
                    StreamidAndViewModel vvobj = new StreamidAndViewModel();
                    vvobj.isLocalUser = false;
                    vvobj.userName = joinPeer.displayname;
                    vvobj.streamid = streamInfo.streamId;
                    vvobj.renderView = new TextureView(this);
                    vvobj.peer = joinPeer;
                    // Only paused "1" marks video closed; any other value, null included, marks it
                    // open.
                    if ("1".equals(streamInfo.paused)) {
                        vvobj.isVideoOpen = false;
                    } else {
                        vvobj.isVideoOpen = true;
                    }
                    // Audio counts as open only when some type "0" stream has paused "0"; no audio
                    // stream, or a null paused value, leaves isAudioOpen false.
                    for (ZegoJoinStreamInfo info :
                            joinPeer.streams) {
                        if ("0".equals(info.streamType) && "0".equals(info.paused)) {
                            vvobj.isAudioOpen = true;
                            break;
                        }
                    }
                    // The tile is appended at the end, so a new peer shows on the second page
                    // unless the list was empty; focus order from updateRoomInfo is not reapplied
                    // here.
                    currentJoinVideoObjs.add(vvobj);
                    return;
                }
            }
        }
    }

    /**
     * 根据流id获取视图
     *
     * @param streamId
     * @return
     */
    private StreamidAndViewModel getCurrentUserVideoObjWithStream(String streamId) {
        // Linear search over currentJoinVideoObjs; it returns the first tile whose stream id
        // equals the argument, and null for an empty list or no match.
        StreamidAndViewModel existObj = null;
        for (StreamidAndViewModel vvObj : currentJoinVideoObjs) {
            if (vvObj.streamid.equals(streamId)) {
                existObj = vvObj;
                break;
            }
        }
        return existObj;
    }

    /**
     * 发送多媒体设备状态消息
     */
    private void sendPublishMessage() {

    }



    /**
     * 注册天聊接收器
     */
    private void registerChatReceiver(){
        //注册用户界面接收器
        chatReceiver = new ZegoMeetAcitivity.ZegoMeetChatReceiver();
        // Registered as not exported, so other apps cannot deliver to it; only intents with the
        // receiverStr action reach onReceive.
        IntentFilter filter = new IntentFilter(receiverStr);
        ContextCompat.registerReceiver(this, chatReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 通知参会者、聊天界面人员的加入、离开和变更
     */
    private void sendJoinBroadcast(String key, ZgJoinPeer peer) {
        // setPackage limits delivery to receivers in this app. The key tells the listening screen
        // whether the peer was added, removed or changed, and the peer travels under that key.
        Intent intent = new Intent(Constant.zegoJoinReceiveStr);
        intent.putExtra(key, peer);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 开启天聊socket的service
     */

    private void startZWebClientService() {
        // BIND_AUTO_CREATE starts the service if it is not running; the connection callback fills
        // in the service fields later.
        Intent bindi = new Intent(mContext, ZWebSocketClientService.class);
        bindService(bindi, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Every tap handler below uses the same check, so whichever view is tapped,
     * isTitleAndBtnsHidden decides whether the show or the hide animation runs.
     */
    public void firstContainerClick(View v) {
        if (isTitleAndBtnsHidden) {
            setTitleAndBtnsShow();
        } else {
            setTitleAndBtnsHidden();
        }
    }

    public void remotePressed(View v) {
        if (isTitleAndBtnsHidden) {
            setTitleAndBtnsShow();
        } else {
            setTitleAndBtnsHidden();
        }
    }

    public void listViewClick(View v) {
    }

    @Override
    public void firstFragmentClick() {
        if (isTitleAndBtnsHidden) {
            setTitleAndBtnsShow();
        } else {
            setTitleAndBtnsHidden();
        }
    }

    @Override
    public void remoteFragmentClick() {
        if (isTitleAndBtnsHidden) {
            setTitleAndBtnsShow();
        } else {
            setTitleAndBtnsHidden();
        }
    }

    public void shareScreenPress(View v) {
        if (isTitleAndBtnsHidden) {
            setTitleAndBtnsShow();
        } else {
            setTitleAndBtnsHidden();
        }
    }

    /**
     * toast自定义方法
     *
     * @param msg
     */
    private void toast(String msg) {
        // Uses the base context and a long duration, so it can be called from the receiver
        // callbacks.
        Toast ts = Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG);
        ts.show();
    }


    /**
     * 登陆房间socket信息
     */
    private void joinChatRoomSocket() {
        // Needs the service binding to be done; roomPassword is null unless the 1004 dialog stored
        // one earlier.
        webSocketClientService.joinRoom(roomId,userName,roomPassword);
    }
    /**
     * 第一次登陆处理回调user对象数据
     * @param responseObj
     */
    private void dealWithLoginResult(JSONObject responseObj) {
        // Reached from the HTTP join reply and from the first socket login reply, both holding
        // "peer" and "room" objects. It builds roomBean from scratch and makes the parsed peer
        // this user. It gives the peer id to the socket service and the publish id, sets the
        // background, adds the local tile, posts both media states and builds the remote tiles.
        Log.i(TAG,"进行第一次登录处理!");
        roomBean = new ZgJoinRoomBean();
        JSONObject peerObj = responseObj.getJSONObject("peer");
        JSONObject roomObj = responseObj.getJSONObject("room");
        ZgJoinPeer peerBean = JSON.parseObject(peerObj.toJSONString(), ZgJoinPeer.class);
        ZejoinRoominfoBean roominfoBean = JSON.parseObject(roomObj.toJSONString(), ZejoinRoominfoBean.class);
        myPeerBean = peerBean;
        webSocketClientService.setPeerid(myPeerBean.getId());
        // Example: peer id "p7" gives "s-android-video-p7"; the media posts below and the local
        // tile from startPublishOwnStream carry this id.
        mPublishStreamId = "s-android-video-" + myPeerBean.getId();

        JSONArray roomJoinObjs = roomObj.getJSONArray("peers");
        List<ZgJoinPeer> joinPeers = JSON.parseArray(roomJoinObjs.toJSONString(), ZgJoinPeer.class);
        for (ZgJoinPeer peer :
                joinPeers) {
            if (peer.streams != null && peer.streams.size() > 0) {
                Log.e("ZegoMeetAcitivity","加入房间的流信息" + peer.streams.toString());
            }

        }
        Log.e("ZegoMeetAcitivity","加入房间的所有人数" + joinPeers.toString() + "json数据" + roomJoinObjs.toJSONString());
        // The peers are parsed as their own ZgJoinPeer list and set on the room bean, replacing
        // whatever the room parse gave for that field.
        roominfoBean.setPeers(joinPeers);
        roomBean.setPeer(peerBean);
        roomBean.setRoom(roominfoBean);
        //设置背景
        if (roomBean != null && !StringUtils.isNullOrEmpty(roomBean.room.mobilevbg)) {
            Glide.with(this).load(roomBean.room.mobilevbg).into(mainBackIcon);
            mainBackIcon.setVisibility(View.VISIBLE);

            Log.e("ZegoMeetAcitivity","设置视频列表背景成功");
        }

        //登陆房间
        loginRoomAndAddViews();
        postVideoState();
        postAudioState();
        startPlayStreams();
    }

    /**
     * 重新登陆成功收到数据进行清洗操作
     * @param responseObj
     */
    private void dealWithReLoginResult(JSONObject responseObj) {
        // Reached for each socket login reply after the first, as after a reconnect. Old tiles are
        // removed by the stream ids in the previous peer list, and the room state is rebuilt from
        // the reply. The sent flags are reset, so both media posts go out as created events, and
        // the remote tiles are rebuilt. The local tile and its layout are left as they are.
        Log.i(TAG,"重新登录完成，进行比对!");
        if (roomBean != null) {
            for (ZgJoinPeer peer :
                    roomBean.room.peers) {
                //清洗流
                clearPeerStream(peer);
            }
        }
        //全部视频对象清洗
        joinVideoViewObjs.clear();
        // These two lists are emptied outright, while currentJoinVideoObjs loses only the tiles
        // matched through clearPeerStream above.
        otherVideoViewObjs.clear();
        roomBean = new ZgJoinRoomBean();
        JSONObject peerObj = responseObj.getJSONObject("peer");
        JSONObject roomObj = responseObj.getJSONObject("room");
        ZgJoinPeer peerBean = JSON.parseObject(peerObj.toJSONString(), ZgJoinPeer.class);
        ZejoinRoominfoBean roominfoBean = JSON.parseObject(roomObj.toJSONString(), ZejoinRoominfoBean.class);
        myPeerBean = peerBean;
        webSocketClientService.setPeerid(myPeerBean.getId());
        mPublishStreamId = "s-android-video-" + myPeerBean.getId();
        JSONArray roomJoinObjs = roomObj.getJSONArray("peers");
        List<ZgJoinPeer> joinPeers = JSON.parseArray(roomJoinObjs.toJSONString(), ZgJoinPeer.class);
        for (ZgJoinPeer peer :
                joinPeers) {
            if (peer.streams != null && peer.streams.size() > 0) {
                Log.e("ZegoMeetAcitivity","加入房间的流信息" + peer.streams.toString());
            }

        }
        Log.e("ZegoMeetAcitivity","加入房间的所有人数" + joinPeers.toString() + "json数据" + roomJoinObjs.toJSONString());
        roominfoBean.setPeers(joinPeers);
        roomBean.setPeer(peerBean);
        roomBean.setRoom(roominfoBean);
        if (roomBean != null && !StringUtils.isNullOrEmpty(roomBean.room.mobilevbg)) {
            Glide.with(this).load(roomBean.room.mobilevbg).into(mainBackIcon);
            Log.e("ZegoMeetAcitivity","设置视频列表背景成功");
        }
        //需要重置推流的标志位
        isVideoOpenStatusSent = false;
        isAudioOpenStatusSent = false;

        postVideoState();
        postAudioState();
        startPlayStreams();
    }
    /**
     * 加入房间时请求接口返回数据
     */
    private void joinChatRoom() {
        // Sends the device id as appid, plus the room number and display name. On a reply with
        // errcode "0", it stores the reply in a fresh roomBean and runs the first-login handling
        // on its resultObject. Any other reply, or a null bean, is ignored.
        String url = "https://ws.meeting-host.example/api/rtc/joinRoom";
        String appId = ZWSutil.getDeviceId(mContext);
        // Stays null until a token broadcast has set chatAccessToken, and the request is then sent
        // without one.
        //获取控制权限，token由接口返回数据
        String token = chatAccessToken;

        // The room number and display name are percent-encoded (a space as %20), so an &, a # or
        // non-ASCII text stays inside its own value.
        String requestUrl = url + "?appid=" + appId + "&roomnum=" + Uri.encode(roomId)+"&displayname="+Uri.encode(userName);
        requestUrl = requestUrl.replaceAll(" ", "%20");
        Log.i("ZegoMeetAcitivity", "加入房间请求信息" + requestUrl);
        HttpRequest.postRequest(requestUrl, token, new GetSocketCallback() {
            @Override
            public void onLoadFinished(BaseZgChatBean bean) {
                if (bean != null && bean.errcode.equals("0")) {
                    Log.i(TAG,"登录严道服务器成功，准备解析数据!");
                    //结果处理，socket登陆，放socket
                    roomBean = new ZgJoinRoomBean(bean.errcode, bean.errmessage);
                    roomBean.setResultObject(bean.resultObject);
                    dealWithLoginResult(roomBean.resultObject);
                }
            }
        });
    }

    private void getRoomKnock() {


    }


    /**
     * Sends the leave request with the current token and only logs success; a failed reply changes
     * nothing here.
     */
    private void leaveChatRoom() {
        String url = "https://ws.meeting-host.example/api/rtc/leaveRoom";
        Log.e("ZegoMeetchatActivity", "离开房间请求信息" + url);
        HttpRequest.postRequest(url, chatAccessToken, new GetSocketCallback() {
            @Override
            public void onLoadFinished(BaseZgChatBean bean) {
                if (bean != null && bean.errcode.equals("0")) {
                    Log.e("ZegoMeetchatActivity", "离开房间成功");
                }
            }
        });
    }


    /**
     * Only places the local tile; dealWithLoginResult calls it before posting media state.
     */
    public void loginRoomAndAddViews() {
        startPublishOwnStream();
    }

    /**
     * Looks up the views, wires the pager to its two pages and page dots, and sets up the title
     * and bottom buttons. Buttons that open other screens pass roomBean data when it exists, and
     * nulls or empty lists before login.
     */
    private void initUI() {
        titleView = findViewById(R.id.naviTitles);
        titleView.setTitleName(roomName);
        titleView.leaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button goes through onBackPressed, so leaving from this dialog also
                // sends the socket and HTTP leave calls; cancel only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(ZegoMeetAcitivity.this);
                builder.setIcon(null);
                builder.setTitle(null);
                builder.setMessage("是否退出当前房间？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });
        titleView.changeCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the selected state and swaps the background drawable.
                titleView.changeCameraBtn.setSelected(!titleView.changeCameraBtn.isSelected());
                if (titleView.changeCameraBtn.isSelected()) {
                    titleView.changeCameraBtn.setBackgroundResource(R.drawable.changecamera);

                } else {
                    titleView.changeCameraBtn.setBackgroundResource(R.drawable.zegonewwhitecamera);
                }

            }
        });
        btnsLayout = findViewById(R.id.btn_container);
        mainBackIcon = findViewById(R.id.main_backImg);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        viewPager.setClickable(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //当页面滑动时对应的回调函数。position表示当前停止时页面的位置，positionOffset表示当前停止时偏移的偏移量，positionOffsetPixels表示当前偏移的像素值
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            //当页面被选中时对应的回调函数。
            @Override
            public void onPageSelected(int position) {
                selectedImages(position);
            }
            //当页面滑动状态改变的时候会执行的函数。state有三种状态为0，1，2，当state为0的时候表示页面没在移动
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        zegoRemoteStreamFragment.listViewListener = this;
        fragmentOne.zegoMeetFirstFragmentListener = this;
        dot_layout = findViewById(R.id.dot_layout);
        //设置端点
        int count = dot_layout.getChildCount();
        // Dots come from dot_layout's children in order. All start disabled and the first is then
        // enabled to match the pager's first page, so the layout needs at least one dot.
        imgDots = new ImageView[count];
        for (int i = 0; i < count; i++) {
            imgDots[i] = (ImageView) dot_layout.getChildAt(i);
            imgDots[i].setEnabled(false);
            imgDots[i].setTag(i);
        }
        imgDots[0].setEnabled(true);
        btnAudio = findViewById(R.id.btn1);
        btnVideo = findViewById(R.id.btn2);
        btnMember = findViewById(R.id.btn3);
        btnTopic = findViewById(R.id.btn4);
        btnAgenda = findViewById(R.id.btn5);
        btnAudio.setClickable(true);
        btnVideo.setClickable(true);
        btnMember.setClickable(true);
        btnTopic.setClickable(true);
        btnAgenda.setClickable(true);
        btnAudio.setTextViewText("音频");
        btnVideo.setTextViewText("视频");
        btnMember.setTextViewText("参会者");
        btnMember.setImageResource(R.drawable.zegonewparticipant_normal);
        btnTopic.setTextViewText("聊天");
        btnTopic.setImageResource(R.drawable.zegonewchat_normal);
        btnAgenda.setTextViewText("日程");
        btnAgenda.setImageResource(R.drawable.zegonewschedule_normal);
        btnAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchAudioState();
            }
        });
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchVideoState();
            }
        });
        btnMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the peers into a new list so the started screen gets its own list, not
                // roomBean's; before login it gets an empty list and a null current peer.
                ArrayList<ZgJoinPeer> alljoinList = new ArrayList<>();
                ZgJoinPeer currentpeer = null;
                if (roomBean != null) {
                    currentpeer = roomBean.getPeer();
                    for (ZgJoinPeer joinPeer : roomBean.getRoom().getPeers()) {
                        alljoinList.add(joinPeer);
                    }
                }
                ZegoJoinActivity.actionStart(ZegoMeetAcitivity.this, alljoinList, currentpeer);
            }
        });
        btnTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before login the chat screen gets a null peer id, a null peer and an empty peer
                // list; it always starts with an empty message list.
                ArrayList<ZgJoinPeer> alljoinList = new ArrayList<>();
                if (roomBean != null) {
                    alljoinList.addAll(roomBean.getRoom().getPeers());
                }
                ZegoMeetchatActivity.actionStart(ZegoMeetAcitivity.this, roomId, userName, chatAccessToken,
                        myPeerBean == null ? null : myPeerBean.getId(), alljoinList, myPeerBean, new ArrayList<ZgChatmsgBean>());
            }
        });
        btnAgenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the schedule address from the room id on this user's peer; before login
                // the schedule screen receives a null address.
                String url = null;
                if (roomBean != null) {
                    url = roomBean.getPeer().roomid;
                    url = "https://ws.meeting-host.example/rooms/" + url + "/periods";
                    Log.e("ZegoMeetchatActivity","拿到的日程加载地址" + url);
                }
                ZegoScheduleActivity.actionStart(ZegoMeetAcitivity.this, url);
            }
        });
    }

    /**
     * Selected means video paused: the button shows the forbid icon and the post sends paused 1.
     * Each call flips the state, so the socket commands that call this toggle video instead of
     * setting it.
     */
    private void switchVideoState() {
        btnVideo.setSelected(!btnVideo.isSelected());
        if (btnVideo.isSelected()) {
            btnVideo.setImageResource(R.drawable.zegonewvideo_forbid);
        } else {
            btnVideo.setImageResource(R.drawable.zegonewvideo_pressed);
        }
        postVideoState();
    }

    /**
     * Same toggle as switchVideoState for audio: selected shows the forbid icon and posts audio as
     * paused.
     */
    private void switchAudioState() {
        btnAudio.setSelected(!btnAudio.isSelected());
        if (btnAudio.isSelected()) {
            btnAudio.setImageResource(R.drawable.zegonewaudio_forbid);
        } else {
            btnAudio.setImageResource(R.drawable.zegonewaudio_pressed);
        }
        postAudioState();

    }

    /**
     * 设置隐藏标题和导航，动画。
     */
    private void setTitleAndBtnsHidden() {
        // Both bars shrink from their current layout height to 0 over 500 ms; each frame writes
        // the height and requests layout. Because the flag is set as the animators start, a tap
        // mid-animation starts the show animation from whatever height has been reached.
        int originHeight = titleView.getLayoutParams().height;
        ValueAnimator va = ValueAnimator.ofInt(originHeight, 0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                titleView.getLayoutParams().height = h;
                titleView.requestLayout();
            }
        });
        va.setDuration(500);
        va.start();
        int btnOriginHeight = btnsLayout.getLayoutParams().height;
        ValueAnimator btnsVa = ValueAnimator.ofInt(btnOriginHeight, 0);
        btnsVa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                btnsLayout.getLayoutParams().height = h;
                btnsLayout.requestLayout();
            }
        });
        btnsVa.setDuration(500);
        btnsVa.start();
        isTitleAndBtnsHidden = true;
    }

    /**
     * 显示隐藏标题和导航动画
     */
    private void setTitleAndBtnsShow() {
        // Target heights are 45 dp for the title and 40 dp for the buttons, converted with the
        // display density and truncated to int. For example, density 3 gives 135 and 120 pixels,
        // and density 2.625 gives 118 and 105.
        int originTitleHeight = titleView.getLayoutParams().height;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        float density = dm.density;

        ValueAnimator va = ValueAnimator.ofInt(originTitleHeight, (int) (45 * density));
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                titleView.getLayoutParams().height = h;
                titleView.requestLayout();
            }
        });
        va.setDuration(500);
        va.start();
        int originBtnheight = btnsLayout.getLayoutParams().height;
        ValueAnimator btnsVa = ValueAnimator.ofInt(originBtnheight, (int) (40 * density));
        btnsVa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                btnsLayout.getLayoutParams().height = h;
                btnsLayout.requestLayout();
            }
        });
        btnsVa.setDuration(500);
        btnsVa.start();
        isTitleAndBtnsHidden = false;
    }



    /**
     * The flag is set only when a post actually went out, so a call before login leaves the next
     * post as a created event.
     */
    private void postVideoState(){
        if (postStreamState(DrStreamInfo.STREAM_TYPE_VIDEO, btnVideo.isSelected(), isVideoOpenStatusSent)) {
            isVideoOpenStatusSent = true;
        }
    }

    private void postAudioState(){
        if (postStreamState(DrStreamInfo.STREAM_TYPE_AUDIO, btnAudio.isSelected(), isAudioOpenStatusSent)) {
            isAudioOpenStatusSent = true;
        }
    }

    /**
     * 通过EventBus把自己的流状态交给socket服务发送；首次为创建，之后为更新。未登录时不发送
     */
    private boolean postStreamState(int streamType, boolean paused, boolean hasSent) {
        // Example: a first call with the video button unselected posts a created event with paused
        // 0, and the caller sets its flag. Toggling the button then posts an updated event with
        // paused 1. With no myPeerBean nothing is posted, and false leaves the caller's flag
        // unchanged.
        if (myPeerBean == null) {
            return false;
        }
        DrStreamInfo info = new DrStreamInfo();
        info.setMethod(hasSent ? DrStreamInfo.STREAM_EVENT_STREAM_UPDATED : DrStreamInfo.STREAM_EVENT_STREAM_CREATED);
        info.setPeerid(myPeerBean.getId());
        info.setStreamId(mPublishStreamId);
        info.setStreamType(streamType);
        info.setPaused(paused ? 1 : 0);
        EventBus.getDefault().post(info);
        return true;
    }

    /**
     * The index comes from onPageSelected, so the pager must not have more pages than dot_layout
     * has dots.
     */
    private void selectedImages(int index) {
        for (int i = 0; i < imgDots.length; i++) {
            imgDots[i].setEnabled(false);         //false 将图片设置为灰色
        }
        imgDots[index].setEnabled(true);      //将图片设为白色
    }

    /**
     * Same first-match search as getCurrentUserVideoObjWithStream, but over joinVideoViewObjs,
     * which dealWithReLoginResult clears.
     */
    private StreamidAndViewModel getUserVideoObjectWithStreamID(String streamId) {
        StreamidAndViewModel existObj = null;
        //取出已经存在的
        for (int i = 0; i < joinVideoViewObjs.size(); i++) {
            StreamidAndViewModel videoModel = joinVideoViewObjs.get(i);
            if (videoModel.streamid.equals(streamId)) {
                existObj = videoModel;
                break;
            }
        }
        return existObj;
    }

    //初始化本地对象
    private StreamidAndViewModel addLocalUserVideoObject() {
        // Builds the local tile with the current publish id and user name, and attaches this
        // user's peer when roomBean has one. The tile is cached in localVObj for reuse. It is
        // never added to currentJoinVideoObjs, so the page split counts remote tiles only.
        StreamidAndViewModel vvobj = new StreamidAndViewModel();
        vvobj.isLocalUser = true;
        vvobj.streamid = mPublishStreamId;
        vvobj.userName = userName;
        vvobj.renderView = new TextureView(this);
        if (roomBean != null && roomBean.peer != null) {
            vvobj.peer = roomBean.peer;
        }

        if (vvobj.renderView == null) {
            AppLogger.getInstance().i(ZegoMeetAcitivity.class, "MainActivity本地视图初始化失败");
        }
        localVObj = vvobj;
        return vvobj;
    }

    /**
     * 获取本地用户视图
     *
     * @return
     */
    private StreamidAndViewModel getLocalUserVideoObject() {
        // Null until addLocalUserVideoObject has run once.
        return localVObj;
    }

    private StreamidAndViewModel localVObj;

    /**
     * 范围房间正在使用的流
     */
    private void rangeCurrentJoinUserObjs() {
        //页面视图尚未由ViewPager创建时不排列，之后的登录会再次排列
        if (fragmentOne.getView() == null || zegoRemoteStreamFragment.getView() == null) {
            return;
        }
        //第一页显示第一个远程流，其余的在第二页
        secondStreamList.clear();
        // Example: tiles A, B, C put A on the first page and B, C on the second. With no tiles,
        // the first page drops its remote view and refreshes the local one, and the second page
        // gets an empty list.
        if (currentJoinVideoObjs.size() > 0) {
            fragmentOne.addLastRemoteStreamToLayout(currentJoinVideoObjs.get(0));
            secondStreamList.addAll(currentJoinVideoObjs.subList(1, currentJoinVideoObjs.size()));
        } else {
            fragmentOne.removeLastRemoteStreamFromLayout();
            fragmentOne.updateLocalStreamView();
        }
        // The same secondStreamList object is cleared and refilled on each call, so the fragment
        // is handed one list instance throughout.
        zegoRemoteStreamFragment.setPlayList(secondStreamList);
    }

    /**
     * One tile per stream: its stream id, a TextureView to render into, the display name, the
     * owning peer and the open flags. streamid starts as "", so lookups that call equals on it
     * only meet null if null is assigned.
     */
    public static class StreamidAndViewModel {
        public boolean isVideoOpen = false;
        public boolean isAudioOpen = false;
        boolean layoutHasViewFlag = false;
        public String streamid = "";
        public TextureView renderView = null;
        public boolean isLocalUser = false;
        boolean isStartPlay = false;
        String userId = "";
        public String userName = "";
        //当前流的扩展信息
        public StreamExtraInfoBean extraInfoBean = null;
        //添加peer信息
        public ZgJoinPeer peer = null;

        /**
         * Package-private, so tiles are only created by code in this package.
         */
        StreamidAndViewModel() {
        }

    }

    /**
     * The extra keys here are the ones onCreate reads, so this is the expected way to open the
     * meeting.
     */
    public static void actionStart(Activity activity, String roomID, String name) {
        Intent intent = new Intent(activity, ZegoMeetAcitivity.class);
        intent.putExtra("roomID", roomID);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    /**
     * The leave dialog, the failed-login dialog, the kick and error branches and the reconnect
     * timeout all call this. Each sends the socket leave when the service is bound and the HTTP
     * leave, then finishes through the default back handling.
     */
    @Override
    public void onBackPressed() {
        //离开房间
        if (webSocketClientService != null) {
            webSocketClientService.leaveRoom();
        }
        leaveChatRoom();
        super.onBackPressed();
    }

    /**
     * Returns the prebuilt fragment instances by position, so the pager shows exactly the two
     * pages in array order.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    /**
     * Turns the pager's horizontal slide into a vertical one for pages from -1 to 1; pages further
     * out are left untouched. Example: with width 1080, height 1920 and position -0.5,
     * translationX is 540 and translationY is -960.
     */
    public class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            if (position >= -1 && position <= 1) {
                // Counteract the default slide transition
                view.setTranslationX(view.getWidth() * -position);

                //set Y position to swipe in from top
                float yPosition = position * view.getHeight();

                view.setTranslationY(yPosition);
            }

        }
    }

    /**
     * 自定义广播接收器 接收聊天消息
     */
    private class ZegoMeetChatReceiver extends BroadcastReceiver {

        /**
         * Tests one intent against each key in a fixed order. The failed-login, reconnect-notice,
         * reconnect-timeout and socket-close branches return, as does the token branch when the
         * token is non-empty. A login reply does not return, and each later key is checked on its
         * own, so one intent can carry several.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG,"收到广播请求!");
            //广播逻辑处理：是否为token获取成功
            if (intent.getStringExtra(SEG_TOKEN_SUCCESS) != null) {
                String token = intent.getStringExtra("accessToken");
                // The count defaults to 0 when absent, which skips the reconnect toast.
                int retryConnectTimes = intent.getIntExtra(SEG_RECONNECT_TIMES, 0);
                if (!StringUtils.isNullOrEmpty(token)) {
                    chatAccessToken = token;
                    ZGSetPropertyHelper.sharedInstance().setAccessToken(token);
                    Log.e("ZegoMeetAcitivity","拿到的当前token");
                    Log.e("ZegoMeetAcitivity","拿到的当前token");
                    if (retryConnectTimes > 0) {
                        toast("断线重连成功!");
                    }

                    // Each accepted token triggers a socket join with the stored password. Once
                    // hasSocketLogined is set, the login reply that follows takes the relogin
                    // path.
                    joinChatRoomSocket();
                    return;
                }
            }
            String failStr = intent.getStringExtra(SER_SOCKET_FAILLOGIN);
            // Only the value "1" counts as a failed login; other values fall through to the later
            // checks.
            if (!StringUtils.isNullOrEmpty(failStr) && failStr.equals("1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ZegoMeetAcitivity.this);
                builder.setIcon(null);
                builder.setTitle(null);
                builder.setMessage("加入房间失败请重新登录");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ZegoMeetAcitivity.this.onBackPressed();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return;
            }
            String tryReconnectStr = intent.getStringExtra(MSG_WILL_TRY_RECONNECT);
            if (tryReconnectStr != null && tryReconnectStr.length() > 0) {
                toast("网络断线，尝试自动重连中!");
                return;
            }
            String loginResponseStr = intent.getStringExtra(SEG_RESPONSE_SOCKET_LOGIN);
            if (loginResponseStr != null && loginResponseStr.length() > 0) {
                Log.i(TAG,"收到登录反馈数据:"+loginResponseStr);
                JSONObject loginResponseObj = JSONObject.parseObject(loginResponseStr);
                int errcode = loginResponseObj.getInteger("errcode");
                if (errcode == 0) {
                    Log.e("ZegoMeetAcitivity","自己的sokcet登录成功");
                    // The flag is set after the handler, so only the very first successful reply
                    // reaches dealWithLoginResult.
                    if (!hasSocketLogined) {
                        dealWithLoginResult(loginResponseObj);
                    } else {
                        dealWithReLoginResult(loginResponseObj);
                    }
                    hasSocketLogined = true;
                } else if (errcode == 1004) {
                    //密码输入界面
                    final EditText et = new EditText(ZegoMeetAcitivity.this);
                    // A 1004 reply asks for the room password. Confirming stores it in
                    // roomPassword and retries the socket join with it, and that join's reply
                    // returns through this same branch.
                    et.setFocusable(true);
                    et.setFocusableInTouchMode(true);
                    et.requestFocus();
                    new AlertDialog.Builder(ZegoMeetAcitivity.this).setTitle("请输入房间密码").setIcon(R.drawable.icon500).setView(et)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String password = et.getText().toString();
                                    roomPassword = password;
                                    webSocketClientService.joinRoom(roomId,userName,password);
                                }
                            })

                            .show();
                } else if (errcode == 1002) {
                    // Code 1002, code 1005 and any other non-zero code each show a toast and leave
                    // the room.
                    Toast ts = Toast.makeText(getBaseContext(), "登录失败，房间号不存在!", Toast.LENGTH_LONG);
                    ts.show();
                    onBackPressed();
                } else if (errcode == 1005) {
                    Toast ts = Toast.makeText(getBaseContext(), "房间已满!", Toast.LENGTH_LONG);
                    ts.show();
                    onBackPressed();
                } else {
                    Toast ts = Toast.makeText(getBaseContext(), "登录失败，请检查您的输入!", Toast.LENGTH_LONG);
                    ts.show();
                    onBackPressed();
                }
            }
            String socketReconnectFailed = intent.getStringExtra(SEG_RECONNECT_TIME_OUT_TO_EXIST);
            // Any non-empty value ends the meeting: toast, leave and return.
            if (!StringUtils.isNullOrEmpty(socketReconnectFailed)) {
                Log.i(TAG,"socket重连失败，退出登录界面!");
                Toast ts = Toast.makeText(getBaseContext(), "网络断线，请重新登录!", Toast.LENGTH_LONG);
                ts.show();
                onBackPressed();
                return;
            }
            String socketClose = intent.getStringExtra(SER_SocketClose);
            // Only the value "1" is logged and ends handling; other values fall through.
            if (!StringUtils.isNullOrEmpty(socketClose) && socketClose.equals("1")) {
                Log.e("ZegoMeetAcitivity","socket断开" + socketClose);
                return;
            }
            //开始屏幕共享通知界面操作
            ZegoSocketSignalResponse chatsignalObj = (ZegoSocketSignalResponse) intent.getSerializableExtra(SEG_SHARE_SCREEN);
            ZgsocketNoticeBaseBean baseBean = (ZgsocketNoticeBaseBean) intent.getSerializableExtra(SER_MeberIn);
            // Adds the joining peer once; a peer already in the list is neither added nor
            // announced again. No tile is built here: streamsCRUD ignores peers missing from
            // roomBean, so this must arrive before that peer's media update can build its tile.
            if (baseBean != null) {
                JSONObject resultObj = baseBean.getResultObject();
                ZgUserInfoUpdateBean joinInfoBean = JSON.parseObject(resultObj.toJSONString(), ZgUserInfoUpdateBean.class);
                Log.e("ZegoMeetAcitivity","新加入的用户信息" + joinInfoBean.body.peer.toString() + "用户id" + joinInfoBean.body.peer.id);
                if (roomBean != null) {
                    List<ZgJoinPeer> peers = roomBean.getRoom().getPeers();
                    boolean isExist = false;
                    for (ZgJoinPeer peer :
                            peers) {
                        if (peer.id.equals(joinInfoBean.body.peer.id)) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        peers.add(joinInfoBean.body.peer);
                        sendJoinBroadcast(Constant.AgoraJoinPeerAdd, joinInfoBean.body.peer);
                    }
                    roomBean.room.peers = peers;
                }
            }

            ZgsocketNoticeBaseBean leavebaseBean = (ZgsocketNoticeBaseBean) intent.getSerializableExtra(SER_MemberOut);
            // Finds the leaving peer, drops its tiles, removes it, tells other screens, and
            // re-lays out the pages. break ends the loop right after the removal.
            if (leavebaseBean != null) {
                JSONObject resultObj = leavebaseBean.getResultObject();
                ZgUserInfoUpdateBean leaveInfoBean = JSON.parseObject(resultObj.toJSONString(), ZgUserInfoUpdateBean.class);
                Log.e("ZegoMeetAcitivity","离开用户的信息" + leaveInfoBean.body.peer.toString() + "用户id" + leaveInfoBean.body.peer.id);
                if (roomBean != null) {
                    List<ZgJoinPeer> peers = roomBean.getRoom().getPeers();
                    for (ZgJoinPeer peer :
                            peers) {
                        if (peer.id.equals(leaveInfoBean.body.peer.id)) {
                            clearPeerStream(peer);
                            peers.remove(peer);
                            sendJoinBroadcast(Constant.AgoraJoinPeerDelete, peer);
                            roomBean.getRoom().peers = peers;
                            Log.e("ZegoMeetAcitivity","用户离开更新本地视图");
                            rangeCurrentJoinUserObjs();
                            break;
                        }
                    }
                }
            }
            //用户信息变更：替换该用户并通知参会者界面
            ZgsocketNoticeBaseBean infoBaseBean = (ZgsocketNoticeBaseBean) intent.getSerializableExtra(SER_Msg);
            // Replaces the matching peer in roomBean and on its tiles, re-lays out the pages and
            // tells other screens; an unknown peer id changes nothing.
            if (infoBaseBean != null && roomBean != null) {
                ZgJoinPeer changePeer = JSON.parseObject(infoBaseBean.getResultObject().toJSONString(), ZgUserInfoUpdateBean.class).body.peer;
                List<ZgJoinPeer> peers = roomBean.getRoom().getPeers();
                for (int i = 0; i < peers.size(); i++) {
                    if (peers.get(i).id.equals(changePeer.id)) {
                        peers.set(i, changePeer);
                        for (StreamidAndViewModel vvobj : currentJoinVideoObjs) {
                            if (vvobj.peer != null && vvobj.peer.id.equals(changePeer.id)) {
                                vvobj.peer = changePeer;
                            }
                        }
                        rangeCurrentJoinUserObjs();
                        sendJoinBroadcast(Constant.ZegoJoinChangePeer, changePeer);
                        break;
                    }
                }
            }
            //单个关闭自己的音频
            ZgsocketNoticeBaseBean jsonAudioBaseBean = (ZgsocketNoticeBaseBean) intent.getSerializableExtra(SEG_CMD_PEER_AUDIO);
            if (jsonAudioBaseBean != null) {
                JSONObject jsonObject = jsonAudioBaseBean.getResultObject();
                ZgUserInfoUpdateBean userInfoBean = JSON.parseObject(jsonObject.toJSONString(), ZgUserInfoUpdateBean.class);
                // Toggles this user's audio when the command names this user's peer, so a repeated
                // command flips the state back.
                if (userInfoBean != null && userInfoBean.body.peer.getId().equals(myPeerBean.getId())) {
                    switchAudioState();
                }
            }
            ZgsocketNoticeBaseBean jsonVideoBaseBean = (ZgsocketNoticeBaseBean) intent.getSerializableExtra(SEG_CMD_PEER_CAMERA);
            if (jsonVideoBaseBean != null) {
                JSONObject jsonObject = jsonVideoBaseBean.getResultObject();
                ZgUserInfoUpdateBean userInfoBean = JSON.parseObject(jsonObject.toJSONString(), ZgUserInfoUpdateBean.class);
                // Same toggle for video when the command names this user.
                if (userInfoBean != null && userInfoBean.body.peer.getId().equals(myPeerBean.getId())) {
                    switchVideoState();
                }
            }
            String requireCameraStr = intent.getStringExtra(SEG_REQUIRE_CAMERA);
            // Asks only when video is currently paused (button selected); choosing to open flips
            // it, and ignoring leaves it paused.
            if (requireCameraStr != null && requireCameraStr.length() > 0) {
                Log.i(TAG,"收到请求打开摄像头的通知");
                if (btnVideo.isSelected()) {
                    Log.d(TAG,"准备弹出打开摄像头选择框!");
                    new AlertDialog.Builder(ZegoMeetAcitivity.this)
                            .setTitle("提示")
                            .setMessage("主持人邀请您打开摄像头！")
                            .setPositiveButton("打开",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            switchVideoState();
                                        }
                                    })
                            .setNegativeButton("忽略",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                            .create()
                            .show();
                } else {
                    Log.e(TAG,"摄像头本来已经打开!");
                }
            }
            ZgsocketNoticeBaseBean jsonAllAudioBaseBean = (ZgsocketNoticeBaseBean) intent.getSerializableExtra(SEG_CMD_ALL_AUDIO);
            if (jsonAllAudioBaseBean != null) {
                JSONObject jsonObject = jsonAllAudioBaseBean.getResultObject();
                ZgCMDAllBean cmdAllAudioBean = JSON.parseObject(jsonObject.toJSONString(), ZgCMDAllBean.class);
                // Toggles only when CMD equals the current selected state, so afterwards the
                // button is selected exactly when CMD is false. CMD false with audio open mutes
                // the user; CMD false with audio already muted does nothing; CMD true unmutes a
                // muted user.
                if (cmdAllAudioBean != null && cmdAllAudioBean.body.CMD == btnAudio.isSelected()) {
                    switchAudioState();
                }
            }
            //踢出房间
            ZgsocketNoticeBaseBean cmdbaseBean = (ZgsocketNoticeBaseBean) intent.getSerializableExtra(SER_CmdOut);
            // Removes the kicked peer from roomBean's peer list, then leaves the room if that peer
            // is this user; tiles are not touched in this branch.
            if (cmdbaseBean != null) {
                JSONObject resultObj = cmdbaseBean.getResultObject();
                ZgUserInfoUpdateBean outBean = JSON.parseObject(resultObj.toJSONString(), ZgUserInfoUpdateBean.class);
                Log.e("ZegoMeetAcitivity","踢出用户的信息" + outBean.body.peer.toString() + "用户id" + outBean.body.peer.id);
                if (roomBean != null) {
                    List<ZgJoinPeer> peers = roomBean.getRoom().getPeers();
                    for (ZgJoinPeer peer :
                            peers) {
                        if (peer.id.equals(outBean.body.peer.id)) {
                            peers.remove(peer);
                            break;
                        }
                    }

                }
                if (outBean != null && outBean.body != null && outBean.body.peer != null && myPeerBean.getId().equals(outBean.body.peer.id)) {
                    ZegoMeetAcitivity.this.onBackPressed();
                }
            }
            ZgsocketNoticeBaseBean roombaseBean = (ZgsocketNoticeBaseBean) intent.getSerializableExtra(SER_RoomUpdate);
            // Reorders tiles by the room's focus streams, and only after a login has built
            // roomBean.
            if (roombaseBean != null) {
                JSONObject resultObj = roombaseBean.getResultObject();
                ZgRoomInfoUpdateBean roomUpdateBean = JSON.parseObject(resultObj.toJSONString(), ZgRoomInfoUpdateBean.class);
                Log.e("ZegoMeetAcitivity","更新的房间信息" + roomUpdateBean.body.room.toString() + "房间id" + roomUpdateBean.body.room.id);
                if (roomBean != null) {
                    updateRoomInfo(roomUpdateBean);
                }
            }
            ZegoJoinStreamInfo streamInfo = (ZegoJoinStreamInfo) intent.getSerializableExtra(SEG_MEDIA_UPDATE);
            // The method type defaults to 0 when the extra is absent; streamsCRUD treats any type
            // other than closed as an add or update.
            if (streamInfo != null) {
                Log.i(TAG,"广播接收器 收到媒体更新信息");
                int methodType = intent.getIntExtra(SEG_MEDIA_UPDATE_METHOD_TYPE,0);
                streamsCRUD(streamInfo,methodType);
            }
        }
    }

}
