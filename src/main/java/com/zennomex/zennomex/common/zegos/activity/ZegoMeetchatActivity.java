/*
 * Runs an in-room chat screen that seeds its message list and peer roster from the launching
 * Intent. It then appends server history fetched over HTTP and messages pushed by broadcast, and
 * renders them through ChatMsgAdapter. History and pushed messages pass the same filter: kept only
 * when addressed to everyone ("0"), addressed to joinId, or sent by joinId. Sending is an HTTP
 * POST carrying the text and target peer, gated by isSendMsg. A second receiver keeps roomPeers in
 * step with peers joining and leaving, and both receivers live from onCreate to onDestroy.
 */
package com.zennomex.zennomex.common.zegos.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.agora.activity.AgoraChatSenderActivity;
import com.zennomex.zennomex.common.http.HttpRequest;
import com.zennomex.zennomex.common.zegos.Beans.BaseZgChatBean;
import com.zennomex.zennomex.common.zegos.Beans.ZgChatMsgUpdateBean;
import com.zennomex.zennomex.common.zegos.Beans.ZgChatmsgBean;
import com.zennomex.zennomex.common.zegos.Beans.ZgJoinPeer;
import com.zennomex.zennomex.common.zegos.Beans.ZgsocketNoticeBaseBean;
import com.zennomex.zennomex.common.zegos.wsSocket.GetSocketCallback;
import com.zennomex.zennomex.common.zegos.wsSocket.ZWSutil;
import com.zennomex.zennomex.features.zegoui.ZegoNaviLayout;
import com.qiniu.android.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public  class ZegoMeetchatActivity extends  BaseActivity implements View.OnClickListener, ZegoNaviLayout.OnTitleBarClickListener {

    private Context mContext;
    private String TAG = "[ZegoMeetchatActivity]";
    private String roomId;                 //房间ID
    private String userName;
    private ZegoChatReceiver chatReceiver;    //聊天监听
    private ZegoChatCastReceiver castReceiver; //离开加入监听
    private String accessToken;
    private ZegoNaviLayout naviLayout;
    /**
     * Chosen private recipient; null means the message goes to everyone, which onClick turns into
     * toPeer 0.
     */
    private ZgJoinPeer selectPeer;
    /**
     * The local user's own peer; selectUserClick reads its id to leave it out of the recipient
     * picker, so it must be set by the caller of actionStart.
     */
    private ZgJoinPeer currentPeer;
    /**
     * Roster copied from the "joinList" extra and then changed by ZegoChatCastReceiver; the
     * adapter looks up recipients' display names here by id.
     */
    private ArrayList<ZgJoinPeer>roomPeers;
    private TextView senderTxt;
    /**
     * Label of the chosen recipient, kept in step with selectPeer by onActivityResult.
     */
    private String selectUsername; //选择好的用户

    private ListView listView;
    private EditText et_content;
    private Button btn_send;
    /**
     * Set when a send starts and cleared in the POST callback; onClick ignores taps while it is
     * true, so only one send request is pending at a time.
     */
    private boolean isSendMsg;
    /**
     * Local user's peer id from the "joinId" extra; it decides which messages pass the filter and
     * which rows are drawn with the sent layout.
     */
    private String joinId;

    /**
     * Backing list read directly by ChatMsgAdapter; each change is followed by
     * notifyDataSetChanged so the ListView stays consistent with it.
     */
    private ArrayList<ZgChatmsgBean>msgsList;
    private ChatMsgAdapter msgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zegochat_main);
        mContext = this;
        roomPeers = new ArrayList<>();
        msgsList = new ArrayList<>();
        msgAdapter = new ChatMsgAdapter();
        Intent it = getIntent();

        // Extra keys here must match those written by actionStart.
        roomId = it.getStringExtra("roomID");
        userName = it.getStringExtra("name");
        accessToken = it.getStringExtra("accesstoken");
        joinId = it.getStringExtra("joinId");

        currentPeer = (ZgJoinPeer)it.getSerializableExtra("currentPeer");
        ArrayList<ZgJoinPeer>allJoinList = (ArrayList)it.getSerializableExtra("joinList");
        if(allJoinList != null && allJoinList.size() > 0){
            for(ZgJoinPeer peer:allJoinList){
                roomPeers.add(peer);
            }
        }

        // Default recipient is everyone, matching selectPeer being null.
        selectUsername = "所有人";
        selectPeer = null;

        // findViews must run before initView, because initView attaches the adapter to the
        // ListView that findViews looks up.
        findViews();
        initView();
        // Messages handed over by the launcher are shown first; getHistoryMsg later appends the
        // server's history after them.
        ArrayList<ZgChatmsgBean>messageList = (ArrayList)it.getSerializableExtra("msglist");
        if(msgsList.size() > 0)
        {
            msgsList.clear();
        }
        msgsList.addAll(messageList);
        msgAdapter.notifyDataSetChanged();
        // Passing the list size moves the selection to the end, so the newest message is in view.
        listView.setSelection(msgsList.size());
        registerChatReceiver(); //监听收到消息
        registerCastReceiver();
        getHistoryMsg(); //获取历史消息

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for this request/result code pair are handled; a null peer extra means
        // everyone was picked, so selectPeer is cleared and the next send uses topeer 0.
        if(requestCode == 1001 && resultCode == 1002)
        {
            String userName = data.getStringExtra("com.chatSelect.result");
            Log.e(TAG,"得到的反向传递的值"+userName);
            ZgJoinPeer resultPeer = (ZgJoinPeer)data.getSerializableExtra("com.chatSelect.peer");
            if (resultPeer == null){
                selectPeer = null;
                selectUsername = userName;
            }else{
                selectPeer = resultPeer;
                selectUsername = userName;
            }
            senderTxt.setText(userName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void findViews()
    {
        naviLayout = findViewById(R.id.chatTopbar);
        if(naviLayout != null){
            naviLayout.setTextTitle("聊天");
            naviLayout.setClickListener(this);
        }
        listView =findViewById(R.id.zegochat_listView);
        et_content= findViewById(R.id.zegoedt_content);
        btn_send= findViewById(R.id.chatSendBtn);
        senderTxt = findViewById(R.id.selectUsername);
        // Send taps are routed to onClick, which switches on the view id.
        btn_send.setOnClickListener(this);
        LinearLayout container = findViewById(R.id.zegochat_Container);
        container.setBackgroundColor(Color.rgb(241,243,250));
    }


    private void initView()
    {
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The adapter reads msgsList directly, so later additions only need notifyDataSetChanged.
        listView.setAdapter(msgAdapter);
    }


    //获取历史消息
    private void getHistoryMsg()
    {
        String url = "https://ws.meetchat.example/api/rtc/msgHistory";
        // On errcode "0", the "msgs" array is re-serialized and parsed into ZgChatmsgBean objects;
        // any other result or a null bean leaves the list unchanged.
        HttpRequest.getRequest(url,this.accessToken,new GetSocketCallback() {
            @Override
            public void onLoadFinished(final BaseZgChatBean bean) {

                Log.i(TAG,"历史消息获取返回完毕!");
                if(bean != null )
                {
                    if(bean.errcode.equals("0"))
                    {
                        Log.e("ZegoMeetchatActivity","拿到的历史信息"+bean.getResultObject().toJSONString());
                        JSONArray msgObj = bean.getResultObject().getJSONArray("msgs");
                        String jsonStr = JSONObject.toJSONString(msgObj);
                        final List<ZgChatmsgBean> msgList = JSON.parseArray(jsonStr,ZgChatmsgBean.class);

                        // List mutation and adapter refresh are posted to the UI thread, where the
                        // adapter and the broadcast receivers also touch msgsList.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                for(ZgChatmsgBean msgBean: msgList){
                                    // Since && binds tighter than ||, this reads (topeer equals
                                    // joinId) or (topeer is "0") or (peerid equals joinId).
                                    // Example: with joinId "12", a message with peerid "7" and
                                    // topeer "12" is kept, one with peerid "7" and topeer "9" is
                                    // dropped.
                                    if(joinId != null && msgBean.topeer.equals(joinId) ||msgBean.topeer.equals("0") || (joinId != null && msgBean.peerid.equals(joinId))){
                                        msgsList.add(msgBean);
                                    }

                                }
                                msgAdapter.notifyDataSetChanged();
                                listView.setSelection(msgsList.size());
                            }
                        });

                    }

                }
            }
        });
    }

    //发送消息
    //content消息内容
    //topeer 发送给谁 ，0是发送给所有人
    private  void sendMsg(String content,int toPeer)
    {
        String url = "https://ws.meetchat.example/api/rtc/message";
        String encodedContent;
        try {
            // URL-encoding keeps characters such as & or spaces from breaking the query string;
            // for example, "a&b" is sent as "a%26b".
            encodedContent = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedContent = content;
        }
        // topeer 0 addresses everyone; any other value is a peer id for a private message.
        String requestUrl = url+"?content="+encodedContent+"&topeer="+toPeer;
        HttpRequest.postRequest(requestUrl,this.accessToken,new GetSocketCallback() {
            @Override
            public void onLoadFinished(final BaseZgChatBean bean) {
                // The flag is cleared on any response, failed or not, so the user can tap send
                // again; the input box is emptied only when errcode is "0".
                isSendMsg = false;
                if(bean != null && bean.errcode.equals("0"))
                {
                    Log.e("ZegoMeetchatActivity","信息发送成功");
                    //发送成功
                    et_content.setText("");
                }

            }
        });
    }

    /**
     * Builds the picker list from roomPeers minus the local peer, matched by id, and opens the
     * recipient picker; the choice returns through onActivityResult.
     */
    public void selectUserClick(View v){
        ArrayList<ZgJoinPeer> zgJoinPeers = new ArrayList<>();
        for(ZgJoinPeer peer :roomPeers){
            if(peer.getId().equals(currentPeer.getId())){
                continue;
            }
            zgJoinPeers.add(peer);
        }
        AgoraChatSenderActivity.actionStart(ZegoMeetchatActivity.this,zgJoinPeers,currentPeer);
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Both receivers were registered in onCreate; they are unregistered here so they stop
        // touching this activity's lists.
        unregisterReceiver(chatReceiver);
        unregisterReceiver(castReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.chatSendBtn:
            {

                String content = et_content.getText().toString();
                // Empty input shows a toast instead of sending.
                if(content.length() > 0)
                {
                    // A tap while a send is pending is dropped without feedback.
                    if(!isSendMsg)
                    {
                        if(selectPeer == null){
                            isSendMsg = true;
                            sendMsg(content,0);
                        }else{
                            // The selected peer's string id is parsed as the numeric topeer; for
                            // example, "15" becomes 15.
                            int toPeer = Integer.parseInt(selectPeer.getId());
                            isSendMsg = true;
                            sendMsg(content,toPeer);
                        }
                    }

                }else{
                    ZWSutil.showToast(mContext,"消息不能为空哟");
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * 消息广播 接收
     */
    private  class ZegoChatReceiver extends BroadcastReceiver
    {
        /**
         * A new message is looked for first and the method returns once one is parsed, so the
         * delete extra is only examined when no new-message payload was found.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            ZgsocketNoticeBaseBean baseBean = (ZgsocketNoticeBaseBean)intent.getSerializableExtra("com.zegoSocket.msg");
            if(baseBean != null)
            {
                JSONObject resultObj = baseBean.getResultObject();
                // The notice payload is round-tripped through JSON into ZgChatMsgUpdateBean; the
                // chat message sits under body.message.
                ZgChatMsgUpdateBean msgBean = JSON.parseObject(resultObj.toJSONString(),ZgChatMsgUpdateBean.class);
                if(msgsList != null && msgBean != null)
                {
                    ZgChatmsgBean message = msgBean.body.message;
                    // Same recipient filter as in getHistoryMsg, so pushed and historical messages
                    // follow one rule.
                    if(joinId != null && message.topeer.equals(joinId) ||message.topeer.equals("0") ||(joinId != null && message.peerid.equals(joinId))){
                        msgsList.add(msgBean.body.message);
                    }

                    msgAdapter.notifyDataSetChanged();
                    listView.setSelection(msgsList.size());
                    return;
                }
            }

            ZgsocketNoticeBaseBean deleteBaseBean = (ZgsocketNoticeBaseBean)intent.getSerializableExtra("com.zegoSocketmsg.delete");
            if(deleteBaseBean!= null) {
                JSONObject resultObj = deleteBaseBean.getResultObject();
                ZgChatMsgUpdateBean msgBean = JSON.parseObject(resultObj.toJSONString(),ZgChatMsgUpdateBean.class);
                if(msgsList != null && msgBean != null)
                {
                    // Removes the first message whose id matches the deleted one; the break is
                    // required because removing inside a for-each and then iterating again would
                    // throw ConcurrentModificationException.
                    for(ZgChatmsgBean msgUpdateBean : msgsList)
                    {
                        if(msgBean.body.message.id.equals(msgUpdateBean.id))
                        {
                            msgsList.remove(msgUpdateBean);
                            break;
                        }
                    }

                    msgAdapter.notifyDataSetChanged();
                    listView.setSelection(msgsList.size());
                }

            }

        }
    }

    //消息广播 注册
    private  void registerChatReceiver()
    {
        chatReceiver = new ZegoChatReceiver();
        // The action string must match the one used by the component that broadcasts chat
        // messages.
        IntentFilter filter = new IntentFilter("com.zegocallback.contet");
        registerLocalReceiver(chatReceiver,filter);
    }

    /**
     * On API 33 and later, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; on
     * older versions, senders must hold the package-name-based permission to reach the receiver.
     */
    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".permission.INTERNAL", null);
        }
    }

    /**
     * currentId becomes joinId in the new activity; joinPeers must be non-null because it is
     * iterated, and it is copied into a new ArrayList before being put in the Intent.
     */
    public static void actionStart(Activity activity, String roomID, String name, String accessToken,String currentId,ArrayList<ZgJoinPeer>joinPeers,ZgJoinPeer currentPeer,ArrayList<ZgChatmsgBean>msgList )
    {
        Intent intent = new Intent(activity,ZegoMeetchatActivity.class);
        intent.putExtra("roomID",roomID);
        intent.putExtra("name",name);
        intent.putExtra("accesstoken",accessToken);
        intent.putExtra("joinId",currentId);
        ArrayList<ZgJoinPeer>newlist = new ArrayList<>();
        for(ZgJoinPeer vvobj : joinPeers)
        {
            newlist.add(vvobj);
        }
        intent.putExtra("joinList",newlist);
        intent.putExtra("msglist",msgList);
        intent.putExtra("currentPeer",currentPeer);
        activity.startActivity(intent);

    }

    public  class ChatMsgAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return msgsList.size();
        }

        @Override
        public Object getItem(int position) {
            return msgsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no id of their own, so the position serves as one.
            return position;
        }

        /**
         * Builds a new row on each call. When joinId is set and equals the message's peerid, the
         * sent layout is used and its read marker is hidden. Otherwise, including when joinId is
         * null or empty, the received layout is used and tv_isRead stays null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ZgChatmsgBean msgBean = msgsList.get(position);
            boolean issend = false;
            View rowView;
            TextView tv_content;
            TextView tv_sendTime;
            TextView tv_isRead = null;
            TextView tv_displayname;
            if(!StringUtils.isNullOrEmpty(joinId)){
                if(msgBean.getPeerid().equals(joinId)){
                    issend = true;
                    rowView = View.inflate(ZegoMeetchatActivity.this,R.layout.zegoitem_chat_send_text,null);
                    tv_content = rowView.findViewById(R.id.tv_content);
                    tv_sendTime = rowView.findViewById(R.id.tv_sendtime);
                    tv_isRead = rowView.findViewById(R.id.tv_isRead);
                    tv_isRead.setVisibility(View.INVISIBLE);
                    tv_displayname = rowView.findViewById(R.id.send_displayname);
                }else{
                    issend = false;
                    rowView = View.inflate(ZegoMeetchatActivity.this,R.layout.zegoitem_chat_receive_text,null);
                    tv_content = rowView.findViewById(R.id.tv_content);
                    tv_sendTime = rowView.findViewById(R.id.tv_sendtime);
                    tv_displayname = rowView.findViewById(R.id.tv_display_name);
                }
            }else{
                issend = false;
                rowView = View.inflate(ZegoMeetchatActivity.this,R.layout.zegoitem_chat_receive_text,null);
                tv_content = rowView.findViewById(R.id.tv_content);
                tv_sendTime = rowView.findViewById(R.id.tv_sendtime);
                tv_displayname = rowView.findViewById(R.id.tv_display_name);
            }


            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(msgBean.getTitle());
            tv_sendTime.setText(msgBean.getInputtime());
            // tv_isRead is non-null only on this branch, because only the sent layout assigns it.
            if(issend)
            {
                tv_isRead.setText("");
                tv_isRead.setTextColor(Color.GRAY);
                tv_isRead.setVisibility(View.INVISIBLE);
                if(msgBean.topeer != null){
                    tv_displayname.setVisibility(View.VISIBLE);
                    if(msgBean.topeer.equals("0")){
                        tv_displayname.setText("发给所有人");
                    }else{
                        // Looks up the recipient's display name in roomPeers by id; for topeer "8"
                        // and a peer with id "8", the label becomes "发给" plus that name plus
                        // "(私聊)". If no peer matches, the layout's own text is left in place.
                        String toPeerId = msgBean.topeer;
                        String tousername = null;
                        if (roomPeers != null){
                            for(ZgJoinPeer peer : roomPeers){
                                if(toPeerId.equals(peer.getId())){
                                    tousername = peer.displayname;
                                    break;
                                }
                            }
                        }
                        if (tousername != null){
                            tv_displayname.setText("发给"+tousername+"(私聊)");
                        }

                    }

                }
            }else{
                if (tv_displayname != null){
                    tv_displayname.setVisibility(View.VISIBLE);
                    // A null topeer falls to the private-message label, the same as any id other
                    // than "0".
                    if(msgBean.topeer != null && msgBean.topeer.equals("0")){
                        tv_displayname.setText(msgBean.getNickname()+"对所有人说");
                    }else{
                        tv_displayname.setText(msgBean.getNickname()+"对我(私聊)说");
                    }

                }

            }

            return rowView;
        }
    }

    private void registerCastReceiver(){
        castReceiver = new ZegoChatCastReceiver();
        // The action string must match the one used by the component that broadcasts peer join and
        // leave notices.
        IntentFilter filter = new IntentFilter("com.zegoJoinReceiver.contet");
        registerLocalReceiver(castReceiver,filter);
    }

    private class ZegoChatCastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            ZgJoinPeer addPeer = (ZgJoinPeer) intent.getSerializableExtra("com.zegoSocket.agoraPeerAdd");
            if (addPeer != null){
                if (roomPeers != null){
                    roomPeers.add(addPeer);
                }
            }

            ZgJoinPeer removePeer = (ZgJoinPeer)intent.getSerializableExtra("com.zegoSocket.agoraPeerDelete");
            if(removePeer != null){
                if (roomPeers != null){
                    ZgJoinPeer deletePeer = null;
                    for(ZgJoinPeer joinPeer :roomPeers){
                        if(joinPeer.getId().equals(removePeer.getId())){
                            deletePeer = joinPeer;
                            break;
                        }
                    }
                    if (deletePeer != null){
                        roomPeers.remove(deletePeer);
                    }
                }
            }

        }
    }

}
