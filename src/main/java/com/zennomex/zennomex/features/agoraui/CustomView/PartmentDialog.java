/*
 * Bottom-anchored picker dialog that shows one wheel of subject names and returns the matching
 * PartmentInfoBean when the confirm view is tapped. setPartmentInfo fills the wheel and dataList
 * in the same order, so a wheel position indexes dataList. onOptionSelected records that entry in
 * selectPartInfo. The confirm handler reports it only if a selection exists, and both buttons
 * close the dialog.
 */
package com.zennomex.zennomex.features.agoraui.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.zegos.Beans.PartmentInfoBean;
import com.zennomex.zennomex.common.zegos.Beans.PartmentResponse;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;

import java.util.ArrayList;
import java.util.List;

public class PartmentDialog extends Dialog implements OnOptionSelectedListener {

   private OnPartmentSelectListener partmentSelectListener;
   private String TAG = PartmentDialog.class.getSimpleName();
    private View pReference;
    private ArrayList<PartmentInfoBean> dataList = new ArrayList<>();
    OptionWheelLayout partWheelLayout;
    /**
     * Stays null until the wheel reports a selection, and confirming while it is null only closes
     * the dialog.
     */
    private PartmentInfoBean selectPartInfo;


    public PartmentDialog(@NonNull Context context, View reference,  OnPartmentSelectListener select) {
        super(context, R.style.partselect_background);
        partmentSelectListener = select;
        pReference = reference;
        setContentView(R.layout.partment_select_dialog);
        initView();


    }

    private void initView(){
        partWheelLayout = findViewById(R.id.partment_option);
        partWheelLayout.setOnOptionSelectedListener(this);

        partWheelLayout.getWheelView().setCyclicEnabled(false);
        partWheelLayout.getWheelView().setIndicatorColor(Color.rgb(255, 255, 255));
        partWheelLayout.getWheelView().setCurvedEnabled(true);
        partWheelLayout.getWheelView().setCurvedMaxAngle(60);

        // Taps outside do not close the dialog, so it closes only through the cancel or confirm
        // views.
        setCanceledOnTouchOutside(false);
        View cancelBtn = findViewById(R.id.cancelView);
        if (cancelBtn != null){
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        View sureBtn = findViewById(R.id.sureView);
        if (sureBtn != null){
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((partmentSelectListener != null) && (selectPartInfo != null)){

                        partmentSelectListener.onSelectMeetInfo(selectPartInfo);
                    }
                    dismiss();

                }
            });
        }

    }
    public void  setPartmentInfo(PartmentResponse partmentInfo){
        if ((partmentInfo != null) && (partmentInfo.data != null) && (partmentInfo.data.size() > 0)){
            List<String> dataStringList = new ArrayList<>();
            for (PartmentInfoBean infoBean:partmentInfo.data){
                // The label and the bean are added at the same index, which keeps wheel position n
                // matched to dataList entry n.
                dataStringList.add(infoBean.subjectname);
                this.dataList.add(infoBean);
            }

            // A null response, null data or empty data leaves the wheel and dataList untouched.
            partWheelLayout.setData(dataStringList);

        }
    }

    @Override
    public void show() {
        super.show();
        doShow();
    }


    public  void  doShow(){
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.getDecorView().setPadding(0, 0, 0, 0);

    }

    @Override
    public void onOptionSelected(int position, Object item) {
        // Positions at or beyond the list size are ignored, so an earlier selection is kept.
        if ((dataList != null) && (dataList.size() > position)) {

            for (PartmentInfoBean infobean:dataList){
                // indexOf returns the first equal element, so the loop stops at the first entry
                // whose index equals the wheel position.
                int index = dataList.indexOf(infobean);
                if (index == position){
                    selectPartInfo = infobean;
                    break;
                }
            }
        }

    }
}
