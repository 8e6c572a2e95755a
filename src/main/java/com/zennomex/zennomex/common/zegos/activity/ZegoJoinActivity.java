/*
 * Participants screen for a meeting. It receives a list of peers and the local user's peer through
 * intent extras, shows camera-enabled peers first, and marks the local user with a （我） suffix.
 * rangeJoinusers is the one place that rebuilds dataList and the title count, and the list adapter
 * reads dataList directly. A broadcast receiver registered in onCreate applies change, add and
 * delete events by building a new list, passing it to rangeJoinusers and refreshing the adapter.
 */
package com.zennomex.zennomex.common.zegos.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.zegos.Beans.ZgJoinPeer;
import com.zennomex.zennomex.features.zegoui.ZegoNaviLayout;
import com.zennomex.zennomex.features.zegoui.ZegoSearchView;
import com.qiniu.android.utils.StringUtils;

import java.util.ArrayList;

public class ZegoJoinActivity extends BaseActivity implements ZegoNaviLayout.OnTitleBarClickListener, ZegoSearchView.SearchViewListener {


    private String TAG = ZegoJoinActivity.class.getSimpleName();
    private ZegoNaviLayout naviLayout;
    private ZegoSearchView searchView;
    private ListView zegojoinList;
    /**
     * The local user's peer. Rows whose id matches it get the （我） suffix and a distinct photo, and
     * the receiver replaces it when a change event carries the same id.
     */
    private ZgJoinPeer currentPeer;

    private ZegoJoinCastReceiver castReceiver;
    /**
     * Display order of the peers. rangeJoinusers rebuilds it and the adapter indexes into it.
     */
    private ArrayList<ZgJoinPeer> dataList = new ArrayList<>();
    private ListViewJoinAdapter joinAdapter = new ListViewJoinAdapter();
    /**
     * Extra keys shared by actionStart, which writes them, and initView, which reads them.
     */
    public static final String SER_KEY = "com.zego.ser";
    public static final String SER_PEER = "com.zego.peer";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zegomeet_join);
        initView();
        registerCastReceiver();
    }


    private void initView() {
        LinearLayout parentView = findViewById(R.id.meetjoin_Container);
        parentView.setBackgroundColor(Color.rgb(241, 243, 250));
        naviLayout = findViewById(R.id.topnavBar);
        naviLayout.setTextTitle("参与者");
        naviLayout.setClickListener(this);
        searchView = findViewById(R.id.search_Container);
        searchView.setSearchViewListener(this);
        zegojoinList = findViewById(R.id.zegojoin_listView);
        Intent intent = getIntent();
        currentPeer = (ZgJoinPeer) intent.getSerializableExtra(SER_PEER);
        // A missing extra gives null, which rangeJoinusers ignores, so the list stays empty and
        // the title keeps its plain text.
        ArrayList<ZgJoinPeer> newdataList = (ArrayList<ZgJoinPeer>) intent.getSerializableExtra(SER_KEY);
        rangeJoinusers(newdataList);
        zegojoinList.setAdapter(joinAdapter);
    }

    /** 对人员进行排序，打开摄像头的排序到最前面
     */
    private void rangeJoinusers(ArrayList<ZgJoinPeer> arrayList) {
        // Rebuilds dataList in two passes so camera-on peers come first while each group keeps its
        // input order. Example: the input [A off, B on, C off] gives [B, A, C]. The second pass
        // skips any peer that contains() finds already placed.
        if (arrayList == null) {return;}
        dataList.clear();
        for (ZgJoinPeer peer : arrayList) {
            if (peer.cancamera.equals("true")) {
                dataList.add(peer);
            }
        }

        for (ZgJoinPeer peer : arrayList) {
            if (! dataList.contains(peer)) {
                dataList.add(peer);
            }
        }

        // The count is shown only for a non-empty list, so an empty result leaves the previous
        // title in place.
        if (naviLayout != null && dataList.size() > 0) {
            naviLayout.setTextTitle("参与者" + "(" + dataList.size() +"人" +")");
        }
    }

    private void registerCastReceiver() {
        this.castReceiver = new ZegoJoinCastReceiver();
        // The same action string carries change, add and delete events. RECEIVER_NOT_EXPORTED
        // keeps other apps from delivering to this receiver.
        IntentFilter filter = new IntentFilter("com.zegoJoinReceiver.contet");
        ContextCompat.registerReceiver(this, this.castReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered however the activity ends, back or not.
        unregisterReceiver(this.castReceiver);
        super.onDestroy();
    }

    @Override
    public void onSearch(String str) {
    }

    public static void actionStart(Activity activity, ArrayList<ZgJoinPeer> dataList, ZgJoinPeer currentPeer) {
        Intent intent = new Intent(activity, ZegoJoinActivity.class);
        // The Bundle gets a new ArrayList holding the caller's elements, so later additions or
        // removals on the caller's list do not alter the extras.
        ArrayList<ZgJoinPeer> newlist = new ArrayList<>();
        for (ZgJoinPeer vvobj : dataList) {
            newlist.add(vvobj);
        }
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(SER_KEY, newlist);
        mBundle.putSerializable(SER_PEER, currentPeer);
        intent.putExtras(mBundle);
        activity.startActivity(intent);
    }


    private class ListViewJoinAdapter extends BaseAdapter {


        public ListViewJoinAdapter() {

        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Every row is inflated anew and the recycled view is ignored, so no state carries
            // over between rows.
            view = View.inflate(ZegoJoinActivity.this, R.layout.zegojoin_info, null);
            ZgJoinPeer vvobj = dataList.get(position);
            TextView nametxt = view.findViewById(R.id.zegojoinnametxt);
            ImageView joinPhoto = view.findViewById(R.id.zegojoin_photo);
            ImageView videoImgV = view.findViewById(R.id.zegovideo_Indicate);
            ImageView audioImgV = view.findViewById(R.id.zegoaudio_Indicate);

            // The local user is matched by id rather than by object, so the mark stays after
            // change events replace the peer objects.
            if (ZegoJoinActivity.this.currentPeer != null) {
                if (ZegoJoinActivity.this.currentPeer.id.equals(vvobj.id)) {
                    joinPhoto.setImageResource(R.drawable.zegojoinbormal_photo);
                    if (! StringUtils.isNullOrEmpty(vvobj.displayname)) {
                        nametxt.setText(vvobj.displayname + "（我）");
                    } else {
                        nametxt.setText("");
                    }
                } else {
                    if (! StringUtils.isNullOrEmpty(vvobj.displayname)) {
                        nametxt.setText(vvobj.displayname);
                    } else {
                        nametxt.setText("");
                    }
                }
            } else {
                if (! StringUtils.isNullOrEmpty(vvobj.displayname)) {
                    nametxt.setText(vvobj.displayname);
                } else {
                    nametxt.setText("");
                }
            }


            // cancamera and canspeak are compared with the string "true", and any other value
            // shows the off icon.
            if (vvobj.cancamera.equals("true")) {
                videoImgV.setImageResource(R.drawable.zegovideo_pressed);
            } else {
                videoImgV.setImageResource(R.drawable.zegovideo_nodisplay);
            }

            if (vvobj.canspeak.equals("true")) {
                audioImgV.setImageResource(R.drawable.zegoaudio_pressed);
            } else {
                audioImgV.setImageResource(R.drawable.zegoaudio_mute);
            }
            return view;
        }
    }


    private class ZegoJoinCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // One intent may carry any of the change, add and delete extras, and they are handled
            // in that order within a single delivery.
            ZgJoinPeer changePeer = (ZgJoinPeer) intent.getSerializableExtra("com.zegoSocket.changepeer");
            if (changePeer != null ) {
                Log.e(TAG,"拿到了变更用户的信息");
                if (ZegoJoinActivity.this.currentPeer != null && changePeer.getId().equals(ZegoJoinActivity.this.currentPeer.getId())) {
                    ZegoJoinActivity.this.currentPeer = changePeer;
                }
                // The changed peer replaces the entry with the same id in place. A peer that is
                // not already in the list is not added by this branch.
                if (ZegoJoinActivity.this.dataList != null && !ZegoJoinActivity.this.dataList.isEmpty()){
                    int changeIndex = -1;
                    for (ZgJoinPeer peer : ZegoJoinActivity.this.dataList) {
                        if (changePeer.getId().equals(peer.getId())) {
                            changeIndex = ZegoJoinActivity.this.dataList.indexOf(peer);
                            break;
                        }
                    }
                    if (changeIndex >= 0) {
                        ZegoJoinActivity.this.dataList.set(changeIndex, changePeer);
                    }
                }
                // rangeJoinusers clears dataList before it reads its argument, so it gets a copy.
                // The reorder then places the changed peer by its new camera state. Example: with
                // [B on, A on, C off], B turning its camera off gives [A, B, C].
                ArrayList<ZgJoinPeer> newArrList = new ArrayList<>();
                newArrList.addAll(ZegoJoinActivity.this.dataList);
                rangeJoinusers(newArrList);
                joinAdapter.notifyDataSetChanged();
            }


            ZgJoinPeer addPeer = (ZgJoinPeer) intent.getSerializableExtra("com.zegoSocket.agoraPeerAdd");
            // Additions are applied only when the list already holds someone. The new peer is
            // appended to a copy without an id check and then sorted into place.
            if (addPeer != null  && ZegoJoinActivity.this.dataList != null && !ZegoJoinActivity.this.dataList.isEmpty()) {
                ArrayList<ZgJoinPeer> newArrList = new ArrayList<>();
                newArrList.addAll(ZegoJoinActivity.this.dataList) ;
                newArrList.add(addPeer);
                rangeJoinusers(newArrList);
                joinAdapter.notifyDataSetChanged();
            }


            ZgJoinPeer removePeer = (ZgJoinPeer) intent.getSerializableExtra("com.zegoSocket.agoraPeerDelete");
            if ( removePeer  != null  &&  ZegoJoinActivity.this.dataList != null && ! ZegoJoinActivity.this.dataList.isEmpty()) {
                ZgJoinPeer deletePeer = null;
                // The entry to drop is found by id, and that same list element is removed from the
                // copy. An unknown id leaves both the list and the view unchanged.
                for (ZgJoinPeer joinPeer : ZegoJoinActivity.this.dataList) {
                    if (joinPeer.getId().equals(removePeer.getId())) {
                        deletePeer = joinPeer;
                        break;
                    }
                }
                ArrayList<ZgJoinPeer> newArrList = new ArrayList<>();
                newArrList.addAll(ZegoJoinActivity.this.dataList) ;
                if (deletePeer != null) {
                    newArrList.remove(deletePeer);
                    rangeJoinusers(newArrList);
                    joinAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

}
