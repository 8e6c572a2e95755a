/*
 * Shows a list of streams in a ListView, one row per StreamidAndViewModel, each row hosting that
 * stream's render view, name and camera-off image. setPlayList copies the given models into
 * dataList, which the inner adapter reads. The list view is looked up through the activity in
 * onActivityCreated, and until then setPlayList fills the data without notifying anyone.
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
import com.zennomex.zennomex.common.zegos.activity.ZegoMeetAcitivity.StreamidAndViewModel;

import java.util.ArrayList;

public class ZegoMeetSecondFragment extends Fragment{
    private ListView listView;
    private String[] names = {"赵六","张三","李四","王五"};
    /**
     * Created with the fragment so setPlayList works before the list exists. When setAdapter runs
     * later, the list reads the current dataList.
     */
    private ListViewAdapter secondAdapter=new ListViewAdapter();
    private ArrayList<StreamidAndViewModel> dataList = new ArrayList<StreamidAndViewModel>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.meet_secondview, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Searches the whole activity window rather than this fragment's own view.
        listView = getActivity().findViewById(R.id.listview);
        if(listView!=null){
            listView.setAdapter(secondAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
        }

    }

    /**
     * Copies the elements rather than keeping the caller's list, so later changes to that list do
     * not show until the next call. An empty list clears all rows.
     */
    public void setPlayList(ArrayList<StreamidAndViewModel> lists){
        if(dataList!=null){
            dataList.clear();
        }

        for(StreamidAndViewModel streamidAndViewModel:lists){
            dataList.add(streamidAndViewModel);
        }

        if(listView!=null){
            secondAdapter.notifyDataSetChanged();

        }

    }


    private class ListViewAdapter extends BaseAdapter{

        public ListViewAdapter(){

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
            // Inflates a new row on every call and ignores convertView. Each call moves the
            // model's renderView into the new row, taking it out of any older row.
            View view = View.inflate(getActivity(), R.layout.play_info, null);
            TextView texts = view.findViewById(R.id.nametext);
            LinearLayout container = view.findViewById(R.id.play_container);
            ImageView imageView = view.findViewById(R.id.lastview_novideo);
            imageView.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            StreamidAndViewModel playStreamModel = dataList.get(position);
            // The camera-off image starts hidden. It is shown only when extraInfoBean exists and
            // enableCamera is false; a null bean leaves it hidden.
            if (playStreamModel.extraInfoBean != null){
                if (playStreamModel.extraInfoBean.enableCamera){
                    imageView.setVisibility(View.INVISIBLE);
                }else{
                    imageView.setVisibility(View.VISIBLE);
                }
            }


            // Same detach-before-add rule as in the other fragment, since the view may still sit
            // in an earlier row.
            if (playStreamModel.renderView != null && playStreamModel.renderView.getParent()!=null){
                ViewGroup group = (ViewGroup)playStreamModel.renderView.getParent();
                group.removeView(playStreamModel.renderView);
            }

            if (playStreamModel.renderView != null){
                playStreamModel.renderView.setLayoutParams(layoutParams);
                container.addView(playStreamModel.renderView);
            }

            //设置名字
            if (playStreamModel.userName != null && !playStreamModel.userName.equals("")){
                texts.setText(playStreamModel.userName);
            }else{
                texts.setText("");
            }


            return view;
        }
    }
}
