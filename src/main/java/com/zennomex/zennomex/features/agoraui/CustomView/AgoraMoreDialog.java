/*
 * Builds a popup menu with three text actions and an unread-message badge, and places it just
 * above a reference view. The constructor inflates the layout, takes the three labels from a
 * string array and sends every click to onClick. onClick passes the choice to the
 * OnSelectBtnListenser and then closes the dialog. The share item keeps its on/off state in the
 * view's selected flag, so the same instance alternates between start and stop. show places and
 * sizes the window through doShow, and setAgoraRemindType can change the height afterwards.
 */
package com.zennomex.zennomex.features.agoraui.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.zegos.Utils.WindowUtil;

public class AgoraMoreDialog extends Dialog implements View.OnClickListener {


    /**
     * View the dialog is placed against in doShow; it must be on screen when show is called.
     */
    private View mReference;

    private TextView mShareText;
    private TextView mMimumText;
    /**
     * Divider next to the share item, hidden together with it in setAgoraRemindType type 1.
     */
    private View mShareHorizontal;

    public enum AgoraMeetmoreType {
        AgoraMindScreenShare,
        AgoraMindScreenStop,
        AgoraMindMinmunMeet,
        AgoraMindMeetChat

    }
    /** 定义接口 */
    public interface OnSelectBtnListenser{
         void onBtnMimumSelect();

         void onBtnShareSelect(int type);

         void onBtnChatSelect();

    }
    private TextView messagesNum;

    /**
     * Gets every click; it is not null-checked, so a listener must be passed in.
     */
    private OnSelectBtnListenser mListener;
    private LinearLayout messageBack;

    public AgoraMoreDialog(@NonNull Context context, View reference, OnSelectBtnListenser listenser) {
        super(context, R.style.no_background_dialog);

        Resources res = context.getResources();
        // The array needs at least three entries, since indexes 0 to 2 are read below.
        String[] arrays = res.getStringArray(R.array.agora_more_array);


        mReference = reference;
        mListener = listenser;
        setContentView(R.layout.agora_more_dialog_layout);
        TextView moreNode = findViewById(R.id.agora_share_txt);
        moreNode.setText(arrays[0]);
        moreNode.setOnClickListener(this);
        mShareHorizontal = findViewById(R.id.shareHorizontalView);
        mShareText = moreNode;

        TextView minumNode = findViewById(R.id.agora_mimummeet_txt);
        minumNode.setText(arrays[1]);
        minumNode.setOnClickListener(this);
        mMimumText = minumNode;

        TextView chatNode = findViewById(R.id.agora_chat_txt);
        chatNode.setText(arrays[2]);
        chatNode.setOnClickListener(this);

        messageBack = findViewById(R.id.messageBack);
        messagesNum = findViewById(R.id.messageNum);


    }
    public void setShareText(String  text){
        mShareText.setText(text);
    }
    /**
     * A null or empty number hides the badge with INVISIBLE, so the badge keeps its space in the
     * layout; any other text is shown as given.
     */
    public void setUnreadMessageNum(String number){

        if ((number == null) || number.equals("")){
            messageBack.setVisibility(View.INVISIBLE);
        }
        else{
            messageBack.setVisibility(View.VISIBLE);
            messagesNum.setText(number);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.agora_share_txt:
                // Flipping the selected flag first makes a click on an idle item report type 1
                // (start) and a click on an active item report type 2 (stop); the label then
                // switches to the matching text.
                mShareText.setSelected(!mShareText.isSelected());
                if (mShareText.isSelected()) {
                    mListener.onBtnShareSelect(1);

                    mShareText.setText("停止分享");
                }
                else {

                    mShareText.setText("屏幕分享");
                    mListener.onBtnShareSelect(2);

                }

                break;
            case R.id.agora_mimummeet_txt:
                mListener.onBtnMimumSelect();
                break;
            case R.id.agora_chat_txt:
                mListener.onBtnChatSelect();
                break;
            default:

        }
        // Reached for every id, including unknown ones, so any click closes the menu.
        dismiss();
    }

    // 1: 隐藏分享按钮并缩小高度 2: 调整窗口高度
    public void setAgoraRemindType(int type){
        Window mWindow = getWindow();
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();

        mWindow.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final float density = metrics.density;

        if (type == 1){
                    if (mShareText != null){
                mShareText.setVisibility(View.GONE);
            }
            if (mShareHorizontal != null){
                mShareHorizontal.setVisibility(View.GONE);
            }

            // Heights are in dp scaled by density, e.g. 80 dp at density 2.0 gives 160 px; any
            // type other than 1 or 2 changes nothing.
            layoutParams.height = (int) (80 * density);
            mWindow.setAttributes(layoutParams);

        }

        else if (type == 2){

            layoutParams.height = (int) (120 * density);
            mWindow.setAttributes(layoutParams);

        }
    }
    private void updateViewSize() {
    }

    @Override
    public void show() {
        super.show();
        doShow();
    }

    private void doShow() {
        Window mWindow = getWindow();
        // 设置显示模式
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
        // With bottom gravity, y is measured up from the screen's bottom edge rather than down
        // from the top.
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;

        int referenceLocation[] = new int[2];
        // x is the reference view's left edge on screen, so the menu lines up with it
        // horizontally.
        mReference.getLocationOnScreen(referenceLocation);
        layoutParams.x = referenceLocation[0];

        Resources res = getContext().getResources();
        DisplayMetrics metrics = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        layoutParams.width = res.getDimensionPixelSize(R.dimen.agora_more_dialog_width);
        // This overwrites the height, so a height set by setAgoraRemindType only lasts if it is
        // set after show.
        layoutParams.height = res.getDimensionPixelSize(R.dimen.agora_more_dialog_height);
        WindowUtil.getSystemStatusBarHeight(getContext());
        // Distance from the reference's top edge to the screen bottom plus a 5 dp gap puts the
        // menu just above the reference, e.g. heightPixels 2000, top 1800, density 3 gives y = 200
        // + 15 = 215.
        layoutParams.y = (metrics.heightPixels - referenceLocation[1]) + (int) (5 * metrics.density);

        mWindow.setAttributes(layoutParams);

    }

}
