/*
 * Lists remote video streams, one stream per row. setPlayList normalises each stream model with
 * ModelViewUtils.checkVideoAndAudioState. It keeps a flat copy of the models in defaultList and
 * groups of up to four in dataList. The adapter reads the flat list when isPortrait is true and
 * the grouped list when it is false, so a caller that changes isPortrait must refresh the list
 * afterwards through notifyDataSetChanged. setPlayList needs the view from onCreateView already in
 * place.
 */
package com.zennomex.zennomex.features.zegoui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.zegos.Beans.ZgJoinRoomBean;
import com.zennomex.zennomex.common.zegos.Utils.ModelViewUtils;
import com.zennomex.zennomex.common.zegos.activity.ZegoMeetAcitivity;

import java.util.ArrayList;

public class ZegoRemoteStreamFragment extends Fragment {

    /**
     * A public callback slot; remoteStreamClick forwards to it when it is set.
     */
    public ZegoStreamListViewListener listViewListener;
    private ListView listView;
    private ImageView backsImg;
    private StreamListViewAdapter streamAdapter = new StreamListViewAdapter();
    private ArrayList<ZegoMeetAcitivity.StreamidAndViewModel> defaultList = new ArrayList<>();
    private ArrayList<ArrayList<ZegoMeetAcitivity.StreamidAndViewModel>> dataList = new ArrayList<>();
    /**
     * Chooses the adapter's source. When true, there is one row per stream from defaultList; when
     * false, one row per group of four from dataList.
     */
    public boolean isPortrait;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.zegostream_framnet, null);
        listView = view.findViewById(R.id.listview);
        listView.setAdapter(streamAdapter);
        return view;
    }

    public void notifyDataSetChanged(){
        if (streamAdapter != null){
            streamAdapter.notifyDataSetChanged();
            updateViewCode();
        }
    }

    /**
     * Logs the event and then notifies listViewListener, if one is set.
     */
    public void remoteStreamClick(View view){
        Log.e("ZegoRemoteStreamFragment", "framgnet被点击");
        if (listViewListener != null){
            listViewListener.remoteFragmentClick();
        }
    }

    public void updateViewCode(){

        listView.getFirstVisiblePosition();
        listView.getLastVisiblePosition();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setRoomInfo(ZgJoinRoomBean roomInfo){

    }

    /**
     * lists must be non-null, because its size is logged before any null check. listView must also
     * exist already, because it is used without a check inside the branches.
     */
    public void setPlayList(ArrayList<ZegoMeetAcitivity.StreamidAndViewModel> lists){//设置视频流数据

        Log.e("ZegoRemoteStreamFragment", "list设置视频流数据"+lists.size());

        if (lists != null && lists.size() > 0){
            for (int i = 0; i < lists.size(); i++){
                listView.setVisibility(View.VISIBLE);
                ZegoMeetAcitivity.StreamidAndViewModel vvobj = lists.get(i);
                // The normalised model is written back into the caller's own list, so the caller
                // sees the updated entries too.
                vvobj = ModelViewUtils.checkVideoAndAudioState(vvobj);
                lists.set(i, vvobj);
            }
        }else{
            listView.setVisibility(View.INVISIBLE);
        }

        if (defaultList != null){
            defaultList.clear();
        }
        // defaultList now holds the same model objects as lists, in the same order.
        defaultList.addAll(lists);
        if (dataList != null){
            dataList.clear();
        }
        // Groups in fours. For example, with 10 items remainIndex is 2: i runs 0 and 4 (stopping
        // before 8), giving [0..3] and [4..7], and then [8,9] forms the last group. An empty list
        // gives no groups.
        if (lists.size() % 4 == 0){//视频流数据是4的整数倍
            for (int i = 0; i < lists.size(); i += 4){
               ArrayList<ZegoMeetAcitivity.StreamidAndViewModel> vvidList = new ArrayList<ZegoMeetAcitivity.StreamidAndViewModel>();
                vvidList.add(lists.get(i));
                vvidList.add(lists.get(i + 1));
                vvidList.add(lists.get(i + 2));
                vvidList.add(lists.get(i + 3));
                dataList.add(vvidList);
            }
        }else{//视频流数据不是4的整数倍
            int remainIndex = lists.size() % 4;
            for (int i = 0; i < lists.size() - remainIndex; i += 4){
                ArrayList<ZegoMeetAcitivity.StreamidAndViewModel> vvidList = new ArrayList<ZegoMeetAcitivity.StreamidAndViewModel>();
                vvidList.add(lists.get(i));
                vvidList.add(lists.get(i + 1));
                vvidList.add(lists.get(i + 2));
                vvidList.add(lists.get(i + 3));
                dataList.add(vvidList);
            }

            ArrayList<ZegoMeetAcitivity.StreamidAndViewModel> remainList = new ArrayList<ZegoMeetAcitivity.StreamidAndViewModel>();
            for (int i = lists.size() - remainIndex; i < lists.size(); i++){
                remainList.add(lists.get(i));
            }
            dataList.add(remainList);
        }

        if (listView != null){
            streamAdapter.notifyDataSetChanged();
            updateViewCode();
        }
    }



    /**
     * getCount and getItem both follow isPortrait, so they always read from the same list.
     */
    private class StreamListViewAdapter extends BaseAdapter{


        public StreamListViewAdapter() {

        }

        @Override
        public int getCount() {
            if (isPortrait){
                return  defaultList.size();
            }else{
                return dataList.size();
            }
        }

        @Override
        public Object getItem(int position) {
           if (isPortrait){
               return defaultList.get(position);
           }else{
               return dataList.get(position);
           }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * One stream a row (the first of its group when not portrait); the render view moves into
         * the row, so a view has one parent.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ZegoMeetAcitivity.StreamidAndViewModel vvobj = isPortrait ? defaultList.get(position) : dataList.get(position).get(0);
            // A fresh row is inflated on every call, and convertView is not reused.
            View view = View.inflate(getActivity(), R.layout.play_info, null);
            TextView nameTxt = view.findViewById(R.id.nametext);
            LinearLayout container = view.findViewById(R.id.play_container);
            // The no-video icon is shown exactly when the model reports its video as closed.
            view.findViewById(R.id.lastview_novideo).setVisibility(vvobj.isVideoOpen ? View.INVISIBLE : View.VISIBLE);
            if (vvobj.renderView != null) {
                if (vvobj.renderView.getParent() != null) {
                    ((ViewGroup) vvobj.renderView.getParent()).removeView(vvobj.renderView);
                }
                container.addView(vvobj.renderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            // userName is set as it is, so an empty or null name shows blank text.
            nameTxt.setText(vvobj.userName);
            return view;
        }

    }

    public interface ZegoStreamListViewListener{
        void remoteFragmentClick();
    }

}
