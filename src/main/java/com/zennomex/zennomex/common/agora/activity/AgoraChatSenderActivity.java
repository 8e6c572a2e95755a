/*
 * Shows a list for picking who a chat message goes to: a first "everyone" row and then one row for
 * each peer in the list passed in by actionStart. The caller opens it with startActivityForResult,
 * and a tap sets a result under Constant.ChatResultCode holding the label shown and the chosen
 * peer (null for everyone), then closes the screen. While it is open, a non-exported broadcast
 * receiver listening for Constant.zegoJoinReceiveStr adds or removes peers in selectList and
 * refreshes the adapter, which reads that same list. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.zennomex.zennomex.common.agora.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.agora.model.Constant;
import com.zennomex.zennomex.common.zegos.Beans.ZgJoinPeer;
import com.zennomex.zennomex.features.zegoui.ZegoNaviLayout;

import java.util.ArrayList;

public class AgoraChatSenderActivity extends AppCompatActivity implements ZegoNaviLayout.OnTitleBarClickListener {

    private ZegoNaviLayout naviLayout;
    private ListView listView;

    private String TAG = AgoraChatSenderActivity.class.getSimpleName();

    private AgoraChatSenderCastReceiver castReceiver;

    private ZgJoinPeer currentPeer;

    /**
     * The adapter reads selectList each time it draws, so it follows the list that onCreate
     * assigns, not this field's first value.
     */
    private ChatUserAdapter chatUserAdapter = new ChatUserAdapter();

    private ArrayList<ZgJoinPeer> selectList = new ArrayList<ZgJoinPeer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agorachat_selectuser);

        findViewById();

        initView();

        Intent intent = getIntent();
        currentPeer = (ZgJoinPeer) intent.getSerializableExtra("currentPeer");
        // Replaces the empty default list with the extra; if the extra is absent the field becomes
        // null, and the adapter then shows only the everyone row.
        selectList = (ArrayList<ZgJoinPeer>) intent.getSerializableExtra("sendPeers");

        // Registered after selectList is set, so broadcasts change the received list rather than
        // the discarded default.
        registCastReciever();
    }

    /**
     * This no-argument overload calls the platform findViewById(int); the null checks let the
     * layout leave out either view without a crash here.
     */
    private void findViewById() {
        naviLayout = findViewById(R.id.chatselectTopbar);
        if (naviLayout != null) {
            naviLayout.setTextTitle("发送至");
            naviLayout.setClickListener(this);
        }

        listView = findViewById(R.id.agorausers_list);
        if (listView != null) {
            listView.setAdapter(chatUserAdapter);
        }
    }

    private void initView() {
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Log.e(TAG,"选中的是第几个" + i);
                    // Position 0 is the everyone row. The null extra is cast to Bundle only to
                    // pick a putExtra overload, so the caller reads a null peer.
                    if (i == 0) {
                        Intent intent = new Intent();
                        intent.putExtra(Constant.AgoraChatSelectStr, "所有人");
                        intent.putExtra(Constant.AgoraChatSelectPeer, (Bundle) null);
                        setResult(Constant.ChatResultCode, intent);
                    }else {
                        // Rows are offset by one for the everyone row: tapping position 3 picks
                        // selectList index 2.
                        ZgJoinPeer selectPeer = selectList.get(i-1);
                        Intent intent = new Intent();
                        intent.putExtra(Constant.AgoraChatSelectStr, selectPeer.displayname);
                        intent.putExtra(Constant.AgoraChatSelectPeer, selectPeer);
                        setResult(Constant.ChatResultCode, intent);
                    }
                    // Going back finishes the screen, which delivers the result set above to the
                    // caller.
                    AgoraChatSenderActivity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.castReceiver);
        super.onDestroy();
    }


    public static void actionStart(Activity act, ArrayList<ZgJoinPeer> list, ZgJoinPeer current) {
        Intent intent = new Intent(act, AgoraChatSenderActivity.class);
        intent.putExtra("currentPeer",current);
        intent.putExtra("sendPeers",list);
        // The caller gets the chosen recipient in onActivityResult under this request code.
        act.startActivityForResult(intent, Constant.ChatRequestCode);
    }


    private class AgoraChatSenderCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // One broadcast may carry both extras; the add is applied first, then the delete.
            ZgJoinPeer addPeer = (ZgJoinPeer) intent.getSerializableExtra(Constant.AgoraJoinPeerAdd);
            if (addPeer != null && selectList != null) {
                selectList.add(addPeer);
                chatUserAdapter.notifyDataSetChanged();
            }

            ZgJoinPeer remov = (ZgJoinPeer) intent.getSerializableExtra(Constant.AgoraJoinPeerDelete);
            if (remov != null && selectList != null) {
                ZgJoinPeer finded = null;
                // Peers are matched by getId(), so a removal works even when the broadcast holds a
                // different instance, and only the first match is removed.
                for (ZgJoinPeer peer: selectList) {
                    if (peer.getId().equals(remov.getId())) {
                        finded = peer;
                        break;
                    }
                }

                if (finded != null) {
                    selectList.remove(finded);
                    chatUserAdapter.notifyDataSetChanged();
                }
            }

        }
    }
    /**
     * Listens for peers being added or removed so the list stays current.
     */
    private void registCastReciever() {
        castReceiver = new AgoraChatSenderCastReceiver();
        IntentFilter filter = new IntentFilter(Constant.zegoJoinReceiveStr);
        ContextCompat.registerReceiver(this, castReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    public class ChatUserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is the list size plus one for the everyone row, and a null or empty list
            // gives 1.
            if (selectList != null && selectList.size() > 0) {
                return selectList.size() + 1;
            } else {
                return 1;
            }
        }

        @Override
        public Object getItem(int i) {
            if (i == 0) {
                return null;
            } else if (i >= 1) {
                return selectList.get(i-1);
            }

            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            TextView userTxt ;
            if (convertView == null) {
                // A row view is inflated only when none is offered for reuse; both branches look
                // up the same TextView.
                convertView = View.inflate(AgoraChatSenderActivity.this,R.layout.agorachatuser_info,null);

                userTxt = convertView.findViewById(R.id.selectuserTxt);

            }else {
                userTxt = convertView.findViewById(R.id.selectuserTxt);
            }

            if (i == 0) {
                userTxt.setText("所有人");
            }else if (i >= 1) {
                ZgJoinPeer peer = selectList.get(i - 1);
                // A row whose peer or displayname is null gets no new text set.
                if (peer != null && peer.displayname != null) {
                    userTxt.setText(peer.displayname);
                }
            }

            return convertView;
        }
    }
}
