/*
 * Lays out the video render views for one screen of a meeting. The local stream is shown either
 * full-size in ownBigContainer or small in ownContainer, and one remote stream is shown in
 * lastContainer with a name label, an audio icon and a camera-off placeholder. Each add method
 * first detaches the model's renderView from its current parent, so one TextureView can move
 * between containers. localStreamModel and lastStreamModel record what was placed, so
 * updateLocalStreamView, addLastRemoteStreamToLayout and the remove methods can act on it later.
 * Every view field is assigned only in onCreateView.
 */
package com.zennomex.zennomex.features.zegoui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.zegos.Beans.ZegoSocketSignalResponse;
import com.zennomex.zennomex.common.zegos.Beans.ZgJoinRoomBean;
import com.zennomex.zennomex.common.zegos.Utils.AppLogger;
import com.zennomex.zennomex.common.zegos.Utils.ModelViewUtils;
import com.zennomex.zennomex.common.zegos.activity.ZegoMeetAcitivity;
import com.zennomex.zennomex.common.zegos.activity.ZegoMeetAcitivity.StreamidAndViewModel;
import com.qiniu.android.utils.StringUtils;

public class ZegoMeetFirstFragment extends Fragment{
    private RelativeLayout screenShareParent;
    /**
     * Set by startScreenShare.
     */
    private ZegoSocketSignalResponse shareBean;
    /**
     * Full-size host for the local view. addBigLocalStreamlayout and updateLocalStreamView show
     * it, and the small-view and remote-view methods hide it.
     */
    public LinearLayout ownBigContainer;
    /**
     * Holds the remote view. addLastRemoteStreamToLayout removes child 0 before adding, so that
     * method keeps it at one child.
     */
    public LinearLayout lastContainer;
    public LinearLayout ownContainer;
    public LinearLayout nametxtContainer;
    private LinearLayout screenShareContainer;
    private LinearLayout shareThirdLayout;
    private LinearLayout shareThirdSpeaker;
    private TextureView ownTexture;
    private TextureView lastTexture;
    private ImageView screenShareBack;
    public TextView nameTxt;
    /**
     * The local model last placed by either local add method. It stays set even if no container
     * took the view, and is null after removeLocalStreamFromLayout.
     */
    private StreamidAndViewModel localStreamModel;
    /**
     * The remote model last placed by addLastRemoteStreamToLayout;
     * removeLastRemoteStreamFromLayout uses it and clears it.
     */
    private StreamidAndViewModel lastStreamModel;
    private ImageView lastAudioIcon;

    /**
     * Callback for the two click handlers below, which forward to it and do nothing while
     * zegoMeetFirstFragmentListener is null.
     */
    public interface ZegoMeetFirstFragmentListener {
        void firstFragmentClick();
    }

    public ZegoMeetFirstFragmentListener zegoMeetFirstFragmentListener;

    private ImageView lastNoVideoView;
    private String TAG =  "[ZegoMeetFirstFragment ZegoMeetAcitivity]";
    private StreamidAndViewModel speakerObj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_* attributes on the layout's root element get no parent to
        // apply to.
        View view = inflater.inflate(R.layout.meet_firstview, null);
        ownBigContainer = view.findViewById(R.id.ownBigView_container);
        lastContainer = view.findViewById(R.id.last_view_conatner);
        ownContainer = view.findViewById(R.id.own_view_contaner);
        nametxtContainer = view.findViewById(R.id.nametextContainer);

        lastNoVideoView = view.findViewById(R.id.lastview_novideo);
        lastAudioIcon = view.findViewById(R.id.last_audioIcon);
        // The placeholder and name label start hidden. Only addLastRemoteStreamToLayout or
        // modifyVideoAndAudioState show them.
        lastNoVideoView.setVisibility(View.INVISIBLE);
        nameTxt = view.findViewById(R.id.nametext);
        nameTxt.setText("");
        nametxtContainer.setVisibility(View.INVISIBLE);

        if(lastContainer==null){
            AppLogger.getInstance().i(ZegoMeetFirstFragment.class,"视图信息 : %s","远程视图容器为空");
        }
        // True unless both containers are null, so one found container is enough to log.
        if(!(lastContainer==null && ownContainer==null)){
            AppLogger.getInstance().i(ZegoMeetFirstFragment.class,"视图信息 : %s","视图有了");
        }

        screenShareParent = view.findViewById(R.id.screenShareParent);
        screenShareBack = view.findViewById(R.id.screenShareBg);
        shareThirdSpeaker = view.findViewById(R.id.screenThirdSpeaker);

        shareThirdLayout = view.findViewById(R.id.shareThirdLayout);
        screenShareContainer = view.findViewById(R.id.screenShareContainer);

        // Sizes the share area to the full screen width at 16:9. For example, 1080 px wide gives
        // 1080.0/16*9 = 607.5, cast to 607 px high.
        if (screenShareContainer != null){
            DisplayMetrics dm = new DisplayMetrics();
            // getActivity() is dereferenced here, so the fragment must be attached when its view
            // is created.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); //获取屏幕宽高
            int width = dm.widthPixels;
            screenShareContainer.getLayoutParams().width = width;
            screenShareContainer.getLayoutParams().height = (int)(width*1.0/16*9);
            screenShareContainer.requestLayout();
            screenShareContainer.setVisibility(View.INVISIBLE);

        }

        if(shareThirdLayout != null){
            // Reads the width set in the layout params, not a measured width, because nothing has
            // been measured yet. For example, a width of 320 gives a height of 180.
            int width1 = shareThirdLayout.getLayoutParams().width;
            shareThirdLayout.getLayoutParams().height = (int)(width1 * 1.0/16*9);
            shareThirdLayout.requestLayout();
            shareThirdLayout.setVisibility(View.INVISIBLE);
        }

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        if (lastContainer!=null){

            ZegoMeetAcitivity zegoMeetAcitivity = (ZegoMeetAcitivity)getActivity();
        }

    }


    /**
     * onClick-style handler (it takes a View); both handlers do the same thing.
     */
    public void firstContainerClick(View view){
        if(zegoMeetFirstFragmentListener!=null){
            zegoMeetFirstFragmentListener.firstFragmentClick();
        }
    }

    public void shareScreenPress(View view){

        if(zegoMeetFirstFragmentListener!=null){
            zegoMeetFirstFragmentListener.firstFragmentClick();
        }
    }

    public void stopScreenShare(String streamID){

    }

    public void startScreenShare(ZegoSocketSignalResponse shareBean, ZgJoinRoomBean bean, StreamidAndViewModel speakerObj){

        this.shareBean = shareBean;
    }

    public void updatePortraitScreen(){

    }
    public void updateLandScapeScreen(){

    }

    /**
     * Switches to full-size local mode. It hides the small local, remote, name and placeholder
     * views, then moves the render view into ownBigContainer. It returns the model's renderView,
     * which comes back and is recorded even when ownBigContainer is null.
     */
    public TextureView addBigLocalStreamlayout(StreamidAndViewModel streamidAndViewModel){



            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            if(ownBigContainer!=null){

                if(ownContainer!=null){
                    ownContainer.setVisibility(View.INVISIBLE);
                }
                if(lastContainer!=null){
                    lastContainer.setVisibility(View.INVISIBLE);
                }
                if(nametxtContainer!=null){
                    nametxtContainer.setVisibility(View.INVISIBLE);
                }

                if(lastNoVideoView != null){
                    lastNoVideoView.setVisibility(View.INVISIBLE);
                }

                ownBigContainer.setVisibility(View.VISIBLE);

                // addView throws IllegalStateException for a child that still has a parent, so the
                // view is detached from wherever it was first.
                if(streamidAndViewModel.renderView!=null && streamidAndViewModel.renderView.getParent()!=null){
                    ViewGroup viewGroup = (ViewGroup)streamidAndViewModel.renderView.getParent();
                    viewGroup.removeView(streamidAndViewModel.renderView);
                }
                streamidAndViewModel.renderView.setLayoutParams(layoutParams);
                ownBigContainer.addView(streamidAndViewModel.renderView);

            }

            // Stored whether or not a container took the view, so updateLocalStreamView can place
            // it later.
            localStreamModel=streamidAndViewModel;
            if(localStreamModel!=null){
                Log.e(TAG,"加载大的本地视图时local不为空");
            }
            else{
                Log.e(TAG,"加载大的本地视图时local为空");
            }

            return streamidAndViewModel.renderView;

    }

    /**
     * Small local mode. It hides the full-size container and moves the render view into
     * ownContainer, detaching it first as above.
     */
    public TextureView addLocalStreamToLayout(StreamidAndViewModel streamidAndViewModel){
        if(ownBigContainer!=null){
            ownBigContainer.setVisibility(View.INVISIBLE);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        if(ownContainer!=null){
            ownContainer.setVisibility(View.VISIBLE);

            if(streamidAndViewModel.renderView!=null && streamidAndViewModel.renderView.getParent()!=null) {
                ViewGroup viewGroupOwn = (ViewGroup)streamidAndViewModel.renderView.getParent();
                viewGroupOwn.removeView(streamidAndViewModel.renderView);
            }
            streamidAndViewModel.renderView.setLayoutParams(layoutParams);
            ownContainer.addView(streamidAndViewModel.renderView);
        }else{
            AppLogger.getInstance().i(ZegoMeetFirstFragment.class,"本地视图容器为空");

        }

        localStreamModel=streamidAndViewModel;
        if(localStreamModel!=null){
            Log.e(TAG,"加载小的本地视图时local不为空");
        }
        else{
            Log.e(TAG,"加载小的本地视图时local为空");
        }
        return streamidAndViewModel.renderView;
    }

    /**
     * Swaps between the remote area's camera-off image and the model's renderView based on
     * isVideoOpen. The render view is hidden, not detached, so it keeps its place in its
     * container. lastNoVideoView is the image used whatever model is passed in.
     */
    public void modifyVideoAndAudioState(StreamidAndViewModel streamidAndViewModel) {
        Log.d(TAG, "对第一个视图进行摄像头开关处理");
        if (!streamidAndViewModel.isVideoOpen) {
            Log.d(TAG, "摄像头关闭，更新视图!");
            lastNoVideoView.setVisibility(View.VISIBLE);
            if (streamidAndViewModel.renderView != null) {
                streamidAndViewModel.renderView.setVisibility(View.INVISIBLE);
            }
        } else {
            Log.d(TAG, "摄像头打开，更新视图!");
            lastNoVideoView.setVisibility(View.INVISIBLE);
            if (streamidAndViewModel.renderView != null) {
                streamidAndViewModel.renderView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Restores full-size local mode from localStreamModel, for example after the remote view is
     * gone. It does nothing but log when no local model is stored.
     */
    public void updateLocalStreamView(){
        Log.e(TAG,"开始重新设置fragmentOne");
            if(localStreamModel!=null){
                Log.e(TAG,"重新设置fragment时local不为空");
                if(ownContainer!=null){
                    ownContainer.setVisibility(View.INVISIBLE);
                }
                if(lastContainer!=null){
                    lastContainer.setVisibility(View.INVISIBLE);
                }
                if(nametxtContainer!=null){
                    nametxtContainer.setVisibility(View.INVISIBLE);
                }

                if(lastNoVideoView != null){
                    lastNoVideoView.setVisibility(View.INVISIBLE);
                }
                ownBigContainer.setVisibility(View.VISIBLE);

                // Any existing child counts as the local view already being present, which
                // prevents a second add.
                if(ownBigContainer.getChildCount()>0){
                    Log.e(TAG,"大的本地视图已经存在");
                }else{
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    if(localStreamModel.renderView!=null && localStreamModel.renderView.getParent()!=null) {
                        ViewGroup viewGroupOwn = (ViewGroup) localStreamModel.renderView.getParent();
                        viewGroupOwn.removeView(localStreamModel.renderView);
                    }
                    localStreamModel.renderView.setLayoutParams(layoutParams);
                    ownBigContainer.addView(localStreamModel.renderView);
                    Log.e(TAG,"大的本地视图加载完成");
                }
            }
            else{
                Log.e(TAG,"重新设置fragment时local为空");
            }




    }

    /**
     * Removes the view from ownContainer or, in full-size local mode, from ownBigContainer, and
     * clears the stored model.
     */
    public void removeLocalStreamFromLayout(){
        if(localStreamModel!=null){
            // Calling removeView on both containers covers whichever one holds the view; on the
            // other one it finds no such child.
            ownContainer.removeView(localStreamModel.renderView);
            ownBigContainer.removeView(localStreamModel.renderView);
            localStreamModel=null;
        }

    }
    public void removeBigLocalContainerFromLayout(){

    }

    /**
     * Switches to split mode. If a local model is stored, its view moves from the full-size
     * container into ownContainer. The remote model's view then replaces whatever lastContainer
     * held, and the name, audio icon and placeholder are set from that model. The method returns
     * the remote renderView.
     */
    public TextureView addLastRemoteStreamToLayout(StreamidAndViewModel streamidAndViewModel){
        if(localStreamModel!=null){
            ownContainer.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            if(localStreamModel.renderView!=null && localStreamModel.renderView.getParent()!=null) {
                ViewGroup viewGroupOwn = (ViewGroup) localStreamModel.renderView.getParent();
                viewGroupOwn.removeView(localStreamModel.renderView);
            }
            localStreamModel.renderView.setLayoutParams(layoutParams);
            ownContainer.addView(localStreamModel.renderView);

            if (localStreamModel != null) {
                Log.e(TAG, "加载最近拉流视图时local不为空");
            } else {
                Log.e(TAG, "加载最近拉流视图时local为空");
            }
        }


        if(ownBigContainer!=null){
            ownBigContainer.setVisibility(View.INVISIBLE);
        }

        // Called before any layout work on the remote model.
        ModelViewUtils.checkVideoAndAudioState(streamidAndViewModel);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            if(lastContainer!=null){

                lastContainer.setVisibility(View.VISIBLE);
                // Only child 0 is removed, which is the previous remote view when this method is
                // the only one adding here.
                if(lastContainer.getChildCount()>0){
                    lastContainer.removeView(lastContainer.getChildAt(0));
                }

                if(streamidAndViewModel.renderView!=null && streamidAndViewModel.renderView.getParent()!=null) {
                    ViewGroup ownViewGroup = (ViewGroup)streamidAndViewModel.renderView.getParent();
                    ownViewGroup.removeView(streamidAndViewModel.renderView);
                }
                streamidAndViewModel.renderView.setLayoutParams(layoutParams);
                lastContainer.addView(streamidAndViewModel.renderView);

                // The label is shown only for a non-null, non-empty userName. Otherwise it is
                // hidden and cleared, so a name from the previous stream never stays.
                if(!StringUtils.isNullOrEmpty(streamidAndViewModel.userName)){
                    nametxtContainer.setVisibility(View.VISIBLE);
                    nameTxt.setText(streamidAndViewModel.userName);
                }else{
                    nametxtContainer.setVisibility(View.INVISIBLE);
                    nameTxt.setText("");
                }

                if(streamidAndViewModel.peer!=null){
                    // canspeak is a String. Exactly "true" gives the speaking icon, and any other
                    // value gives the mute icon.
                    if(streamidAndViewModel.peer.canspeak.equals("true")){
                        lastAudioIcon.setImageResource(R.drawable.zegoaudio_pressed);
                    }else{
                        lastAudioIcon.setImageResource(R.drawable.zegoaudio_mute);
                    }
                }else{
                    // Without peer info the icon goes back to the layout's default.
                    lastAudioIcon.setImageResource(R.drawable.zegoaudio_pressed);
                }

                // Uses the model's own isVideoOpen, the same rule as modifyVideoAndAudioState.
                if (!streamidAndViewModel.isVideoOpen) {
                    lastNoVideoView.setVisibility(View.VISIBLE);
                } else {
                    lastNoVideoView.setVisibility(View.INVISIBLE);
                }
            }




            // Recorded even when lastContainer is null.
            lastStreamModel=streamidAndViewModel;

            return streamidAndViewModel.renderView;
    }

    /**
     * Clears only the remote area. It does not bring back full-size local mode;
     * updateLocalStreamView does that.
     */
    public void removeLastRemoteStreamFromLayout(){
        if(lastStreamModel!=null){
            nameTxt.setText("");
            nametxtContainer.setVisibility(View.INVISIBLE);
            lastContainer.removeView(lastStreamModel.renderView);
            lastStreamModel=null;
        }
    }
}
