package com.zennomex.zennomex.common.agora.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.qiniu.android.utils.StringUtils;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.agora.model.Constant;
import com.zennomex.zennomex.common.agora.model.DuringCallEventHandler;
import com.zennomex.zennomex.common.agora.model.EngineConfig;
import com.zennomex.zennomex.common.base.BaseApplication;
import com.zennomex.zennomex.common.zegos.Beans.DrStreamInfo;
import com.zennomex.zennomex.common.zegos.Beans.ZegoJoinStreamInfo;
import com.zennomex.zennomex.common.zegos.Beans.ZegoSocketSignalContent;
import com.zennomex.zennomex.common.zegos.Beans.ZegoSocketSignalResponse;
import com.zennomex.zennomex.common.zegos.Beans.ZgCMDAllBean;
import com.zennomex.zennomex.common.zegos.Beans.ZgChatMsgUpdateBean;
import com.zennomex.zennomex.common.zegos.Beans.ZgChatmsgBean;
import com.zennomex.zennomex.common.zegos.Beans.ZgJoinPeer;
import com.zennomex.zennomex.common.zegos.Beans.ZgJoinRoomBean;
import com.zennomex.zennomex.common.zegos.Beans.ZgRoomInfoUpdateBean;
import com.zennomex.zennomex.common.zegos.Beans.ZgUserInfoUpdateBean;
import com.zennomex.zennomex.common.zegos.Beans.ZgsocketNoticeBaseBean;
import com.zennomex.zennomex.common.zegos.Utils.AgoraFloatingService;
import com.zennomex.zennomex.common.zegos.Utils.MeetInfoDao;
import com.zennomex.zennomex.common.zegos.Utils.ModelViewUtils;
import com.zennomex.zennomex.common.zegos.activity.ZegoJoinActivity;
import com.zennomex.zennomex.common.zegos.activity.ZegoMeetchatActivity;
import com.zennomex.zennomex.common.zegos.wsSocket.ZGSetPropertyHelper;
import com.zennomex.zennomex.common.zegos.wsSocket.ZWebSocketClientService;
import com.zennomex.zennomex.features.agoraui.AgoraMeetFirstFragment;
import com.zennomex.zennomex.features.agoraui.AgoraRemoteStreamFragment;
import com.zennomex.zennomex.features.agoraui.CustomView.AgoraMoreDialog;
import com.zennomex.zennomex.features.agoraui.CustomView.AnimateVoiceBtn;
import com.zennomex.zennomex.features.agoraui.CustomView.JoinedMeetDialog;
import com.zennomex.zennomex.features.zegoui.TitleLayout;
import com.zennomex.zennomex.features.zegoui.ZegoImageBtn;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * The meeting screen: joins the room over the meeting socket (ZWebSocketClientService) and its
 * channel in the RTC engine, shows the first page (one big view and the small local view) and the
 * tile list of everyone, and acts on the server's notices and commands.
 */
public class AgoraMeetAcitivity extends FragmentActivity implements AgoraMeetFirstFragment.ZegoMeetFirstFragmentListener,
        AgoraRemoteStreamFragment.ZegoStreamListViewListener, AgoraMoreDialog.OnSelectBtnListenser,
        JoinedMeetDialog.OnMeetSelectListenser, DuringCallEventHandler {

    public static final String EXTRA_ROOM_ID = "roomID";
    public static final String EXTRA_AUTO = "auto";
    private static final String PREFS = "agora_meet";
    private static final String TAG = "AgoraMeetAcitivity";

    //当前显示的页面：0 第一页，1 视频列表
    public int pagePosition = 0;

    private RtcEngine mRtcEngine;
    private final EngineConfig engineConfig = new EngineConfig();
    private ZWebSocketClientService webSocketClientService;
    private boolean serviceBound;
    private boolean pendingSocketJoin;
    private boolean hasSocketLogined;
    private boolean leaving;
    private boolean chatOpened;
    private boolean isLocalSharing;
    private int unreadCount;
    private String chatAccessToken;
    private String roomId;
    private String userName;
    private String roomPassword;
    private ZgJoinRoomBean roomBean;
    private ZgJoinPeer myPeerBean;
    private AgoraUserViewModel localModel;
    private final ArrayList<AgoraUserViewModel> remoteModels = new ArrayList<>();
    //第一页放大显示的用户（焦点或双击选中），为空时显示第一个远端用户
    private AgoraUserViewModel focusModel;
    //远端的屏幕共享
    private AgoraUserViewModel shareModel;
    private String shareStreamId;

    private final AgoraMeetFirstFragment fragmentOne = new AgoraMeetFirstFragment();
    private final AgoraRemoteStreamFragment remoteFragment = new AgoraRemoteStreamFragment();
    private TitleLayout titleView;
    private LinearLayout btnsLayout;
    private ImageView mainBackIcon;
    private ViewPager viewPager;
    private ImageView[] imgDots;
    private AnimateVoiceBtn btnAudio;
    private ZegoImageBtn btnVideo;
    private ZegoImageBtn btnMember;
    private ZegoImageBtn btnMore;
    private AgoraMoreDialog moreDialog;
    private int moreDialogType;
    private MeetInfoDao meetInfoDao;
    private MeetReceiver meetReceiver;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (!(service instanceof ZWebSocketClientService.ZWebSocketClientBinder)) {
                return;
            }
            webSocketClientService = ((ZWebSocketClientService.ZWebSocketClientBinder) service).getService();
            if (pendingSocketJoin) {
                joinChatRoomSocket();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            webSocketClientService = null;
        }
    };

    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AgoraMeetAcitivity.this.onJoinChannelSuccess(channel, uid, elapsed);
                }
            });
        }

        @Override
        public void onRejoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRejoinChannelSucess(channel, uid, elapsed);
                }
            });
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    engineConfig.reset();
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AgoraMeetAcitivity.this.onUserJoined(uid);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, final int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AgoraMeetAcitivity.this.onUserOffline(uid, reason);
                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, final int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AgoraMeetAcitivity.this.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
                }
            });
        }

        @Override
        public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, final int totalVolume) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AgoraMeetAcitivity.this.onAudioVolumeIndication(speakers, totalVolume);
                }
            });
        }
    };

    public RtcEngine rtcEngine() {
        return mRtcEngine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agorameet_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        meetInfoDao = new MeetInfoDao(this);
        remoteFragment.isPortrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        initUI();
        initEngine();
        registMeetReceiver();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1);
        }
        String room = getIntent().getStringExtra(EXTRA_ROOM_ID);
        userName = getSharedPreferences(PREFS, MODE_PRIVATE).getString("displayname", Build.MODEL);
        if (!StringUtils.isNullOrEmpty(room) && getIntent().getIntExtra(EXTRA_AUTO, 0) == 1) {
            startMeeting(room, userName);
        } else {
            showJoinDialog(room);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BaseApplication.isMeetSmall) {
            BaseApplication.isMeetSmall = false;
            AgoraFloatingService.stop();
        }
        if (chatOpened) {
            chatOpened = false;
            unreadCount = 0;
            showUnread();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean portrait = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE;
        remoteFragment.isPortrait = portrait;
        if (pagePosition == 0) {
            if (fragmentOne.getView() != null) {
                if (portrait) {
                    fragmentOne.agoraUpdatePoraitScreen();
                } else {
                    fragmentOne.agoraUpdateLandScapeScreen();
                }
            }
        } else {
            refreshPages();
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setMessage("是否退出当前会议？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        leaveMeeting();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        if (meetReceiver != null) {
            unregisterReceiver(meetReceiver);
        }
        if (serviceBound) {
            unbindService(serviceConnection);
        }
        if (mRtcEngine != null) {
            if (!leaving) {
                mRtcEngine.leaveChannel();
            }
            RtcEngine.destroy();
            mRtcEngine = null;
        }
        super.onDestroy();
    }

    private void initEngine() {
        try {
            mRtcEngine = RtcEngine.create(getApplicationContext(), Constant.AGORA_APP_ID, rtcEventHandler);
        } catch (Exception e) {
            Log.e(TAG, "RTC engine not created", e);
            toast("视频引擎初始化失败");
            return;
        }
        mRtcEngine.enableVideo();
        mRtcEngine.enableDualStreamMode(true);
        mRtcEngine.enableAudioVolumeIndication(200, 3, false);
        if (Constant.BEAUTY_EFFECT_ENABLED) {
            mRtcEngine.setBeautyEffectOptions(true, Constant.BEAUTY_OPTIONS);
        }
    }

    private void initUI() {
        titleView = findViewById(R.id.naviTitles);
        titleView.leaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.changeCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.changeCameraBtn.setSelected(!titleView.changeCameraBtn.isSelected());
                titleView.changeCameraBtn.setBackgroundResource(titleView.changeCameraBtn.isSelected()
                        ? R.drawable.changecamera : R.drawable.zegonewwhitecamera);
                if (mRtcEngine != null) {
                    mRtcEngine.switchCamera();
                }
            }
        });
        btnsLayout = findViewById(R.id.btn_container);
        mainBackIcon = findViewById(R.id.main_backImg);
        viewPager = findViewById(R.id.viewpager);
        final Fragment[] fragments = {fragmentOne, remoteFragment};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pagePosition = position;
                for (int i = 0; i < imgDots.length; i++) {
                    imgDots[i].setEnabled(i == position);
                }
                refreshPages();
            }
        });
        fragmentOne.zegoMeetFirstFragmentListener = this;
        remoteFragment.listViewListener = this;
        LinearLayout dotLayout = findViewById(R.id.dot_layout);
        imgDots = new ImageView[dotLayout.getChildCount()];
        for (int i = 0; i < imgDots.length; i++) {
            imgDots[i] = (ImageView) dotLayout.getChildAt(i);
            imgDots[i].setEnabled(i == 0);
        }
        btnAudio = findViewById(R.id.btn1);
        btnVideo = findViewById(R.id.btn2);
        btnMember = findViewById(R.id.btn3);
        btnMore = findViewById(R.id.btn4);
        btnAudio.setTextViewText("音频");
        btnAudio.setVoiceLevel(0);
        btnVideo.setTextViewText("视频");
        btnVideo.setImageResource(R.drawable.zegonewvideo_pressed);
        btnMember.setTextViewText("参会者");
        btnMember.setImageResource(R.drawable.zegonewparticipant_normal);
        btnMore.setTextViewText("更多");
        btnMore.setImageResource(R.drawable.zegonewchat_normal);
        btnMore.setUnreadMessageNum(null);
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
                ArrayList<ZgJoinPeer> peers = new ArrayList<>();
                if (roomBean != null) {
                    peers.addAll(roomBean.room.peers);
                }
                ZegoJoinActivity.actionStart(AgoraMeetAcitivity.this, peers, myPeerBean);
            }
        });
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
    }

    /**
     * Asks for the room number and the display name, offering the joined meetings. Without a room,
     * the most recent joined meeting is offered.
     */
    private void showJoinDialog(String room) {
        List<Map<String, String>> joined = meetInfoDao.searchMeetList(null, null);
        if (StringUtils.isNullOrEmpty(room) && !joined.isEmpty()) {
            room = joined.get(0).get("meetnum");
        }
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        final EditText roomEt = new EditText(this);
        roomEt.setHint("会议号");
        roomEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        roomEt.setText(room);
        final EditText nameEt = new EditText(this);
        nameEt.setHint("您的名字");
        nameEt.setText(userName);
        box.addView(roomEt);
        box.addView(nameEt);
        new AlertDialog.Builder(this).setTitle("加入会议").setView(box).setCancelable(false)
                .setPositiveButton("加入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String num = roomEt.getText().toString().trim();
                        if (num.isEmpty()) {
                            toast("请输入会议号");
                            showJoinDialog(null);
                        } else {
                            startMeeting(num, nameEt.getText().toString().trim());
                        }
                    }
                })
                .setNeutralButton("已加入的会议", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showJoinedMeetings();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    private void showJoinedMeetings() {
        List list = meetInfoDao.searchMeetList(null, null);
        if (list.isEmpty()) {
            toast("暂无已加入的会议");
            showJoinDialog(null);
            return;
        }
        JoinedMeetDialog dialog = new JoinedMeetDialog(this, viewPager, this);
        dialog.setMeetList(list);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                showJoinDialog(null);
            }
        });
        dialog.show();
    }

    @Override
    public void onSelectMeetInfo(Map meetInfo) {
        startMeeting((String) meetInfo.get("meetnum"), userName);
    }

    private void startMeeting(String room, String name) {
        roomId = room;
        userName = StringUtils.isNullOrEmpty(name) ? Build.MODEL : name;
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString("displayname", userName).apply();
        titleView.setTitleName("会议:" + roomId);
        pendingSocketJoin = true;
        serviceBound = bindService(new Intent(this, ZWebSocketClientService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void registMeetReceiver() {
        meetReceiver = new MeetReceiver();
        IntentFilter filter = new IntentFilter(Constant.receiverStr);
        filter.addAction(Constant.SER_ChatReceiverStr);
        ContextCompat.registerReceiver(this, meetReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Sends the socket join once the service is bound and its socket is up; until then the join
     * waits for whichever comes last.
     */
    private void joinChatRoomSocket() {
        if (webSocketClientService == null || chatAccessToken == null) {
            pendingSocketJoin = true;
            return;
        }
        pendingSocketJoin = false;
        webSocketClientService.joinRoom(roomId, userName, roomPassword);
    }

    private void dealWithLoginResponse(JSONObject response) {
        int errcode = response.getIntValue("errcode");
        if (errcode == 0) {
            if (!hasSocketLogined) {
                dealWithLoginResult(response);
            } else {
                dealWithReLoginResult(response);
            }
            hasSocketLogined = true;
        } else if (errcode == 1004) {
            final EditText et = new EditText(this);
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            new AlertDialog.Builder(this).setTitle("请输入房间密码").setView(et).setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            roomPassword = et.getText().toString();
                            joinChatRoomSocket();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            leaveMeeting();
                        }
                    })
                    .show();
        } else {
            toast(errcode == 1002 ? "登录失败，房间号不存在!" : errcode == 1005 ? "房间已满!" : "登录失败，请检查您的输入!");
            leaveMeeting();
        }
    }

    private void dealWithLoginResult(JSONObject response) {
        roomBean = JSON.parseObject(response.toJSONString(), ZgJoinRoomBean.class);
        if (roomBean.room.peers == null) {
            roomBean.room.peers = new ArrayList<>();
        }
        myPeerBean = roomBean.peer;
        webSocketClientService.setPeerid(myPeerBean.getId());
        List<ZgJoinPeer> peers = roomBean.room.peers;
        int myIndex = indexOfPeer(myPeerBean.getId());
        if (myIndex >= 0) {
            peers.set(myIndex, myPeerBean);
        } else {
            peers.add(0, myPeerBean);
        }
        if (!StringUtils.isNullOrEmpty(roomBean.room.roomname)) {
            titleView.setTitleName(roomBean.room.roomname);
        }
        if (!StringUtils.isNullOrEmpty(roomBean.room.mobilevbg)) {
            Glide.with(this).load(roomBean.room.mobilevbg).into(mainBackIcon);
            mainBackIcon.setVisibility(View.VISIBLE);
        }
        saveJoinedMeeting();

        // The room's audio and video settings decide whether mic and camera start open ("0": closed).
        boolean audioMuted = "0".equals(roomBean.room.getAudioset());
        boolean videoMuted = "0".equals(roomBean.room.getVideoset());
        btnAudio.setSelected(audioMuted);
        btnAudio.setVoiceLevel(audioMuted ? -1 : 0);
        btnVideo.setSelected(videoMuted);
        btnVideo.setImageResource(videoMuted ? R.drawable.zegonewvideo_forbid : R.drawable.zegonewvideo_pressed);
        myPeerBean.canspeak = audioMuted ? "false" : "true";
        myPeerBean.cancamera = videoMuted ? "false" : "true";

        localModel = newModel(myPeerBean, true);
        for (ZgJoinPeer peer : peers) {
            if (peer != myPeerBean) {
                remoteModels.add(newModel(peer, false));
            }
        }
        // camera-on users first, as the tile list keeps them
        Collections.sort(remoteModels, new Comparator<AgoraUserViewModel>() {
            @Override
            public int compare(AgoraUserViewModel a, AgoraUserViewModel b) {
                return Boolean.compare(!"true".equals(a.peer.cancamera), !"true".equals(b.peer.cancamera));
            }
        });
        String focus = roomBean.room.focusstream;
        focusModel = StringUtils.isNullOrEmpty(focus) ? null : findModel(focus.split(",")[0]);

        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(audioMuted);
            mRtcEngine.muteLocalVideoStream(videoMuted);
            String channel = StringUtils.isNullOrEmpty(roomBean.room.channelid) ? roomId : roomBean.room.channelid;
            mRtcEngine.joinChannel(null, channel, myPeerBean.getId(), localModel.uid);
        }
        postStreamState(DrStreamInfo.STREAM_TYPE_AUDIO, audioMuted, DrStreamInfo.STREAM_EVENT_STREAM_CREATED);
        postStreamState(DrStreamInfo.STREAM_TYPE_VIDEO, videoMuted, DrStreamInfo.STREAM_EVENT_STREAM_CREATED);
        refreshPages();
    }

    /**
     * After a reconnect the room is compared with what is shown: gone peers are removed, new ones
     * added, the others updated, and the media state is sent again.
     */
    private void dealWithReLoginResult(JSONObject response) {
        ZgJoinRoomBean bean = JSON.parseObject(response.toJSONString(), ZgJoinRoomBean.class);
        List<ZgJoinPeer> peers = bean.room.peers != null ? bean.room.peers : new ArrayList<ZgJoinPeer>();
        for (AgoraUserViewModel model : new ArrayList<>(remoteModels)) {
            boolean stays = false;
            for (ZgJoinPeer peer : peers) {
                stays |= peer.getId().equals(model.peer.getId());
            }
            if (!stays) {
                removePeer(model.peer);
            }
        }
        for (ZgJoinPeer peer : peers) {
            if (indexOfPeer(peer.getId()) < 0) {
                addPeer(peer);
            } else {
                updatePeer(peer);
            }
        }
        postStreamState(DrStreamInfo.STREAM_TYPE_AUDIO, btnAudio.isSelected(), DrStreamInfo.STREAM_EVENT_STREAM_CREATED);
        postStreamState(DrStreamInfo.STREAM_TYPE_VIDEO, btnVideo.isSelected(), DrStreamInfo.STREAM_EVENT_STREAM_CREATED);
    }

    private void saveJoinedMeeting() {
        ContentValues values = new ContentValues();
        values.put("meetnum", roomId);
        values.put("meetname", StringUtils.isNullOrEmpty(roomBean.room.roomname) ? roomId : roomBean.room.roomname);
        values.put("joinmeettime", System.currentTimeMillis());
        if (!meetInfoDao.updateMeetInfo(values, "meetnum=?", new String[]{roomId})) {
            meetInfoDao.addMeetInfo(values);
        }
    }

    /**
     * The engine uid of a peer: its id when that is a positive int, else a hash of it, so every
     * client derives the same uid for the same peer.
     */
    private static int uidOf(String id) {
        try {
            long value = Long.parseLong(id);
            if (value > 0 && value <= Integer.MAX_VALUE) {
                return (int) value;
            }
        } catch (NumberFormatException ignored) {
        }
        return id == null ? 0 : id.hashCode() & 0x7fffffff;
    }

    private AgoraUserViewModel newModel(ZgJoinPeer peer, boolean local) {
        if (peer.cancamera == null) {
            peer.cancamera = "false";
        }
        if (peer.canspeak == null) {
            peer.canspeak = "false";
        }
        AgoraUserViewModel model = new AgoraUserViewModel();
        model.peer = peer;
        model.isLocaluser = local;
        model.uid = uidOf(peer.getId());
        model.userName = peer.displayname;
        model.surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        model.agoraVideoCanvas = new VideoCanvas(model.surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, local ? 0 : model.uid);
        if (mRtcEngine != null) {
            if (local) {
                mRtcEngine.setupLocalVideo(model.agoraVideoCanvas);
                mRtcEngine.startPreview();
            } else {
                mRtcEngine.setupRemoteVideo(model.agoraVideoCanvas);
            }
        }
        ModelViewUtils.agoraCheckVideoAndAudioState(model);
        return model;
    }

    private ArrayList<AgoraUserViewModel> allModels() {
        ArrayList<AgoraUserViewModel> list = new ArrayList<>();
        if (localModel != null) {
            list.add(localModel);
        }
        list.addAll(remoteModels);
        return list;
    }

    /**
     * The remote model whose peer id, or one of whose stream ids, is the given id.
     */
    private AgoraUserViewModel findModel(String id) {
        for (AgoraUserViewModel model : remoteModels) {
            if (model.peer.getId().equals(id)) {
                return model;
            }
            if (model.peer.streams != null) {
                for (ZegoJoinStreamInfo stream : model.peer.streams) {
                    if (id.equals(stream.streamId)) {
                        return model;
                    }
                }
            }
        }
        return null;
    }

    private int indexOfPeer(String peerId) {
        List<ZgJoinPeer> peers = roomBean.room.peers;
        for (int i = 0; i < peers.size(); i++) {
            if (peers.get(i).getId().equals(peerId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the shown users into the current page. The tile list holds users only while it is the
     * current page, since binding a tile takes the user's view out of the first page.
     */
    private void refreshPages() {
        if (pagePosition == 0) {
            if (!remoteFragment.agoraDeafalutList.isEmpty()) {
                remoteFragment.updateAgoraModels(null);
                remoteFragment.setNeedRefresh(true);
            }
            if (shareModel != null) {
                if (remoteFragment.isPortrait) {
                    fragmentOne.agoraUpdatePoraitScreen();
                } else {
                    fragmentOne.agoraUpdateLandScapeScreen();
                }
            } else {
                showFirstPage();
            }
        } else if (remoteFragment.isAdded()) {
            remoteFragment.updateAgoraModels(allModels());
            remoteFragment.notifyDataSetChanged();
            // the tile list made new render views: point the canvases at them
            for (AgoraUserViewModel model : allModels()) {
                model.agoraVideoCanvas.view = model.surfaceView;
            }
        }
    }

    private void showFirstPage() {
        if (localModel == null || fragmentOne.getView() == null || shareModel != null) {
            return;
        }
        AgoraUserViewModel big = focusModel != null ? focusModel : remoteModels.isEmpty() ? null : remoteModels.get(0);
        if (big == null) {
            fragmentOne.agoraUpdateLocalView(localModel);
        } else {
            fragmentOne.addAgoraNewLastRemoteViewModel(big);
            fragmentOne.addAgoraNormalNewLocalView(localModel, 1);
        }
        if (mRtcEngine != null) {
            for (AgoraUserViewModel model : remoteModels) {
                mRtcEngine.muteRemoteVideoStream(model.uid, model != big);
            }
        }
    }

    private void addPeer(ZgJoinPeer peer) {
        if (myPeerBean == null || peer.getId().equals(myPeerBean.getId()) || indexOfPeer(peer.getId()) >= 0) {
            return;
        }
        roomBean.room.peers.add(peer);
        remoteModels.add(newModel(peer, false));
        sendJoinBroadcast(Constant.AgoraJoinPeerAdd, peer);
        if (pagePosition == 0) {
            showFirstPage();
        } else {
            remoteFragment.agoraAddList(allModels(), true);
        }
    }

    private void removePeer(ZgJoinPeer peer) {
        int index = indexOfPeer(peer.getId());
        if (index < 0) {
            return;
        }
        roomBean.room.peers.remove(index);
        AgoraUserViewModel model = findModel(peer.getId());
        if (model != null) {
            remoteModels.remove(model);
            if (model == focusModel) {
                focusModel = null;
            }
            if (model.surfaceView.getParent() != null) {
                ((ViewGroup) model.surfaceView.getParent()).removeView(model.surfaceView);
            }
        }
        sendJoinBroadcast(Constant.AgoraJoinPeerDelete, peer);
        if (pagePosition == 0) {
            showFirstPage();
        } else {
            remoteFragment.agoraRemoveList(allModels(), true);
        }
    }

    /**
     * A peer's new state from the server. For this user only the permissions are taken, since the
     * mic and camera state is kept here.
     */
    private void updatePeer(ZgJoinPeer peer) {
        int index = indexOfPeer(peer.getId());
        if (index < 0) {
            return;
        }
        if (peer.getId().equals(myPeerBean.getId())) {
            peer.cancamera = myPeerBean.cancamera;
            peer.canspeak = myPeerBean.canspeak;
            myPeerBean = peer;
            localModel.peer = peer;
        }
        roomBean.room.peers.set(index, peer);
        onPeerChanged(peer);
    }

    private void onPeerChanged(ZgJoinPeer peer) {
        if (peer.cancamera == null) {
            peer.cancamera = "false";
        }
        if (peer.canspeak == null) {
            peer.canspeak = "false";
        }
        AgoraUserViewModel model = peer == myPeerBean ? localModel : findModel(peer.getId());
        if (model != null) {
            model.peer = peer;
            model.isAudioOpen = false;
            ModelViewUtils.agoraCheckVideoAndAudioState(model);
            if (pagePosition == 0) {
                showFirstPage();
            } else {
                remoteFragment.rangeCloseVideoUserWithModel(model, true);
                remoteFragment.setNeedRefresh(true);
            }
        }
        sendJoinBroadcast(Constant.ZegoJoinChangePeer, peer);
    }

    /**
     * Media update relayed by the server: keeps the peer's stream list and its mic and camera
     * state in step.
     */
    private void streamsCRUD(ZegoJoinStreamInfo streamInfo, int methodType) {
        int index = StringUtils.isNullOrEmpty(streamInfo.peerid) ? -1 : indexOfPeer(streamInfo.peerid);
        if (index < 0) {
            return;
        }
        ZgJoinPeer peer = roomBean.room.peers.get(index);
        if (peer.streams == null) {
            peer.streams = new ArrayList<>();
        }
        for (Iterator<ZegoJoinStreamInfo> it = peer.streams.iterator(); it.hasNext(); ) {
            if (it.next().streamId.equals(streamInfo.streamId)) {
                it.remove();
            }
        }
        boolean closed = methodType == DrStreamInfo.STREAM_EVENT_STREAM_CLOSED;
        if (!closed) {
            peer.streams.add(streamInfo);
        }
        if (peer == myPeerBean) {
            return;
        }
        String open = !closed && !"1".equals(streamInfo.paused) ? "true" : "false";
        if ("1".equals(streamInfo.streamType)) {
            peer.cancamera = open;
        } else if ("0".equals(streamInfo.streamType)) {
            peer.canspeak = open;
        } else {
            return;
        }
        onPeerChanged(peer);
    }

    private void postStreamState(int streamType, boolean paused, int method) {
        if (myPeerBean == null) {
            return;
        }
        if (streamType == DrStreamInfo.STREAM_TYPE_AUDIO) {
            myPeerBean.canspeak = paused ? "false" : "true";
        } else if (streamType == DrStreamInfo.STREAM_TYPE_VIDEO) {
            myPeerBean.cancamera = paused ? "false" : "true";
        }
        String[] kinds = {"audio", "video", "screen"};
        DrStreamInfo info = new DrStreamInfo();
        info.setMethod(method);
        info.setPeerid(myPeerBean.getId());
        info.setStreamId("s-android-" + kinds[streamType] + "-" + myPeerBean.getId());
        info.setStreamType(streamType);
        info.setPaused(paused ? 1 : 0);
        EventBus.getDefault().post(info);
        if (streamType != DrStreamInfo.STREAM_TYPE_SCREEN) {
            onPeerChanged(myPeerBean);
        }
    }

    private void switchAudioState() {
        btnAudio.setSelected(!btnAudio.isSelected());
        boolean muted = btnAudio.isSelected();
        btnAudio.setVoiceLevel(muted ? -1 : 0);
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(muted);
        }
        postStreamState(DrStreamInfo.STREAM_TYPE_AUDIO, muted, DrStreamInfo.STREAM_EVENT_STREAM_UPDATED);
    }

    private void switchVideoState() {
        btnVideo.setSelected(!btnVideo.isSelected());
        boolean muted = btnVideo.isSelected();
        btnVideo.setImageResource(muted ? R.drawable.zegonewvideo_forbid : R.drawable.zegonewvideo_pressed);
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalVideoStream(muted);
        }
        postStreamState(DrStreamInfo.STREAM_TYPE_VIDEO, muted, DrStreamInfo.STREAM_EVENT_STREAM_UPDATED);
    }

    /**
     * The host asks to open the camera or the mic: offered only while it is closed.
     */
    private void askToOpen(final boolean camera) {
        if (!(camera ? btnVideo : btnAudio).isSelected()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(camera ? "主持人邀请您打开摄像头！" : "主持人邀请您打开麦克风！")
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (camera) {
                            switchVideoState();
                        } else {
                            switchAudioState();
                        }
                    }
                })
                .setNegativeButton("忽略", null)
                .show();
    }

    private void applyFocus(String id) {
        focusModel = StringUtils.isNullOrEmpty(id) ? null : findModel(id);
        if (pagePosition == 0) {
            showFirstPage();
        }
    }

    /**
     * Shows or ends a remote screen share on the first page; the sharing peer is the speaker.
     */
    private void showShare(ZegoSocketSignalResponse signal) {
        ZegoSocketSignalContent body = signal.body.BODY;
        if (body == null || StringUtils.isNullOrEmpty(body.ShareStreamId) || "0".equals(body.ShareStatus)) {
            if (shareModel != null) {
                fragmentOne.agoraStopScreenShare(shareStreamId);
                shareModel = null;
                shareStreamId = null;
                showFirstPage();
            }
            return;
        }
        if (myPeerBean.getId().equals(signal.body.FROM) || fragmentOne.getView() == null) {
            return;
        }
        AgoraUserViewModel speaker = StringUtils.isNullOrEmpty(signal.body.FROM) ? null : findModel(signal.body.FROM);
        if (speaker == null) {
            speaker = findModel(body.ShareStreamId);
        }
        if (shareModel == null || !body.ShareStreamId.equals(shareStreamId)) {
            shareModel = new AgoraUserViewModel();
            shareModel.uid = uidOf(body.ShareStreamId);
            shareModel.userName = body.ShareTitle;
            shareModel.peer = speaker != null ? speaker.peer : null;
            shareModel.surfaceView = RtcEngine.CreateRendererView(getBaseContext());
            shareModel.agoraVideoCanvas = new VideoCanvas(shareModel.surfaceView, VideoCanvas.RENDER_MODE_FIT, shareModel.uid);
            shareStreamId = body.ShareStreamId;
        }
        viewPager.setCurrentItem(0);
        fragmentOne.agoraStartScreenShare(signal, allModels(), roomBean, speaker, shareModel);
    }

    private void showMoreDialog() {
        if (moreDialog == null) {
            moreDialog = new AgoraMoreDialog(this, btnMore, this);
            moreDialogType = myPeerBean != null && "true".equals(myPeerBean.canshare) ? 2 : 1;
        }
        moreDialog.show();
        moreDialog.setAgoraRemindType(moreDialogType);
        showUnread();
    }

    private void showUnread() {
        String num = unreadCount > 0 ? String.valueOf(unreadCount) : null;
        btnMore.setUnreadMessageNum(num);
        if (moreDialog != null) {
            moreDialog.setUnreadMessageNum(num);
        }
    }

    @Override
    public void onBtnMimumSelect() {
        BaseApplication.isMeetSmall = true;
        startService(new Intent(this, AgoraFloatingService.class));
        moveTaskToBack(true);
    }

    /**
     * 1 starts sharing this screen, 2 ends it; the server relays the share to the others.
     */
    @Override
    public void onBtnShareSelect(int type) {
        isLocalSharing = type == 1;
        postStreamState(DrStreamInfo.STREAM_TYPE_SCREEN, false,
                isLocalSharing ? DrStreamInfo.STREAM_EVENT_STREAM_CREATED : DrStreamInfo.STREAM_EVENT_STREAM_CLOSED);
    }

    @Override
    public void onBtnChatSelect() {
        if (myPeerBean == null) {
            toast("尚未加入会议");
            return;
        }
        chatOpened = true;
        ZegoMeetchatActivity.actionStart(this, roomId, userName, chatAccessToken, myPeerBean.getId(),
                new ArrayList<>(roomBean.room.peers), myPeerBean, new ArrayList<ZgChatmsgBean>());
    }

    private void toggleTitleAndBtns() {
        int visibility = btnsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        titleView.setVisibility(visibility);
        btnsLayout.setVisibility(visibility);
    }

    @Override
    public void firstFragmentClick() {
        toggleTitleAndBtns();
    }

    @Override
    public void remoteFragmentClick() {
        toggleTitleAndBtns();
    }

    @Override
    public void remoteVideoPress(AgoraUserViewModel obj) {
        viewPager.setCurrentItem(1);
    }

    /**
     * A double tap on a tile puts that user on the first page.
     */
    @Override
    public void portraitPressWithUserModel(AgoraUserViewModel userModel) {
        focusModel = userModel.isLocaluser ? null : userModel;
        viewPager.setCurrentItem(0);
    }

    @Override
    public void landscapePressWithUserModel(int indexUserDevic, ArrayList<AgoraUserViewModel> viewModels) {
        if (indexUserDevic < viewModels.size()) {
            portraitPressWithUserModel(viewModels.get(indexUserDevic));
        }
    }

    private void leaveMeeting() {
        if (leaving) {
            return;
        }
        leaving = true;
        if (webSocketClientService != null && hasSocketLogined) {
            webSocketClientService.leaveRoom();
        }
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
        BaseApplication.isMeetSmall = false;
        AgoraFloatingService.stop();
        finish();
    }

    private void sendJoinBroadcast(String key, ZgJoinPeer peer) {
        Intent intent = new Intent(Constant.zegoJoinReceiveStr);
        intent.putExtra(key, peer);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void toast(String msg) {
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        engineConfig.mChannel = channel;
        engineConfig.mUid = uid;
        Log.i(TAG, "joined channel " + channel + " as " + uid);
    }

    @Override
    public void onRejoinChannelSucess(String channel, int uid, int elapsed) {
        onJoinChannelSuccess(channel, uid, elapsed);
    }

    @Override
    public void onUserJoined(int uid) {
        for (AgoraUserViewModel model : remoteModels) {
            if (model.uid == uid && mRtcEngine != null) {
                mRtcEngine.setupRemoteVideo(model.agoraVideoCanvas);
            }
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        onUserJoined(uid);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        Log.i(TAG, "user " + uid + " left the channel, reason " + reason);
    }

    @Override
    public void onExtraCallback(int type, Object... data) {
    }

    /**
     * uid 0 is this user: its level drives the mic button. The loudest speaker gets the tile
     * highlight.
     */
    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        IRtcEngineEventHandler.AudioVolumeInfo loudest = null;
        for (IRtcEngineEventHandler.AudioVolumeInfo info : speakers) {
            if (info.uid == 0) {
                btnAudio.setVoiceLevel(btnAudio.isSelected() ? -1 : info.volume);
            }
            if (loudest == null || info.volume > loudest.volume) {
                loudest = info;
            }
        }
        remoteFragment.setCurrentVolumInfo(loudest);
    }

    /**
     * One shown user: the engine uid, its render view and canvas, and the peer from the server.
     */
    public static class AgoraUserViewModel {
        public int uid;
        public SurfaceView surfaceView;
        public VideoCanvas agoraVideoCanvas;
        public ZgJoinPeer peer;
        public String userName = "";
        public boolean isLocaluser;
        public boolean isVideoOpen;
        public boolean isAudioOpen;
    }

    /**
     * Socket notices: token, login reply, reconnects, members, commands, media and chat.
     */
    private class MeetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.SER_ChatReceiverStr.equals(intent.getAction())) {
                onChatNotice(intent);
                return;
            }
            if (intent.getStringExtra(Constant.SEG_TOKEN_SUCCESS) != null) {
                String token = intent.getStringExtra("accessToken");
                if (!StringUtils.isNullOrEmpty(token)) {
                    chatAccessToken = token;
                    ZGSetPropertyHelper.sharedInstance().setAccessToken(token);
                    if (intent.getIntExtra(Constant.SEG_RECONNECT_TIMES, 0) > 0) {
                        toast("断线重连成功!");
                    }
                    joinChatRoomSocket();
                }
                return;
            }
            if ("1".equals(intent.getStringExtra(Constant.SER_SOCKET_FAILLOGIN))) {
                new AlertDialog.Builder(AgoraMeetAcitivity.this).setMessage("加入房间失败请重新登录").setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                leaveMeeting();
                            }
                        })
                        .show();
                return;
            }
            if (!StringUtils.isNullOrEmpty(intent.getStringExtra(Constant.MSG_WILL_TRY_RECONNECT))) {
                toast("网络断线，尝试自动重连中!");
                return;
            }
            if (!StringUtils.isNullOrEmpty(intent.getStringExtra(Constant.SEG_RECONNECT_TIME_OUT_TO_EXIST))) {
                toast("网络断线，请重新登录!");
                leaveMeeting();
                return;
            }
            String loginResponse = intent.getStringExtra(Constant.SEG_RESPONSE_SOCKET_LOGIN);
            if (loginResponse != null) {
                dealWithLoginResponse(JSONObject.parseObject(loginResponse));
                return;
            }
            if (roomBean == null) {
                return;
            }
            if (intent.hasExtra(Constant.SER_MeberIn)) {
                addPeer(peerOf(intent, Constant.SER_MeberIn));
            } else if (intent.hasExtra(Constant.SER_MemberOut)) {
                removePeer(peerOf(intent, Constant.SER_MemberOut));
            } else if (intent.hasExtra(Constant.SER_CmdOut)) {
                ZgJoinPeer out = peerOf(intent, Constant.SER_CmdOut);
                if (out.getId().equals(myPeerBean.getId())) {
                    toast("您已被移出会议");
                    leaveMeeting();
                } else {
                    removePeer(out);
                }
            } else if (intent.hasExtra(Constant.SER_Msg)) {
                updatePeer(peerOf(intent, Constant.SER_Msg));
            } else if (intent.hasExtra(Constant.SEG_CMD_PEER_AUDIO)) {
                if (peerOf(intent, Constant.SEG_CMD_PEER_AUDIO).getId().equals(myPeerBean.getId())) {
                    switchAudioState();
                }
            } else if (intent.hasExtra(Constant.SEG_CMD_PEER_CAMERA)) {
                if (peerOf(intent, Constant.SEG_CMD_PEER_CAMERA).getId().equals(myPeerBean.getId())) {
                    switchVideoState();
                }
            } else if (intent.hasExtra(Constant.SEG_CMD_ALL_AUDIO)) {
                ZgCMDAllBean cmd = JSON.parseObject(noticeJson(intent, Constant.SEG_CMD_ALL_AUDIO), ZgCMDAllBean.class);
                // CMD true opens every mic, false closes them; selected means closed
                if (cmd.body.CMD == btnAudio.isSelected()) {
                    switchAudioState();
                }
            } else if (intent.hasExtra(Constant.SER_RoomUpdate)) {
                ZgRoomInfoUpdateBean update = JSON.parseObject(noticeJson(intent, Constant.SER_RoomUpdate), ZgRoomInfoUpdateBean.class);
                String focus = update.body.room.focusstream;
                applyFocus(StringUtils.isNullOrEmpty(focus) ? null : focus.split(",")[0]);
            } else if (intent.hasExtra(Constant.SEG_SHARE_SCREEN)) {
                showShare((ZegoSocketSignalResponse) intent.getSerializableExtra(Constant.SEG_SHARE_SCREEN));
            } else if (intent.hasExtra(Constant.SEG_LOCK_FOCUS)) {
                ZegoSocketSignalContent focus = ((ZegoSocketSignalResponse) intent.getSerializableExtra(Constant.SEG_LOCK_FOCUS)).body.BODY;
                applyFocus("0".equals(focus.FocusStatus) ? null : focus.FocusStreamId);
            } else if (intent.hasExtra(Constant.SEG_REQUIRE_CAMERA)) {
                askToOpen(true);
            } else if (intent.hasExtra(Constant.SEG_REQUEST_MicroPhone)) {
                askToOpen(false);
            } else if (intent.hasExtra(Constant.SEG_CMD_LEAVESHARE)) {
                if (isLocalSharing) {
                    onBtnShareSelect(2);
                }
            } else if (intent.hasExtra(Constant.SEG_MEDIA_UPDATE)) {
                streamsCRUD((ZegoJoinStreamInfo) intent.getSerializableExtra(Constant.SEG_MEDIA_UPDATE),
                        intent.getIntExtra(Constant.SEG_MEDIA_UPDATE_METHOD_TYPE, 0));
            }
        }

        private String noticeJson(Intent intent, String key) {
            return ((ZgsocketNoticeBaseBean) intent.getSerializableExtra(key)).getResultObject().toJSONString();
        }

        private ZgJoinPeer peerOf(Intent intent, String key) {
            return JSON.parseObject(noticeJson(intent, key), ZgUserInfoUpdateBean.class).body.peer;
        }

        /**
         * A new chat message from someone else to everyone or to this user counts as unread until
         * the chat is opened.
         */
        private void onChatNotice(Intent intent) {
            if (myPeerBean == null || chatOpened || !intent.hasExtra(Constant.SER_Chat)) {
                return;
            }
            ZgChatmsgBean message = JSON.parseObject(noticeJson(intent, Constant.SER_Chat), ZgChatMsgUpdateBean.class).body.message;
            if (message != null && !myPeerBean.getId().equals(message.peerid)
                    && ("0".equals(message.topeer) || myPeerBean.getId().equals(message.topeer))) {
                unreadCount++;
                showUnread();
            }
        }
    }
}
