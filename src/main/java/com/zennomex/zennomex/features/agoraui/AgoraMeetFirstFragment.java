/*
 * Lays out the first page of a video meeting: one remote participant's video with a name label and
 * mic and camera-off icons, the local user's video either full size or as a small overlay, and the
 * screen-share layouts, which show a 16:9 share with the speaker beside it in landscape or below
 * it in portrait. The public methods move renderer SurfaceViews between the inflated containers
 * and rebind each VideoCanvas through rtcEngine() of the host activity, cast to
 * AgoraMeetAcitivity. Where a view may still sit in another container it is detached first, since
 * Android lets a view have only one parent. The fields agoraShareBean, agoraSpeakerObj,
 * agoraShareScreenModel, lastAgoViewModel and localAgoViewModel record what is on screen, so
 * agoraUpdatePoraitScreen and agoraUpdateLandScapeScreen can rebuild it after rotation.
 * onCreateView must run before the other methods, because they read the container fields it fills.
 */
package com.zennomex.zennomex.features.agoraui;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.agora.activity.AgoraMeetAcitivity;
import com.zennomex.zennomex.common.zegos.Beans.ZegoSocketSignalResponse;
import com.zennomex.zennomex.common.zegos.Beans.ZgJoinRoomBean;
import com.zennomex.zennomex.common.zegos.Utils.AppLogger;
import com.zennomex.zennomex.common.zegos.activity.ZegoMeetAcitivity;
import com.qiniu.android.utils.StringUtils;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;

/**
 * Holds no engine of its own: every video call goes through getActivity() cast to
 * AgoraMeetAcitivity, so those methods need the fragment attached to that activity.
 */
public class AgoraMeetFirstFragment extends Fragment {
    //第一页上的远端视图
    public LinearLayout lastContainer;
    //自己本地视图
    public LinearLayout ownContainer;
    //自己本地的大视图
    public LinearLayout ownBigContainer;
    //对端名字的容器
    public LinearLayout nametxtContainer;
    //对端名字
    public TextView nameTxt;
    //远端摄像头的关闭状态
    private ImageView lastNoVideoView;
    //远端音频开关状态
    private ImageView lastAudioIcon;

    /**
     * Double-tap window in milliseconds for taps on lastContainer: a second tap that comes less
     * than 300 ms of uptime after the first counts as a double tap.
     */
    private final static long Click_intervalTime = 300;
    /**
     * Static, so every instance of this fragment shares one value. 0 means no first tap is
     * pending; because it is compared with uptime, a tap after a reset to 0 counts as a single tap
     * unless the device booted less than 300 ms ago.
     */
    private static long lastClickTime = 0;

    private ZegoSocketSignalResponse shareBean;
    //本地视图
    private AgoraMeetAcitivity.AgoraUserViewModel localAgoViewModel;
    private TextureView lastTexture;
    private TextureView ownTexture;
    private String TAG = AgoraMeetFirstFragment.class.getSimpleName();

    //共享屏幕容器
    private LinearLayout screenShareContainer;
    /**
     * Landscape share area; while a share with a speaker is shown it holds the sharing user's
     * view, sized 16:9 from the display width minus fixed margins.
     */
    private LinearLayout shareThirdLayout;
    /**
     * Landscape speaker slot beside shareThirdLayout; holds the speaker's view during a share.
     */
    private LinearLayout shareThirdSpeaker;
    /**
     * Portrait speaker slot below screenShareContainer; holds the speaker's view during a share.
     */
    private LinearLayout portraitSpeakerContainer;
    /**
     * Parent of the share layouts; shown when a share starts and hidden when it stops.
     */
    private RelativeLayout screenShareParent;
    //背景图片
    private ImageView screenShareBack;


    /**
     * Receives single taps and double taps on the remote view; when it is null, taps only update
     * the tap timer.
     */
    public ZegoMeetFirstFragmentListener zegoMeetFirstFragmentListener;

    /**
     * Non-null from agoraStartScreenShare until agoraStopScreenShare; both rotation methods test
     * it to choose between the share layouts and the normal remote-plus-local layout.
     */
    private ZegoSocketSignalResponse agoraShareBean;
    /**
     * Remote user whose view is in lastContainer; set by addAgoraNewLastRemoteViewModel, cleared
     * by agoraUpdateLocalView, and passed to remoteVideoPress on a double tap.
     */
    private AgoraMeetAcitivity.AgoraUserViewModel lastAgoViewModel;

    /**
     * Speaker shown next to or below the share; null when a share runs without a speaker and after
     * the share stops.
     */
    private AgoraMeetAcitivity.AgoraUserViewModel agoraSpeakerObj;
    /**
     * User whose surfaceView carries the shared screen; kept across agoraStartScreenShare calls
     * that pass no share user, and cleared by agoraStopScreenShare.
     */
    private AgoraMeetAcitivity.AgoraUserViewModel agoraShareScreenModel;

    private ZegoMeetAcitivity.StreamidAndViewModel speakerObj;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.meet_firstview, null);

        // Every public method below reads these container fields, so they should be called only
        // after this view exists.
        ownBigContainer = view.findViewById(R.id.ownBigView_container);

        lastContainer = view.findViewById(R.id.last_view_conatner);

        ownContainer = view.findViewById(R.id.own_view_contaner);

        nametxtContainer = view.findViewById(R.id.nametextContainer);

        lastNoVideoView = view.findViewById(R.id.lastview_novideo);

        lastAudioIcon = view.findViewById(R.id.last_audioIcon);

        // The camera-off icon and the name label stay hidden until addAgoraNewLastRemoteViewModel
        // places a remote user.
        lastNoVideoView.setVisibility(View.INVISIBLE);

        nameTxt = view.findViewById(R.id.nametext);
        nameTxt.setText("");
        nametxtContainer.setVisibility(View.INVISIBLE);



        if (lastContainer == null) {
            AppLogger.getInstance().i(AgoraMeetFirstFragment.class, "视图信息 : %s", "远程视图容器为空");
        }

        if (lastContainer != null || ownContainer != null) {
            AppLogger.getInstance().i(AgoraMeetFirstFragment.class, "视图信息 : %s", "视图有了");
        }

        screenShareParent = view.findViewById(R.id.screenShareParent);


        //背景图片
        screenShareBack = view.findViewById(R.id.screenShareBg);

        //共享屏幕的三分屏演讲者视图
        shareThirdSpeaker = view.findViewById(R.id.screenThirdSpeaker);

        shareThirdLayout = view.findViewById(R.id.shareThirdLayout);

        //共享屏幕的容器
        screenShareContainer = view.findViewById(R.id.screenShareContainer);

        //竖屏后演讲者的视图
        portraitSpeakerContainer = view.findViewById(R.id.portraitSpeaker);

        // Sizes the full-width share area to 16:9 from the display width. For example, 1080 px
        // gives 1080 / 16 × 9 = 607.5, cast to a height of 607. The area stays hidden until a
        // share starts.
        if (screenShareContainer != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            screenShareContainer.getLayoutParams().width = (int) (screenWidth * 1.0);
            screenShareContainer.getLayoutParams().height = (int) (screenWidth * 1.0 / 16 * 9);
            screenShareContainer.requestLayout();
            screenShareContainer.setVisibility(View.INVISIBLE);
        }
        // Uses the width already in this layout's params, which is a pixel size only when the
        // layout file gives a fixed width; agoraStartScreenShare and agoraUpdateLandScapeScreen
        // set width and height again before showing it.
        if (shareThirdLayout != null) {
            int screenWidth = shareThirdLayout.getLayoutParams().width;
            shareThirdLayout.getLayoutParams().height = (int) (screenWidth * 1.0 / 16 * 9);
            shareThirdLayout.requestLayout();
            shareThirdLayout.setVisibility(View.INVISIBLE);
        }
        if (lastContainer != null) {
            // Separates single taps from double taps. A tap at uptime 1000 with no tap pending
            // gives an interval of 1000, so firstFragmentClick fires and 1000 is stored. A tap at
            // 1200 gives 200, inside the 300 ms window, so remoteVideoPress fires. The first tap
            // of a pair still fires firstFragmentClick, because nothing waits to see whether a
            // second tap follows.
            lastContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long curClickTime = SystemClock.uptimeMillis();
                    long clickInterval = curClickTime - lastClickTime;
                    if (clickInterval < Click_intervalTime) {
                        if (zegoMeetFirstFragmentListener != null && lastAgoViewModel != null) {
                            zegoMeetFirstFragmentListener.remoteVideoPress(lastAgoViewModel);
                        }
                        // Resetting to 0 stops a third quick tap from counting as another double
                        // tap; a tap at uptime 1350 then has an interval of 1350.
                        lastClickTime = 0;
                        return;
                    }
                    if (zegoMeetFirstFragmentListener != null) {
                        zegoMeetFirstFragmentListener.firstFragmentClick();
                    }
                    lastClickTime = curClickTime;
                }
            });
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Shows a started screen share. shareBean becomes the stored share state, bean supplies
     * background image addresses, agoraUserViewModel is the speaker or null, and agoraShareUser is
     * the sharing user, or null to keep the one stored before. With a speaker, the share appears
     * only when shareBean has a non-empty ShareStreamId and is laid out for the current
     * orientation; with a speaker and no id, only the stored speaker changes. Without a speaker,
     * shareBean and its body must be non-null, because ShareStreamId is read without checks.
     */
    public void agoraStartScreenShare(ZegoSocketSignalResponse shareBean, ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> agoraUserViewModelArrayList, ZgJoinRoomBean bean, AgoraMeetAcitivity.AgoraUserViewModel agoraUserViewModel, AgoraMeetAcitivity.AgoraUserViewModel agoraShareUser) {

        Log.e(TAG, "第一页开始加载分享视图");

        // Stored before any check, so the rotation methods treat a share as active even when this
        // call ends up showing nothing.
        agoraShareBean = shareBean;

        //如果当前的视图有课件和演讲者,使用最新的数据
        if (agoraUserViewModel != null) {
            agoraSpeakerObj = agoraUserViewModel;


            if (shareBean != null && !StringUtils.isNullOrEmpty(shareBean.body.BODY.ShareStreamId)) {
                if (agoraShareUser != null) {
                    agoraShareScreenModel = agoraShareUser;

                }

                // The parent and the background are shown first; the portrait branch hides the
                // background again.
                screenShareParent.setVisibility(View.VISIBLE);
                screenShareBack.setVisibility(View.VISIBLE);
                Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
                int ori = mConfiguration.orientation; //获取屏幕方向
                // Landscape puts the share in shareThirdLayout, the speaker in shareThirdSpeaker
                // and the room background behind them, and hides the full-width
                // screenShareContainer.
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {

                    screenShareContainer.setVisibility(View.INVISIBLE);

                    //横屏要显示背景图片
                    screenShareBack.setVisibility(View.VISIBLE);

                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                    int screenWidth = dm.widthPixels;
                    // Subtracts 170 px of fixed margins from the display width and keeps 16:9. For
                    // example, 2340 px gives a width of 2170 and a height of 2170 × 9 / 16 =
                    // 1220.625, cast to 1220.
                    int layoutChangeWidth = screenWidth - 10 - 120 - 40;

                    shareThirdLayout.getLayoutParams().width = layoutChangeWidth;
                    shareThirdLayout.getLayoutParams().height = (int) (layoutChangeWidth * 1.0 / 16 * 9);
                    Log.e(TAG, "拿到的三分屏宽度" + shareThirdLayout.getLayoutParams().width);
                    Log.e(TAG, "拿到的三分屏高度" + shareThirdLayout.getLayoutParams().height);
                    shareThirdLayout.requestLayout();
                    // Each container holds one video at a time, so removing the child at index 0
                    // clears it.
                    if (shareThirdLayout.getChildCount() > 0) {
                        shareThirdLayout.removeViewAt(0);
                    }

                    if (agoraShareScreenModel != null) {

                        // Detaches the sharing user's view from its container and drops that
                        // user's entry from the passed list, so the speaker search below cannot
                        // match it. The break is required: changing the list inside a for-each
                        // loop and then continuing would throw ConcurrentModificationException.
                        for (AgoraMeetAcitivity.AgoraUserViewModel vvObj : agoraUserViewModelArrayList) {
                            if (vvObj.uid == agoraShareScreenModel.uid && vvObj.surfaceView != null && vvObj.surfaceView.getParent() != null) {
                                ((ViewGroup) vvObj.surfaceView.getParent()).removeView(vvObj.surfaceView);

                                vvObj.surfaceView = null;
                                agoraUserViewModelArrayList.remove(vvObj);
                                break;
                            }
                        }

                    }
                    LinearLayout.LayoutParams shareLarge = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Fills the share area with the sharing user's view, asks the engine for
                    // stream type 0 for that uid, and binds its canvas so the stream renders into
                    // the view in its new place.
                    if (agoraShareScreenModel != null && agoraShareScreenModel.surfaceView != null) {

                        agoraShareScreenModel.surfaceView.setLayoutParams(shareLarge);
                        shareThirdLayout.addView(agoraShareScreenModel.surfaceView);

                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().setRemoteVideoStreamType(agoraShareScreenModel.uid, 0);
                            if (agoraShareScreenModel.agoraVideoCanvas != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(agoraShareScreenModel.agoraVideoCanvas);
                            }
                        }
                    }

                    shareThirdLayout.setVisibility(View.VISIBLE);


                    //第二个加载演讲者的布局
                    String speakerUid = String.valueOf(agoraUserViewModel.uid);
                    if (!StringUtils.isNullOrEmpty(speakerUid)) {

                        // Unlike the share loop above, this loop keeps the list entry; only the
                        // view leaves its old container.
                        for (AgoraMeetAcitivity.AgoraUserViewModel vvObj : agoraUserViewModelArrayList) {
                            if (vvObj.uid == agoraUserViewModel.uid && vvObj.surfaceView != null && vvObj.surfaceView.getParent() != null) {
                                ((ViewGroup) vvObj.surfaceView.getParent()).removeView(vvObj.surfaceView);
                                break;
                            }
                        }

                        LinearLayout.LayoutParams largeParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        //先将视图移除
                        if (agoraUserViewModel.surfaceView != null && agoraUserViewModel.surfaceView.getParent() != null) {
                            ((ViewGroup) agoraUserViewModel.surfaceView.getParent()).removeView(agoraUserViewModel.surfaceView);
                        }

                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {

                            // A renderer view is created and placed only when the engine exists;
                            // without an engine the speaker slot is shown empty.
                            if (agoraUserViewModel.surfaceView == null) {

                                agoraUserViewModel.surfaceView = ((AgoraMeetAcitivity) getActivity()).rtcEngine().CreateRendererView(getActivity().getApplicationContext());
                            }


                            agoraUserViewModel.surfaceView.setLayoutParams(largeParams);
                            if (shareThirdSpeaker.getChildCount() > 0) {
                                shareThirdSpeaker.removeViewAt(0);
                            }
                            shareThirdSpeaker.addView(agoraUserViewModel.surfaceView);
                            // Removes any background drawable, which on a SurfaceView would be
                            // drawn over the video.
                            agoraUserViewModel.surfaceView.setBackground(null);

                            if (agoraUserViewModel.agoraVideoCanvas != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(agoraUserViewModel.agoraVideoCanvas);
                            }

                        }
                        shareThirdSpeaker.setVisibility(View.VISIBLE);

                    }

                    // In landscape the room's lessonsbg image is loaded into the background with
                    // Glide and shown.
                    if (bean != null && bean.room != null && !StringUtils.isNullOrEmpty(bean.room.lessonsbg)) {
                        //加载背景图片
                        Log.e(TAG, "设置背景图片");
                        Glide.with(getActivity()).load(bean.room.lessonsbg).into(screenShareBack);
                        screenShareBack.setVisibility(View.VISIBLE);

                    }

                } else if (ori == Configuration.ORIENTATION_PORTRAIT) {

                    // The remote user's view leaves lastContainer here. It returns when a new
                    // remote view is placed, or when a rotation method runs after the share state
                    // has been cleared.
                    if (lastContainer.getChildCount() > 0) {
                        lastContainer.removeView(lastContainer.getChildAt(0));

                    }
                    lastContainer.setVisibility(View.INVISIBLE);
                    screenShareParent.setVisibility(View.VISIBLE);
                    Log.e(TAG, "三分屏竖屏分享开始显示");
                    //添加分享的视图
                    screenShareBack.setVisibility(View.INVISIBLE);
                    shareThirdLayout.setVisibility(View.INVISIBLE);
                    shareThirdSpeaker.setVisibility(View.INVISIBLE);

                    if (screenShareContainer.getChildCount() > 0) {
                        screenShareContainer.removeViewAt(0);
                    }

                    // Same detach and list removal as in landscape, except that the entry's
                    // surfaceView is not cleared.
                    if (agoraShareScreenModel != null) {

                        for (AgoraMeetAcitivity.AgoraUserViewModel vvObj : agoraUserViewModelArrayList) {

                            if (vvObj.uid == agoraShareScreenModel.uid && vvObj.surfaceView != null && vvObj.surfaceView.getParent() != null) {
                                ((ViewGroup) vvObj.surfaceView.getParent()).removeView(vvObj.surfaceView);
                                agoraUserViewModelArrayList.remove(vvObj);
                                break;
                            }
                        }

                    }


                    LinearLayout.LayoutParams shareLarge = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // agoraShareScreenModel must be set, by this call or an earlier one, because
                    // its fields are read here without a null check.
                    if (agoraShareScreenModel.surfaceView != null) {
                        agoraShareScreenModel.surfaceView.setLayoutParams(shareLarge);
                        screenShareContainer.addView(agoraShareScreenModel.surfaceView);

                        // Unlike landscape, no stream type is requested here; only the canvas is
                        // bound again.
                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                            if (agoraShareScreenModel.agoraVideoCanvas != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(agoraShareScreenModel.agoraVideoCanvas);
                            }
                        }
                    }

                    screenShareContainer.setVisibility(View.VISIBLE);


                    //设置演讲者的视图
                    String speakerUid = String.valueOf(agoraUserViewModel.uid);
                    if (!StringUtils.isNullOrEmpty(speakerUid)) {

                        for (AgoraMeetAcitivity.AgoraUserViewModel vvObj : agoraUserViewModelArrayList) {
                            if (vvObj.uid == agoraUserViewModel.uid && vvObj.surfaceView != null && vvObj.surfaceView.getParent() != null) {
                                ((ViewGroup) vvObj.surfaceView.getParent()).removeView(vvObj.surfaceView);
                                break;
                            }
                        }

                        LinearLayout.LayoutParams largeParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        //先将视图移除
                        if (agoraUserViewModel.surfaceView != null && agoraUserViewModel.surfaceView.getParent() != null) {
                            ((ViewGroup) agoraUserViewModel.surfaceView.getParent()).removeView(agoraUserViewModel.surfaceView);
                        }

                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {

                            if (agoraUserViewModel.surfaceView == null) {

                                agoraUserViewModel.surfaceView = ((AgoraMeetAcitivity) getActivity()).rtcEngine().CreateRendererView(getActivity().getApplicationContext());
                            }


                            agoraUserViewModel.surfaceView.setLayoutParams(largeParams);
                            if (portraitSpeakerContainer.getChildCount() > 0) {
                                portraitSpeakerContainer.removeViewAt(0);
                            }
                            portraitSpeakerContainer.addView(agoraUserViewModel.surfaceView);
                            agoraUserViewModel.surfaceView.setBackground(null);

                            if (agoraUserViewModel.agoraVideoCanvas != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(agoraUserViewModel.agoraVideoCanvas);
                            }

                        }
                        portraitSpeakerContainer.setVisibility(View.VISIBLE);
                    }

                    // In portrait the lessonsbg image is still loaded, but the background stays
                    // hidden; agoraUpdateLandScapeScreen later only makes it visible and does not
                    // load it again.
                    if (bean != null && bean.room != null && !StringUtils.isNullOrEmpty(bean.room.lessonsbg)) {
                        //加载背景图片
                        Log.e(TAG, "设置背景图片");
                        Glide.with(getActivity()).load(bean.room.lessonsbg).into(screenShareBack);

                        screenShareBack.setVisibility(View.INVISIBLE);
                    }

                }

            }


        } else {

            // No speaker: the stored speaker is cleared, the portrait speaker slot is hidden, and
            // the share is shown alone.
            agoraSpeakerObj = null;

            portraitSpeakerContainer.setVisibility(View.INVISIBLE);

            //演讲者为空,屏幕分享中
            if (!StringUtils.isNullOrEmpty(shareBean.body.BODY.ShareStreamId)) {
                //设置背景图片
                screenShareParent.setVisibility(View.VISIBLE);
                shareThirdSpeaker.setVisibility(View.INVISIBLE);
                shareThirdLayout.setVisibility(View.INVISIBLE);
                //共享的时候先把之前的视图移除
                if (screenShareContainer.getChildCount() > 0) {
                    screenShareContainer.removeViewAt(0);
                }
                screenShareBack.setVisibility(View.VISIBLE);

                // Without a speaker the room's defaultbg image is used instead of lessonsbg; the
                // address is logged even when it is empty.
                if (bean != null && bean.room != null) {
                    Log.e(TAG, "拿到的背景图片为" + bean.room.defaultbg);
                    if (!StringUtils.isNullOrEmpty(bean.room.defaultbg)) {
                        Glide.with(getActivity()).load(bean.room.defaultbg).into(screenShareBack);
                    }
                }
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;

                Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息

                if (agoraShareUser != null) {
                    agoraShareScreenModel = agoraShareUser;
                }

                // Same detach and list removal as above; the break again avoids
                // ConcurrentModificationException.
                if (agoraShareScreenModel != null) {

                    for (AgoraMeetAcitivity.AgoraUserViewModel vvObj : agoraUserViewModelArrayList) {
                        if (vvObj.uid == agoraShareScreenModel.uid && vvObj.surfaceView != null && vvObj.surfaceView.getParent() != null) {
                            ((ViewGroup) vvObj.surfaceView.getParent()).removeView(vvObj.surfaceView);
                            agoraUserViewModelArrayList.remove(vvObj);
                            break;
                        }
                    }
                }


                int ori = mConfiguration.orientation; //获取屏幕方向
                // Landscape uses 75% of the display width with integer division. For example, 2340
                // px gives a width of 1755, then 1755 / 16 = 109 and 109 × 9 = 981 px high.
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {

                    int changeWidth = (int) (screenWidth * 0.75);

                    Log.e(TAG, "开始更改横屏宽为" + changeWidth);
                    screenShareContainer.getLayoutParams().width = changeWidth;
                    screenShareContainer.getLayoutParams().height = changeWidth / 16 * 9;
                    screenShareContainer.requestLayout();
                    //横屏显示背景画面
                    screenShareBack.setVisibility(View.VISIBLE);


                } else if (ori == Configuration.ORIENTATION_PORTRAIT) {

                    // Portrait uses the full width. For example, 1080 px gives 1080 / 16 = 67 and
                    // 67 × 9 = 603 px high, slightly less than the 607 set in onCreateView, whose
                    // arithmetic keeps the fraction until the final cast.
                    int changeWidth = screenWidth;

                    Log.e(TAG, "开始更改为竖屏的宽度为" + changeWidth);
                    screenShareContainer.getLayoutParams().width = changeWidth;
                    screenShareContainer.getLayoutParams().height = changeWidth / 16 * 9;
                    screenShareContainer.requestLayout();

                    screenShareBack.setVisibility(View.INVISIBLE);


                }

                LinearLayout.LayoutParams shareLarge = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // agoraShareScreenModel must be set by now; the share area is shown only when that
                // model has a view.
                if (agoraShareScreenModel.surfaceView != null) {
                    agoraShareScreenModel.surfaceView.setLayoutParams(shareLarge);
                    screenShareContainer.addView(agoraShareScreenModel.surfaceView);

                    if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                        ((AgoraMeetAcitivity) getActivity()).rtcEngine().setRemoteVideoStreamType(agoraShareScreenModel.uid, 0);
                        if (agoraShareScreenModel.agoraVideoCanvas != null) {
                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(agoraShareScreenModel.agoraVideoCanvas);
                        }
                    }

                    screenShareContainer.setVisibility(View.VISIBLE);

                }
            }
        }
    }


    /**
     * Rebuilds the page for portrait from the stored state. During a share with a speaker, the
     * share goes full width in screenShareContainer and the speaker goes below it; during a share
     * without a speaker, only the share area is resized and the background hidden. With no share
     * and a stored remote user, the remote view goes back into lastContainer and the local view
     * into the small ownContainer. With no share and no remote user, nothing changes.
     */
    public void agoraUpdatePoraitScreen() {

        Log.e(TAG, "开始调整竖屏数据");

        if (agoraShareBean != null) {

            //显示课件竖屏时候的视图,演讲者视图放到共享屏幕的视图下面
            if (agoraSpeakerObj != null) {

                // Both share containers are emptied and the share view is detached before being
                // placed again, so it can move out of the landscape layout.
                if (agoraShareScreenModel != null) {

                    if (screenShareContainer.getChildCount() > 0) {
                        screenShareContainer.removeViewAt(0);
                    }

                    if (shareThirdSpeaker.getChildCount() > 0) {
                        shareThirdSpeaker.removeViewAt(0);
                    }
                    if (agoraShareScreenModel.surfaceView != null && agoraShareScreenModel.surfaceView.getParent() != null) {
                        ((ViewGroup) agoraShareScreenModel.surfaceView.getParent()).removeView(agoraShareScreenModel.surfaceView);
                    }

                    // Resizing needs the activity for display metrics, so it is skipped while the
                    // fragment is detached.
                    if (getActivity() != null) {
                        DisplayMetrics dm = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int screenWidth = dm.widthPixels;

                        int changeWidth = screenWidth;

                        Log.e(TAG, "开始更改竖屏的宽度为" + changeWidth);
                        screenShareContainer.getLayoutParams().width = changeWidth;
                        screenShareContainer.getLayoutParams().height = changeWidth / 16 * 9;
                        screenShareContainer.requestLayout();

                    }

                    LinearLayout.LayoutParams shareLarge = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    // The share view goes into the full-width area, and only its canvas is bound
                    // again.
                    if (agoraShareScreenModel.surfaceView != null) {
                        agoraShareScreenModel.surfaceView.setLayoutParams(shareLarge);
                        screenShareContainer.addView(agoraShareScreenModel.surfaceView);

                        if (getActivity() != null && ((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                            if (agoraShareScreenModel.agoraVideoCanvas != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(agoraShareScreenModel.agoraVideoCanvas);
                            }
                        }
                    }

                    shareThirdLayout.setVisibility(View.INVISIBLE);
                    screenShareContainer.setVisibility(View.VISIBLE);
                    screenShareBack.setVisibility(View.INVISIBLE);

                    // The speaker moves from the landscape slot into portraitSpeakerContainer;
                    // muteRemoteVideoStream with false asks the engine to keep receiving the
                    // speaker's video.
                    if (portraitSpeakerContainer.getChildCount() > 0) {
                        portraitSpeakerContainer.removeViewAt(0);
                    }

                    LinearLayout.LayoutParams largeParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    if (agoraSpeakerObj.surfaceView != null && agoraSpeakerObj.surfaceView.getParent() != null) {
                        ((ViewGroup) agoraSpeakerObj.surfaceView.getParent()).removeView(agoraSpeakerObj.surfaceView);
                    }


                    if (agoraSpeakerObj.surfaceView != null) {
                        agoraSpeakerObj.surfaceView.setLayoutParams(largeParams);
                        Log.e(TAG, "演讲者视图调整");
                        portraitSpeakerContainer.addView(agoraSpeakerObj.surfaceView);
                        agoraSpeakerObj.surfaceView.setBackground(null);

                        if (getActivity() != null && ((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(agoraSpeakerObj.uid, false);
                            if (agoraSpeakerObj.agoraVideoCanvas != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(agoraSpeakerObj.agoraVideoCanvas);
                            }

                        }

                    }


                    portraitSpeakerContainer.setVisibility(View.VISIBLE);
                } else {

                    // Share with a speaker but no sharing user: only the layout is switched, and
                    // the portrait speaker slot is shown as it is.
                    if (getActivity() != null) {
                        DisplayMetrics dm = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int screenWidth = dm.widthPixels;

                        int changeWidth = screenWidth;

                        Log.e(TAG, "开始更改为竖屏的宽度为" + changeWidth);
                        screenShareContainer.getLayoutParams().width = changeWidth;
                        screenShareContainer.getLayoutParams().height = changeWidth / 16 * 9;
                        screenShareContainer.requestLayout();

                        shareThirdLayout.setVisibility(View.INVISIBLE);
                        screenShareContainer.setVisibility(View.VISIBLE);
                        screenShareBack.setVisibility(View.INVISIBLE);
                        portraitSpeakerContainer.setVisibility(View.VISIBLE);
                    }
                }
                // In both share-with-speaker cases the landscape speaker slot is hidden.
                shareThirdSpeaker.setVisibility(View.INVISIBLE);

            } else {

                // Share without a speaker: the share view already sits in screenShareContainer, so
                // only its size changes.
                if (getActivity() != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;

                    int changeWidth = screenWidth;

                    Log.e(TAG, "开始更改为竖屏的宽度为" + changeWidth);
                    screenShareContainer.getLayoutParams().width = changeWidth;
                    screenShareContainer.getLayoutParams().height = changeWidth / 16 * 9;
                    screenShareContainer.requestLayout();


                    screenShareBack.setVisibility(View.INVISIBLE);

                    portraitSpeakerContainer.setVisibility(View.INVISIBLE);
                }

            }


        } else {
            // No share: restores the normal layout, with the remote user in lastContainer and the
            // local user in the small ownContainer.
            if (lastAgoViewModel != null) {

                // Takes the Android major version from the release string: "8.1.0" splits on the
                // escaped dot into 8, 1 and 0 and gives 8, while "9" gives 9. The dot is escaped
                // because split takes a regular expression, in which a bare dot matches every
                // character. A major part that is not all digits makes Integer.parseInt throw
                // NumberFormatException.
                String version = Build.VERSION.RELEASE;
                String[] verstrs = null;
                if (null == version || version.length() <= 0) {
                    version = null;
                } else if (null != (verstrs = version.split("\\."))
                        && verstrs.length > 0) {
                    version = verstrs[0];
                }
                if (version != null) {
                    int versionInt = Integer.parseInt(version);
                    Log.e(TAG, "当前系统的版本" + Build.VERSION.RELEASE);
                    // On major version 9 or above the remote view is placed before the local one;
                    // below 9 the local view goes in first, and ownContainer is then brought in
                    // front of the remote view.
                    if (versionInt >= 9) {

                        lastContainer.setVisibility(View.VISIBLE);
                        if (lastContainer.getChildCount() > 0) {
                            lastContainer.removeView(lastContainer.getChildAt(0));
                        }
                        if (lastAgoViewModel.surfaceView != null) {

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            if (lastAgoViewModel.surfaceView.getParent() != null) {
                                ((ViewGroup) lastAgoViewModel.surfaceView.getParent()).removeView(lastAgoViewModel.surfaceView);
                            }

                            lastAgoViewModel.surfaceView.setLayoutParams(layoutParams);
                            lastContainer.addView(lastAgoViewModel.surfaceView);
                            lastAgoViewModel.surfaceView.setBackground(null);
                            if (lastAgoViewModel.agoraVideoCanvas != null && getActivity() != null && ((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(lastAgoViewModel.agoraVideoCanvas);
                            }
                        }
                        // The small local view is placed again, and the preview is started before
                        // the canvas is given to setupLocalVideo.
                        if (localAgoViewModel != null && localAgoViewModel.surfaceView != null) {

                            ownContainer.setVisibility(View.VISIBLE);

                            if (ownContainer.getChildCount() > 0) {
                                ownContainer.removeView(ownContainer.getChildAt(0));
                            }

                            LinearLayout.LayoutParams largeParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            if (localAgoViewModel.surfaceView.getParent() != null) {
                                ((ViewGroup) localAgoViewModel.surfaceView.getParent()).removeView(localAgoViewModel.surfaceView);
                            }

                            localAgoViewModel.surfaceView.setLayoutParams(largeParams);
                            ownContainer.addView(localAgoViewModel.surfaceView);
                            localAgoViewModel.surfaceView.setBackground(null);
                            if (getActivity() != null && ((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().startPreview();
                            }
                            if (localAgoViewModel.agoraVideoCanvas != null) {
                                // The engine's fit mode, so the whole local frame
                                // is shown inside the small view.
                                localAgoViewModel.agoraVideoCanvas.renderMode = VideoCanvas.RENDER_MODE_FIT;
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupLocalVideo(localAgoViewModel.agoraVideoCanvas);
                            }
                        }

                    } else {

                        if (localAgoViewModel != null && localAgoViewModel.surfaceView != null) {
                            ownContainer.setVisibility(View.VISIBLE);

                            if (ownContainer.getChildCount() > 0) {
                                ownContainer.removeView(ownContainer.getChildAt(0));
                            }

                            LinearLayout.LayoutParams largeParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            if (localAgoViewModel.surfaceView.getParent() != null) {
                                ((ViewGroup) localAgoViewModel.surfaceView.getParent()).removeView(localAgoViewModel.surfaceView);
                            }

                            localAgoViewModel.surfaceView.setLayoutParams(largeParams);
                            ownContainer.addView(localAgoViewModel.surfaceView);
                            localAgoViewModel.surfaceView.setBackground(null);
                            if (getActivity() != null && ((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().startPreview();
                            }
                            if (localAgoViewModel.agoraVideoCanvas != null) {
                                localAgoViewModel.agoraVideoCanvas.renderMode = VideoCanvas.RENDER_MODE_FIT;
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupLocalVideo(localAgoViewModel.agoraVideoCanvas);
                            }
                        }

                        lastContainer.setVisibility(View.VISIBLE);
                        if (lastContainer.getChildCount() > 0) {
                            lastContainer.removeView(lastContainer.getChildAt(0));
                        }
                        if (lastAgoViewModel.surfaceView != null) {
                            Log.e(TAG, "第一页远端视图开始调整");
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            if (lastAgoViewModel.surfaceView.getParent() != null && getActivity() != null && ((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                ((ViewGroup) lastAgoViewModel.surfaceView.getParent()).removeView(lastAgoViewModel.surfaceView);
                            }

                            lastAgoViewModel.surfaceView.setLayoutParams(layoutParams);
                            lastContainer.addView(lastAgoViewModel.surfaceView);
                            lastAgoViewModel.surfaceView.setBackground(null);
                            // Keeps the small local view drawn above the remote view that was just
                            // added.
                            if (ownContainer != null) {
                                ownContainer.bringToFront();
                            }
                            if (lastAgoViewModel.agoraVideoCanvas != null && getActivity() != null && ((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {

                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(lastAgoViewModel.agoraVideoCanvas);
                            }
                        }
                    }
                }


            }
        }

    }

    /**
     * Rebuilds the page for landscape from the stored state. A share with a speaker goes into
     * shareThirdLayout, with the speaker in shareThirdSpeaker; a share without a speaker resizes
     * screenShareContainer to 75% of the width and shows the background; with no share, the remote
     * view and the small local view are restored. The portrait speaker slot is hidden first in
     * every case.
     */
    public void agoraUpdateLandScapeScreen() {

        Log.e(TAG, "开始调整横屏数据");

        portraitSpeakerContainer.setVisibility(View.INVISIBLE);
        if (agoraShareBean != null) {

            //显示课件横屏时候的视图,演讲者视图放到三分屏的演讲者位置
            if (agoraSpeakerObj != null) {

                if (agoraShareScreenModel != null) {
                    //显示背景图片
                    screenShareBack.setVisibility(View.VISIBLE);

                    if (shareThirdLayout != null && shareThirdLayout.getChildCount() > 0) {
                        shareThirdLayout.removeViewAt(0);
                    }

                    LinearLayout.LayoutParams largeParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    if (agoraShareScreenModel.surfaceView != null && agoraShareScreenModel.surfaceView.getParent() != null) {
                        ((ViewGroup) agoraShareScreenModel.surfaceView.getParent()).removeView(agoraShareScreenModel.surfaceView);
                    }

                    if (getActivity() != null) {
                        DisplayMetrics dm = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int screenWidth = dm.widthPixels;

                        // Same margins as in agoraStartScreenShare: 2340 px wide gives a layout of
                        // 2170 by 1220 px.
                        int layoutChangeWidth = screenWidth - 10 - 120 - 40;

                        shareThirdLayout.getLayoutParams().width = layoutChangeWidth;
                        shareThirdLayout.getLayoutParams().height = (int) (layoutChangeWidth * 1.0 / 16 * 9);
                        Log.e(TAG, "拿到的三分屏宽度" + shareThirdLayout.getLayoutParams().width);
                        Log.e(TAG, "拿到的三分屏高度" + shareThirdLayout.getLayoutParams().height);
                        shareThirdLayout.requestLayout();
                    }

                    if (agoraShareScreenModel.surfaceView != null) {
                        agoraShareScreenModel.surfaceView.setLayoutParams(largeParams);
                        shareThirdLayout.addView(agoraShareScreenModel.surfaceView);
                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                            if (agoraShareScreenModel.agoraVideoCanvas != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(agoraShareScreenModel.agoraVideoCanvas);
                            }
                        }
                    }

                    // The full-width portrait area is hidden, so only the landscape pair is
                    // visible.
                    screenShareContainer.setVisibility(View.INVISIBLE);
                    shareThirdLayout.setVisibility(View.VISIBLE);
                } else {
                    // Without a sharing user, the landscape area and the background are shown with
                    // no share video.
                    screenShareContainer.setVisibility(View.INVISIBLE);
                    shareThirdLayout.setVisibility(View.VISIBLE);
                    screenShareBack.setVisibility(View.VISIBLE);
                }

                if (shareThirdSpeaker.getChildCount() > 0) {
                    shareThirdSpeaker.removeViewAt(0);
                }
                if (agoraSpeakerObj.surfaceView != null && agoraSpeakerObj.surfaceView.getParent() != null) {
                    ((ViewGroup) agoraSpeakerObj.surfaceView.getParent()).removeView(agoraSpeakerObj.surfaceView);
                }

                //设置第二视图为演讲者
                LinearLayout.LayoutParams largeParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (agoraSpeakerObj.surfaceView != null) {
                    agoraSpeakerObj.surfaceView.setLayoutParams(largeParams);
                    Log.e(TAG, "演讲者视图调整");
                    shareThirdSpeaker.addView(agoraSpeakerObj.surfaceView);
                    agoraSpeakerObj.surfaceView.setBackground(null);

                    // Resumes receiving the speaker's video and binds its canvas to the view in
                    // its new slot.
                    if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                        ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(agoraSpeakerObj.uid, false);
                        if (agoraSpeakerObj.agoraVideoCanvas != null) {
                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(agoraSpeakerObj.agoraVideoCanvas);
                        }
                    }

                }

                shareThirdSpeaker.setVisibility(View.VISIBLE);
            } else {

                if (getActivity() != null) {

                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;

                    // For example, 2340 px gives a width of 1755 and a height of 1755 / 16 × 9 =
                    // 981 with integer division.
                    int changeWidth = (int) (screenWidth * 0.75);

                    Log.e(TAG, "开始更改为横屏的宽度为" + changeWidth);
                    screenShareContainer.getLayoutParams().width = changeWidth;
                    screenShareContainer.getLayoutParams().height = changeWidth / 16 * 9;
                    screenShareContainer.requestLayout();
                    screenShareBack.setVisibility(View.VISIBLE);
                }
            }


        } else {
            // No share: the same major-version split as in agoraUpdatePoraitScreen picks the order
            // in which the remote and local views are placed.
            if (lastAgoViewModel != null) {

                String version = Build.VERSION.RELEASE;
                String[] verstrs = null;
                if (null == version || version.length() <= 0) {
                    version = null;
                } else if (null != (verstrs = version.split("\\."))
                        && verstrs.length > 0) {
                    version = verstrs[0];
                }
                if (version != null) {
                    int versionInt = Integer.parseInt(version);
                    Log.e(TAG, "当前系统的版本" + Build.VERSION.RELEASE);
                    if (versionInt >= 9) {

                        lastContainer.setVisibility(View.VISIBLE);
                        if (lastContainer.getChildCount() > 0) {
                            lastContainer.removeView(lastContainer.getChildAt(0));
                        }
                        if (lastAgoViewModel.surfaceView != null) {

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            if (lastAgoViewModel.surfaceView.getParent() != null) {
                                ((ViewGroup) lastAgoViewModel.surfaceView.getParent()).removeView(lastAgoViewModel.surfaceView);
                            }

                            lastAgoViewModel.surfaceView.setLayoutParams(layoutParams);
                            lastContainer.addView(lastAgoViewModel.surfaceView);
                            lastAgoViewModel.surfaceView.setBackground(null);
                            // This branch calls rtcEngine() without a null check, so it needs the
                            // activity attached and its engine created.
                            if (lastAgoViewModel.agoraVideoCanvas != null) {

                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(lastAgoViewModel.agoraVideoCanvas);
                            }
                        }
                        if (localAgoViewModel != null && localAgoViewModel.surfaceView != null) {

                            ownContainer.setVisibility(View.VISIBLE);

                            if (ownContainer.getChildCount() > 0) {
                                ownContainer.removeView(ownContainer.getChildAt(0));
                            }

                            LinearLayout.LayoutParams largeParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            if (localAgoViewModel.surfaceView.getParent() != null) {
                                ((ViewGroup) localAgoViewModel.surfaceView.getParent()).removeView(localAgoViewModel.surfaceView);
                            }

                            localAgoViewModel.surfaceView.setLayoutParams(largeParams);

                            ownContainer.addView(localAgoViewModel.surfaceView);
                            localAgoViewModel.surfaceView.setBackground(null);

                            //预览
                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().startPreview();
                            if (localAgoViewModel.agoraVideoCanvas != null) {
                                localAgoViewModel.agoraVideoCanvas.renderMode = VideoCanvas.RENDER_MODE_FIT;
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupLocalVideo(localAgoViewModel.agoraVideoCanvas);
                            }
                        }

                    } else {
                        if (localAgoViewModel != null && localAgoViewModel.surfaceView != null) {

                            ownContainer.setVisibility(View.VISIBLE);

                            if (ownContainer.getChildCount() > 0) {
                                ownContainer.removeView(ownContainer.getChildAt(0));
                            }

                            LinearLayout.LayoutParams largeParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            if (localAgoViewModel.surfaceView.getParent() != null) {
                                ((ViewGroup) localAgoViewModel.surfaceView.getParent()).removeView(localAgoViewModel.surfaceView);
                            }

                            localAgoViewModel.surfaceView.setLayoutParams(largeParams);

                            ownContainer.addView(localAgoViewModel.surfaceView);
                            localAgoViewModel.surfaceView.setBackground(null);

                            //预览
                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().startPreview();
                            if (localAgoViewModel.agoraVideoCanvas != null) {
                                localAgoViewModel.agoraVideoCanvas.renderMode = VideoCanvas.RENDER_MODE_FIT;
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupLocalVideo(localAgoViewModel.agoraVideoCanvas);
                            }
                        }

                        lastContainer.setVisibility(View.VISIBLE);
                        if (lastContainer.getChildCount() > 0) {
                            lastContainer.removeView(lastContainer.getChildAt(0));
                        }
                        if (lastAgoViewModel.surfaceView != null) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            if (lastAgoViewModel.surfaceView.getParent() != null) {
                                ((ViewGroup) lastAgoViewModel.surfaceView.getParent()).removeView(lastAgoViewModel.surfaceView);
                            }

                            lastAgoViewModel.surfaceView.setLayoutParams(layoutParams);
                            lastContainer.addView(lastAgoViewModel.surfaceView);
                            lastAgoViewModel.surfaceView.setBackground(null);
                            // Keeps the small local view drawn above the remote view.
                            if (ownContainer != null) {
                                ownContainer.bringToFront();
                            }
                            if (lastAgoViewModel.agoraVideoCanvas != null) {

                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(lastAgoViewModel.agoraVideoCanvas);
                            }
                        }
                    }
                }


            }
        }
    }


    /**
     * Applies only the camera state of a ZegoMeetAcitivity.StreamidAndViewModel to this page. A
     * closed camera shows the camera-off icon and hides the model's renderView; an open camera
     * does the reverse. The audio icon is left unchanged, and vvobj must be non-null.
     */
    public void modifyVidoAndAudioState(ZegoMeetAcitivity.StreamidAndViewModel vvobj) {

        Log.d(TAG, "对第一个视图进行摄像头开关处理");
        if (!vvobj.isVideoOpen) {
            //关闭摄像头显示
            Log.d(TAG, "摄像头关闭，更新视图!");
            lastNoVideoView.setVisibility(View.VISIBLE);
            if (vvobj.renderView != null) {
                vvobj.renderView.setVisibility(View.INVISIBLE);
            }

        } else {

            Log.d(TAG, "摄像头打开，更新视图!");
            lastNoVideoView.setVisibility(View.INVISIBLE);
            if (vvobj.renderView != null) {
                vvobj.renderView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 重新加载第一页的本地大视图
     *
     * @param localModel 重新加载的本地视图
     */
    public void agoraUpdateLocalView(AgoraMeetAcitivity.AgoraUserViewModel localModel) {
        // Switches the page to the local user shown large. It clears the stored remote user, hides
        // the remote area, its label and the camera-off icon, and puts localModel's view in
        // ownBigContainer, but only when localModel.peer allows the camera with "true"; otherwise
        // the big area stays empty. The small local area is hidden, and localAgoViewModel is
        // replaced with localModel even when localModel is null.
        if (lastAgoViewModel != null) {
            lastAgoViewModel = null;
        }
        if (localModel != null) {
            if (lastContainer != null) {
                lastContainer.setVisibility(View.INVISIBLE);
            }
            if (nametxtContainer != null) {
                nametxtContainer.setVisibility(View.INVISIBLE);
            }
            if (lastNoVideoView != null) {
                lastNoVideoView.setVisibility(View.INVISIBLE);
            }
            if (ownBigContainer != null) {
                ownBigContainer.setVisibility(View.VISIBLE);
            }

            // If the big area already holds a view, that view is replaced by localModel's;
            // otherwise the previous local model's view is first detached from its container.
            if (ownBigContainer != null && ownBigContainer.getChildCount() > 0) {
                Log.e(TAG, "大的本地视图重新加载本地视图");
                ownBigContainer.removeView(ownBigContainer.getChildAt(0));
                if (localModel.surfaceView != null) {
                    if (localModel.surfaceView.getParent() != null) {
                        ((ViewGroup) localModel.surfaceView.getParent()).removeView(localModel.surfaceView);
                    }
                    // cancamera is compared with the string "true", so any other value, such as
                    // "TRUE", counts as no camera, and a null cancamera throws
                    // NullPointerException.
                    if (localModel.peer != null && localModel.peer.cancamera.equals("true")) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        localModel.surfaceView.setLayoutParams(layoutParams);

                        ownBigContainer.addView(localModel.surfaceView);

                    }
                }
            } else {
                if ((localAgoViewModel != null) && (localAgoViewModel.surfaceView != null)) {

                    if (localAgoViewModel.surfaceView.getParent() != null) {
                        ((ViewGroup) localAgoViewModel.surfaceView.getParent()).removeView(localAgoViewModel.surfaceView);
                    }
                }

                if (localModel.surfaceView != null) {
                    if (localModel.surfaceView.getParent() != null) {
                        ((ViewGroup) localModel.surfaceView.getParent()).removeView(localModel.surfaceView);
                    }
                    if (localModel.peer != null && localModel.peer.cancamera.equals("true")) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        localModel.surfaceView.setLayoutParams(layoutParams);

                        ownBigContainer.addView(localModel.surfaceView);
                        // Only this branch clears the view's background.
                        localModel.surfaceView.setBackground(null);
                        Log.e(TAG, "大的本地视图加载完成");

                    }
                }
            }
            Log.e(TAG, "重新设置大的视图成功");

        } else {
            Log.e(TAG, "重新设置fragment时localModel为空");
        }

        if (ownContainer != null) {
            ownContainer.setVisibility(View.INVISIBLE);
        }
        localAgoViewModel = localModel;
    }


    //添加最新的远端第一个位置的视图
    public SurfaceView addAgoraNewLastRemoteViewModel(AgoraMeetAcitivity.AgoraUserViewModel viewModel) {

        if (lastContainer != null) {
            lastContainer.setVisibility(View.VISIBLE);
            if (lastContainer.getChildCount() > 0) {
                lastContainer.removeView(lastContainer.getChildAt(0));
            }
        }

        // Without a peer, the view is not attached; only the label, the overlay and the engine
        // steps below run.
        if (viewModel.peer != null) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (viewModel.surfaceView != null && viewModel.surfaceView.getParent() != null) {
                ((ViewGroup) viewModel.surfaceView.getParent()).removeView(viewModel.surfaceView);
            }

            if (viewModel.surfaceView != null) {
                viewModel.surfaceView.setLayoutParams(layoutParams);
                lastContainer.addView(viewModel.surfaceView);
                viewModel.surfaceView.setBackground(null);
                Log.e(TAG, "新的第一页加载远端视图");
            }

            // Both flags are strings compared with "true"; any other value shows the muted icon or
            // the camera-off icon.
            if (viewModel.peer.canspeak.equals("true")) {
                lastAudioIcon.setImageResource(R.drawable.zegoaudio_pressed);
            } else {
                lastAudioIcon.setImageResource(R.drawable.zegoaudio_mute);
            }

            if (viewModel.peer.cancamera.equals("true")) {
                viewModel.surfaceView.setVisibility(View.VISIBLE);
                lastNoVideoView.setVisibility(View.INVISIBLE);
            } else {
                viewModel.surfaceView.setVisibility(View.INVISIBLE);
                lastNoVideoView.setVisibility(View.VISIBLE);
            }

        }

        nametxtContainer.setVisibility(View.VISIBLE);

        // The label shows the user name, or stays blank when the name is null or empty.
        if (!StringUtils.isNullOrEmpty(viewModel.userName)) {
            nameTxt.setText(viewModel.userName);
        } else {
            nameTxt.setText("");
        }

        // The small local view is shown and brought above the remote video.
        if (ownContainer != null) {
            ownContainer.setVisibility(View.VISIBLE);
            ownContainer.bringToFront();
        }


        // Asks for stream type 0 for this uid, resumes receiving its video and binds its canvas;
        // this is skipped when there is no view, no activity or no engine.
        if (viewModel != null && viewModel.surfaceView != null && getActivity() != null && ((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
            ((AgoraMeetAcitivity) getActivity()).rtcEngine().setRemoteVideoStreamType(viewModel.uid, 0);
            ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(viewModel.uid, false);

            if (viewModel.agoraVideoCanvas != null) {
                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(viewModel.agoraVideoCanvas);
            }

        }

        lastAgoViewModel = viewModel;


        return viewModel.surfaceView;
    }


    /**
     * 加载本地的大预览视图
     */
    public void addAgoraBigLocalViewModel(AgoraMeetAcitivity.AgoraUserViewModel viewModel) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (ownBigContainer != null) {

            if (ownContainer != null) {
                ownContainer.setVisibility(View.INVISIBLE);
            }

            if (lastContainer != null) {

                lastContainer.setVisibility(View.INVISIBLE);

            }
            if (nametxtContainer != null) {
                nametxtContainer.setVisibility(View.INVISIBLE);
            }

            if (lastNoVideoView != null) {
                lastNoVideoView.setVisibility(View.INVISIBLE);
            }

            ownBigContainer.setVisibility(View.VISIBLE);


            viewModel.surfaceView.setLayoutParams(layoutParams);
            Log.e(TAG, "加载声网大的本地预览视图");

            ownBigContainer.addView(viewModel.surfaceView);

        }
        localAgoViewModel = viewModel;

    }

    /**
     * 清除屏幕分享视图
     */
    public void agoraStopScreenShare(String shareStreamId) {

        if (agoraSpeakerObj != null) {

            if (!StringUtils.isNullOrEmpty(shareStreamId)) {

                if (agoraSpeakerObj.surfaceView != null && agoraSpeakerObj.surfaceView.getParent() != null) {
                    ((ViewGroup) agoraSpeakerObj.surfaceView.getParent()).removeView(agoraSpeakerObj.surfaceView);
                }

                if (agoraShareScreenModel != null && agoraShareScreenModel.surfaceView != null && agoraShareScreenModel.surfaceView.getParent() != null) {
                    ((ViewGroup) agoraShareScreenModel.surfaceView.getParent()).removeView(agoraShareScreenModel.surfaceView);
                    // The sharing user's view is dropped only when it was attached; this model
                    // then offers no view to a later share until one is set on it again.
                    agoraShareScreenModel.surfaceView = null;
                }

                if (screenShareContainer != null && screenShareContainer.getChildCount() > 0) {
                    screenShareContainer.removeViewAt(0);
                }


                if (shareThirdLayout != null && shareThirdLayout.getChildCount() > 0) {
                    shareThirdLayout.removeViewAt(0);
                }
                if (shareThirdSpeaker != null && shareThirdSpeaker.getChildCount() > 0) {
                    shareThirdSpeaker.removeViewAt(0);
                }
                if (portraitSpeakerContainer != null && portraitSpeakerContainer.getChildCount() > 0) {
                    portraitSpeakerContainer.removeViewAt(0);
                }

                //隐藏共享屏幕视图
                if (screenShareContainer != null) {
                    screenShareContainer.setVisibility(View.INVISIBLE);
                }

                shareThirdSpeaker.setVisibility(View.INVISIBLE);
                portraitSpeakerContainer.setVisibility(View.INVISIBLE);
                shareThirdLayout.setVisibility(View.INVISIBLE);

                screenShareParent.setVisibility(View.INVISIBLE);
                screenShareBack.setVisibility(View.INVISIBLE);


            } else {
                if (agoraSpeakerObj.surfaceView != null && agoraSpeakerObj.surfaceView.getParent() != null) {
                    ((ViewGroup) agoraSpeakerObj.surfaceView.getParent()).removeView(agoraSpeakerObj.surfaceView);
                }

                if (agoraShareScreenModel != null && agoraShareScreenModel.surfaceView != null && agoraShareScreenModel.surfaceView.getParent() != null) {
                    ((ViewGroup) agoraShareScreenModel.surfaceView.getParent()).removeView(agoraShareScreenModel.surfaceView);
                    agoraShareScreenModel.surfaceView = null;
                }

                if (screenShareContainer != null && screenShareContainer.getChildCount() > 0) {
                    screenShareContainer.removeViewAt(0);
                }


                if (shareThirdLayout != null && shareThirdLayout.getChildCount() > 0) {
                    shareThirdLayout.removeViewAt(0);
                }
                if (shareThirdSpeaker != null && shareThirdSpeaker.getChildCount() > 0) {
                    shareThirdSpeaker.removeViewAt(0);
                }

                if (portraitSpeakerContainer != null && portraitSpeakerContainer.getChildCount() > 0) {
                    portraitSpeakerContainer.removeViewAt(0);
                }

                if (screenShareContainer != null) {
                    screenShareContainer.setVisibility(View.INVISIBLE);
                }

                //隐藏演讲者视图
                shareThirdSpeaker.setVisibility(View.INVISIBLE);
                portraitSpeakerContainer.setVisibility(View.INVISIBLE);
                shareThirdLayout.setVisibility(View.INVISIBLE);

                screenShareParent.setVisibility(View.INVISIBLE);
                screenShareBack.setVisibility(View.INVISIBLE);
            }
            // Cleared so the rotation methods stop placing a speaker.
            agoraSpeakerObj = null;


        } else {

            if (!StringUtils.isNullOrEmpty(shareStreamId)) {
                if (agoraShareScreenModel != null && agoraShareScreenModel.surfaceView != null && agoraShareScreenModel.surfaceView.getParent() != null) {
                    ((ViewGroup) agoraShareScreenModel.surfaceView.getParent()).removeView(agoraShareScreenModel.surfaceView);
                    agoraShareScreenModel.surfaceView = null;
                }
                if (screenShareContainer != null && screenShareContainer.getChildCount() > 0) {
                    screenShareContainer.removeViewAt(0);
                }
                //隐藏共享屏幕视图
                if (screenShareContainer != null) {
                    screenShareContainer.setVisibility(View.INVISIBLE);
                }
                screenShareParent.setVisibility(View.INVISIBLE);
                screenShareBack.setVisibility(View.INVISIBLE);


            } else {
                if (agoraShareScreenModel != null && agoraShareScreenModel.surfaceView != null && agoraShareScreenModel.surfaceView.getParent() != null) {
                    ((ViewGroup) agoraShareScreenModel.surfaceView.getParent()).removeView(agoraShareScreenModel.surfaceView);
                    agoraShareScreenModel.surfaceView = null;
                }

                if (screenShareContainer != null && screenShareContainer.getChildCount() > 0) {
                    screenShareContainer.removeViewAt(0);
                }

                if (screenShareContainer != null) {
                    screenShareContainer.setVisibility(View.INVISIBLE);
                }

                screenShareParent.setVisibility(View.INVISIBLE);
                screenShareBack.setVisibility(View.INVISIBLE);
            }

        }

        if (ownContainer != null) {
            LinearLayout.LayoutParams largeParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


            if (localAgoViewModel != null && localAgoViewModel.surfaceView != null) {

                if (localAgoViewModel.surfaceView.getParent() != null) {
                    ((ViewGroup) localAgoViewModel.surfaceView.getParent()).removeView(localAgoViewModel.surfaceView);
                }

                localAgoViewModel.surfaceView.setLayoutParams(largeParams);

                // The local view is added only when ownContainer is empty, so an existing child is
                // kept; either way the overlay is shown.
                if (ownContainer != null && ownContainer.getChildCount() == 0) {
                    ownContainer.addView(localAgoViewModel.surfaceView);
                }
            }

            ownContainer.setVisibility(View.VISIBLE);
        }
        // With both fields cleared, the rotation methods fall back to the normal remote-plus-local
        // layout.
        agoraShareBean = null;
        agoraShareScreenModel = null;
    }


    /**
     * 加载加入新的并且关联了视图的本地视图
     */
    public void addAgoraNormalNewLocalView(AgoraMeetAcitivity.AgoraUserViewModel viewModel, int i) {

        if (ownBigContainer != null) {

            if (ownBigContainer.getChildCount() > 0) {

                ownBigContainer.removeView(ownBigContainer.getChildAt(0));
            }
            ownBigContainer.setVisibility(View.INVISIBLE);
        }


        if (ownContainer != null) {
            ownContainer.setVisibility(View.VISIBLE);

            if (ownContainer.getChildCount() > 0) {

                ownContainer.removeView(ownContainer.getChildAt(0));
            }

        }


        if (viewModel.peer != null && viewModel.peer.cancamera.equals("true")) {

            if (viewModel.surfaceView != null && viewModel.surfaceView.getParent() != null) {
                ((ViewGroup) viewModel.surfaceView.getParent()).removeView(viewModel.surfaceView);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewModel.surfaceView.setLayoutParams(layoutParams);
            ownContainer.addView(viewModel.surfaceView);
            viewModel.surfaceView.setBackground(null);
            Log.e(TAG, "新的加载声网本地小的预览视图重新设置");


            if (getActivity() != null && ((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                ((AgoraMeetAcitivity) getActivity()).rtcEngine().startPreview();
                if (viewModel.surfaceView != null && i == 0) {

                    ((AgoraMeetAcitivity) getActivity()).rtcEngine().stopPreview();

                    if (viewModel.agoraVideoCanvas != null) {
                        ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupLocalVideo(viewModel.agoraVideoCanvas);
                    }
                }
            }
        }

        localAgoViewModel = viewModel;
    }


    /**
     * Callbacks for taps on the remote view: firstFragmentClick on each single tap, and
     * remoteVideoPress with the stored remote user on a double tap, only when such a user is
     * stored.
     */
    public interface ZegoMeetFirstFragmentListener {
        void firstFragmentClick();

        void remoteVideoPress(AgoraMeetAcitivity.AgoraUserViewModel obj);

    }

}
