/*
 * Shows an outgoing file-integration message row with its own layout and background. It picks an
 * upload-style progress drawable when the transfer state is in progress. After the base class
 * binds the bubble, it shows a sending spinner or a failure icon based on the message and transfer
 * states.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import base.core.app.view.message.MessageBackgroundDrawable;
import base.core.app.view.message.MessageItem;

import com.belrozo.videobox.ptapp.mm.ZoomMessage;

import lib.app.res.R;

public class MMMessageFileIntegrationToView extends MMMessageFileIntegrationView {

    public MMMessageFileIntegrationToView(Context context) {
        super(context);
    }

    public MMMessageFileIntegrationToView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Drawable getMesageBackgroudDrawable() {
        // The fourth flag is always false for outgoing rows.
        return new MessageBackgroundDrawable(
                getContext(), 0, messageItem.isContinuation,
                false, 0, 0, 0, 0);
    }

    @Override
    public void inflateLayout() {
        View.inflate(getContext(), R.layout.zm_mm_message_file_integration_to, this);
    }

    /**
     * A failure hides the spinner even if setSending(true) ran just before. A false argument only
     * hides the icon and leaves the spinner as it was.
     */
    public void setFailed(boolean isFailed) {
        setStatusIcon(isFailed, R.drawable.zm_mm_msg_state_fail);
        if (isFailed) {
            setSending(false);
        }
    }

    @Override
    public void setMessageItem(MessageItem msgItem) {
        // This is the default style. It is replaced when isInProgressState() accepts the transfer
        // state, for example state 3.
        int drawableId = R.drawable.zm_downloading_percent_ondark;

        // update progress bar style
        ZoomMessage.FileTransferInfo fileInfo = msgItem.fileTransferInfo;

        if (fileInfo != null && isInProgressState(fileInfo.state)) {
            drawableId = R.drawable.zm_uploading_percent;
        }

        Drawable d = getResources().getDrawable(drawableId);
        // A fresh drawable has empty bounds, so the current bar's bounds are copied to keep it
        // drawn at the same size.
        d.setBounds(downloadProgress.getProgressDrawable().getBounds());
        downloadProgress.setProgressDrawable(d);
        // Reset before super, whose updateFileInfo() sets the real percent in the progress states.
        downloadProgress.setProgress(0);

        super.setMessageItem(msgItem);

        // Example: messageState 1 with transfer state 2 shows the spinner here, then
        // setFailed(true) hides it and shows the fail icon.
        boolean started = msgItem.messageState == 1;
        setSending(started);
        boolean stateError = false;
        if(fileInfo!=null && (fileInfo.state == 2 || fileInfo.state == 18)){
            stateError = true;
        }

        // setFailed() must run after setSending() so that a failure wins over the sending spinner.
        boolean failed = stateError || msgItem.messageState == 4 || msgItem.messageState == 5;
        setFailed(failed);
    }

    public void setSending(boolean isSending) {
        if (sendingIndicator != null) {
            sendingIndicator.setVisibility(
                    isSending ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * States 1 through 4 count as in progress. All other values, including 0, do not.
     */
    public static boolean isInProgressState(int sendFailedState) {
        switch (sendFailedState) {
            case 1:
            case 2:
            case 3:
            case 4:
                return true;
            default:
                break;
        }
        return false;
    }
}
