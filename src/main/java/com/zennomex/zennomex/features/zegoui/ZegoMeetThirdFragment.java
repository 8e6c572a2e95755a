/*
 * Lays out remote video streams two to a row in a list. setThirdPlayList splits the incoming flat
 * list of stream models into rows of two, with a final row of one when the count is odd, and
 * stores the rows in dataList. The inner adapter reads dataList and builds a two-slot row for each
 * entry, moving each model's render view into a slot and showing its user name and a no-video icon
 * that follows its camera flag. The list view is looked up in onActivityCreated, so a call to
 * setThirdPlayList before that stores the rows without refreshing anything.
 */
package com.zennomex.zennomex.features.zegoui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.zegos.activity.ZegoMeetAcitivity;

import java.util.ArrayList;

public class ZegoMeetThirdFragment extends Fragment {

    private ListView listView;
    /**
     * Rows of one or two stream models, shared by setThirdPlayList, which rebuilds it, and the
     * adapter, which reads it.
     */
    private ArrayList<ArrayList<ZegoMeetAcitivity.StreamidAndViewModel>> dataList = new ArrayList<>();
    private ListThirdViewAdapter thirdViewAdapter = new ListThirdViewAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.meet_thirdview, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list is found through the activity's view tree, not this fragment's own view, so it
        // is null if the activity has no view with this id; everything that follows is then
        // skipped.
        listView = getActivity().findViewById(R.id.thirdList);

        if (listView != null){
            listView.setAdapter(thirdViewAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
        }
    }

    /**
     * Replaces the rows rather than appending: dataList is cleared first and then refilled from
     * the pairs. An empty input gives no rows, since 0 is even and the pairing loop never runs.
     */
    public void setThirdPlayList(ArrayList<ZegoMeetAcitivity.StreamidAndViewModel> lists){
        if (dataList != null){
            dataList.clear();
        }
        ArrayList<ArrayList<ZegoMeetAcitivity.StreamidAndViewModel>> objList = new ArrayList<>();

        // Pairs items in order. For example, 5 items take the odd branch: i runs 0 and 2 (stopping
        // before 4), giving [0,1] and [2,3], and then index 4 becomes a row on its own.
        if (lists.size() % 2 == 0){
            for (int i = 0; i < lists.size(); i += 2){
                ArrayList<ZegoMeetAcitivity.StreamidAndViewModel> vvobjList = new ArrayList<>();
                vvobjList.add(lists.get(i));
                vvobjList.add(lists.get(i + 1));
                objList.add(vvobjList);
            }
        }else{
            for (int i = 0; i < lists.size() - 1; i += 2){
                ArrayList<ZegoMeetAcitivity.StreamidAndViewModel> vvobjList = new ArrayList<>();
                vvobjList.add(lists.get(i));
                vvobjList.add(lists.get(i + 1));
                objList.add(vvobjList);
            }

            ArrayList<ZegoMeetAcitivity.StreamidAndViewModel> lastObjList = new ArrayList<>();
            // Only reached with an odd size, so the list holds at least one item and size-1 is a
            // valid index.
            lastObjList.add(lists.get(lists.size() - 1));
            objList.add(lastObjList);
        }



        for (ArrayList<ZegoMeetAcitivity.StreamidAndViewModel> vvobjList: objList){
            dataList.add(vvobjList);
        }

        // The adapter was attached to the list in onActivityCreated, so a refresh only matters
        // once the list has been found.
        if (listView != null){
            thirdViewAdapter.notifyDataSetChanged();
        }


    }


    /**
     * Each adapter item is a whole row, that is a list of one or two models, and each item id is
     * just its position.
     */
    private class ListThirdViewAdapter extends BaseAdapter{


        public ListThirdViewAdapter() {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a fresh row is inflated on every call, so each row starts
            // with empty play containers before a render view is added.
            convertView = View.inflate(getActivity(), R.layout.thirdlist_playinfo, null);

            TextView firstTxt = convertView.findViewById(R.id.firstnameText);
            TextView secondTxt = convertView.findViewById(R.id.secondNametext);

            ImageView firstNoVideoV = convertView.findViewById(R.id.firstview_novideo);
            // Hide both no-video icons and both name backgrounds first, so that a slot with no
            // name or no camera info stays blank.
            firstNoVideoV.setVisibility(View.INVISIBLE);
            ImageView secondNoVideoV = convertView.findViewById(R.id.secondview_novideo);
            secondNoVideoV.setVisibility(View.INVISIBLE);

            LinearLayout firstTxtback = convertView.findViewById(R.id.firstTxtContainer);
            firstTxtback.setVisibility(View.INVISIBLE);
            LinearLayout secondTxtback = convertView.findViewById(R.id.secondTxtContainer);
            secondTxtback.setVisibility(View.INVISIBLE);


            LinearLayout firstPlayContainer = convertView.findViewById(R.id.firstplayContainer);
            LinearLayout secondPlayContainer = convertView.findViewById(R.id.secondplayContainer);

            LinearLayout.LayoutParams layoutParams = new LinearLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Slot 1 takes vvobjList.get(0) and slot 2 takes get(1); setThirdPlayList only builds
            // rows of size 1 or 2.
            ArrayList<ZegoMeetAcitivity.StreamidAndViewModel> vvobjList = dataList.get(position);
            if (vvobjList.size() > 1){//有2个数据，需要挨个处理
                ZegoMeetAcitivity.StreamidAndViewModel firstObj = vvobjList.get(0);
                // An Android View can have only one parent, and addView throws if it already has
                // one. So the render view is detached from its old container, which may be an
                // earlier row built for this list, before it is added here.
                if (firstObj.renderView != null && firstObj.renderView.getParent() != null){
                    ((ViewGroup)firstObj.renderView.getParent()).removeView(firstObj.renderView);
                }
                if (firstObj.renderView != null) {
                    firstObj.renderView.setLayoutParams(layoutParams);
                    firstPlayContainer.addView(firstObj.renderView);
                }

                // Both null and an empty name leave the name background hidden and the text
                // cleared.
                if (firstObj.userName != null && !firstObj.userName.equals("")){
                    firstTxtback.setVisibility(View.VISIBLE);
                    firstTxt.setText(firstObj.userName);
                }else{
                    firstTxtback.setVisibility(View.INVISIBLE);
                    firstTxt.setText("");
                }

                // When extraInfoBean is null, the no-video icon keeps the hidden state it was
                // given above.
                if (firstObj.extraInfoBean != null){
                    if (firstObj.extraInfoBean.enableCamera){
                        firstNoVideoV.setVisibility(View.INVISIBLE);
                    }else{
                        firstNoVideoV.setVisibility(View.VISIBLE);
                    }
                }


                // The second slot gets the same detach, add, name and camera handling as the
                // first.
                ZegoMeetAcitivity.StreamidAndViewModel secondObj = vvobjList.get(1);
                if (secondObj.renderView != null && secondObj.renderView.getParent() != null){
                    ((ViewGroup)secondObj.renderView.getParent()).removeView(secondObj.renderView);
                }
                if (secondObj.renderView != null) {
                    secondObj.renderView.setLayoutParams(layoutParams);
                    secondPlayContainer.addView(secondObj.renderView);
                }

                if (secondObj.userName != null && !secondObj.userName.equals("")){
                    secondTxtback.setVisibility(View.VISIBLE);
                    secondTxt.setText(secondObj.userName);

                }else{
                    secondTxtback.setVisibility(View.INVISIBLE);
                    secondTxt.setText("");

                }

                if (secondObj.extraInfoBean != null){
                    if (secondObj.extraInfoBean.enableCamera){
                        secondNoVideoV.setVisibility(View.INVISIBLE);
                    }else{
                        secondNoVideoV.setVisibility(View.VISIBLE);
                    }
                }


            }else{//只有一个数据只用显示一个
                // A row of one fills only the first slot, using the same steps as the two-item
                // case.
                ZegoMeetAcitivity.StreamidAndViewModel firstObj = vvobjList.get(0);
                if (firstObj.renderView != null && firstObj.renderView.getParent() != null){
                    ((ViewGroup)firstObj.renderView.getParent()).removeView(firstObj.renderView);
                }
                if (firstObj.renderView != null) {
                    firstObj.renderView.setLayoutParams(layoutParams);
                    firstPlayContainer.addView(firstObj.renderView);
                }
                if (firstObj.userName != null && !firstObj.userName.equals("")){
                    firstTxtback.setVisibility(View.VISIBLE);
                    firstTxt.setText(firstObj.userName);
                }else{
                    firstTxtback.setVisibility(View.INVISIBLE);
                    firstTxt.setText("");
                }

                if (firstObj.extraInfoBean != null){
                    if (firstObj.extraInfoBean.enableCamera){
                        firstNoVideoV.setVisibility(View.INVISIBLE);
                    }else{
                        firstNoVideoV.setVisibility(View.VISIBLE);
                    }
                }
                // The second slot is blanked: its icon and name background are hidden and its text
                // is made fully transparent and emptied. Its play container is left without a
                // render view.
                secondNoVideoV.setVisibility(View.INVISIBLE);
                secondTxtback.setVisibility(View.INVISIBLE);
                secondTxt.setAlpha(0);
                secondTxt.setText("");

            }



            return convertView;
        }



    }


}
