/*
 * Centered dialog that lists meetings given as maps and returns the tapped one. setMeetList
 * replaces the backing dataList and refreshes the adapter, which draws each row from the "meetnum"
 * and "meetname" entries. A tap looks up the same dataList position, passes that map to the
 * OnMeetSelectListenser if one was set, and closes the dialog.
 */
package com.zennomex.zennomex.features.agoraui.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennomex.zennomex.R;
import com.qiniu.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JoinedMeetDialog extends Dialog {
    private String TAG = JoinedMeetDialog.class.getSimpleName();


    /**
     * Shared by the adapter and the click handler, so a list position maps directly to an entry
     * here.
     */
    private ArrayList<Map> dataList = new ArrayList<>();
    private OnMeetSelectListenser meetSelectListenser;

    /** 定义接口 */
    public interface OnMeetSelectListenser{
        void onSelectMeetInfo(Map meetInfo);
    }
    /**
     * Kept but not read by the placement code, which only centers the window.
     */
    private View mReference;

    private ListView meetList;
    private  JoinedMeetListAdapter joinedMeetAdapter = new JoinedMeetListAdapter();


    public JoinedMeetDialog(@NonNull Context context, View reference, OnMeetSelectListenser select) {
        super(context, R.style.meetdialog_background);
        mReference = reference;
        meetSelectListenser = select;

        setContentView(R.layout.joined_meet_dialog_layout);
        initView();
    }

    public void setMeetList(@Nullable List<Map> meetList){
        // Clearing first makes each call a full replacement, and a null or empty list leaves the
        // dialog with no rows.
        dataList.clear();
        if ((meetList != null) && (meetList.size() > 0)){

           for (Map map:meetList){
               dataList.add(map);

           }
        }
        joinedMeetAdapter.notifyDataSetChanged();

    }


    private void initView() {

        meetList = findViewById(R.id.joinedMeetList);

        if (meetList != null) {

            meetList.setAdapter(joinedMeetAdapter);

            meetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.i(TAG, "选中的是第几个" + position);
                    // position comes from the same adapter that reads dataList, so it is in range
                    // while the list is unchanged.
                    Map map = dataList.get(position);
                    if (meetSelectListenser != null){
                        meetSelectListenser.onSelectMeetInfo(map);

                    }
                    // Runs even without a listener, so any tap closes the dialog.
                    dismiss();


                }
            });
        }


    }

    private class JoinedMeetListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView.
            View rootView = View.inflate(getContext(), R.layout.joinedmeet_info, null);
            TextView name = rootView.findViewById(R.id.meetTitle);
            TextView meetnum = rootView.findViewById(R.id.meetNum);

            Map infoMap = dataList.get(position);
            // Both values are cast to String, so they must be strings or absent; a null or empty
            // value leaves the layout's default text.
            String number = (String)infoMap.get("meetnum");
            String nameStr = (String)infoMap.get("meetname");

            if (!StringUtils.isNullOrEmpty(number)){
                meetnum.setText(number);

            }
            if (!StringUtils.isNullOrEmpty(nameStr)){
                name.setText(nameStr);

            }

            return rootView;
        }
    }




    @Override
    public void show() {
        super.show();
        doShow();
    }




    public  void  doShow(){
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        // Removing the decor padding lets the content fill the window edge to edge.
        mWindow.getDecorView().setPadding(0, 0, 0, 0);

    }
}
