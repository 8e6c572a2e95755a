/*
 * Shows an incoming file-integration message row. When the item is in the starred list, it adds a
 * header with the chat's name, the sender and the time. The base constructor calls initViews(),
 * which this class extends to bind the header views after the shared ones. That means these fields
 * are filled before this class's constructor body runs. setMessageItem() lets the base class bind
 * the bubble first, then fills or hides the header.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.core.app.view.message.MessageBackgroundDrawable;
import base.core.app.view.message.MessageItem;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import lib.app.res.R;

import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.TimeUtil;

public class MMMessageFileIntegrationFromView extends MMMessageFileIntegrationView{
    /**
     * Assigned from initViews() while the base constructor runs, so these fields must not get
     * initializers, which would reset them to null afterwards.
     */
    public LinearLayout titleLinear,contactLinear,groupLinear;
    public TextView contactName,groupName,groupContact, time;
    public MMMessageFileIntegrationFromView(Context context) {
        super(context);
    }

    public MMMessageFileIntegrationFromView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Drawable getMesageBackgroudDrawable() {
        // Only a starred-list item of messageType 11 gets the fourth flag false. Every other item,
        // including items outside the starred list, gets true.
        if (messageItem != null && messageItem.inStarredList && messageItem.messageType == 11) {
            return new MessageBackgroundDrawable(
                    getContext(), 0, messageItem.isContinuation,
                    false, 0, 0, 0, 0);
        } else {
            return new MessageBackgroundDrawable(
                    getContext(), 0, messageItem.isContinuation,
                    true, 0, 0, 0, 0);
        }
    }

    @Override
    public void inflateLayout() {
        // Called from the base initViews(), so it runs during construction.
        View.inflate(getContext(), R.layout.zm_mm_message_file_integration_from, this);
    }

    @Override
    public void initViews() {
        // super inflates the layout and binds the shared views. The lookups below need that
        // inflated hierarchy.
        super.initViews();

        titleLinear = (LinearLayout) findViewById(R.id.zm_starred_message_list_item_title_linear);
        contactLinear = (LinearLayout) findViewById(R.id.zm_starred_message_list_item_contact_linear);
        contactName = (TextView) findViewById(R.id.zm_starred_message_list_item_contact_name);

        groupLinear = (LinearLayout) findViewById(R.id.zm_starred_message_list_item_group_linear);
        groupContact = (TextView) findViewById(R.id.zm_starred_message_list_item_group_contact);
        groupName = (TextView) findViewById(R.id.zm_starred_message_list_item_group_name);

        time = (TextView) findViewById(R.id.zm_starred_message_list_item_time);
    }

    @Override
    public void setMessageItem(MessageItem messageItem) {
        super.setMessageItem(messageItem);
        // Runs after super so the header can override the screen-name visibility that super just
        // set.
        setStarredMessage(messageItem);
    }

    public void setStarredMessage(MessageItem messageItem) {
        if (messageItem.inStarredList) {
            titleLinear.setVisibility(VISIBLE);
            // Hides the screen name shown by the base class, because the header carries the sender
            // instead.
            screenNameView.setVisibility(GONE);
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if(zoomMessenger == null) {
                // These early returns leave the header visible with its texts unchanged.
                return;
            }
            ZoomBuddy myself = zoomMessenger.getMyself();
            if(myself == null) {
                return;
            }
            ZoomChatSession sessionById = zoomMessenger.getSessionById(messageItem.sessionId);
            if(sessionById == null) {
                return;
            }
            // Group chats show the group row and one-to-one chats show the contact row, so only
            // one of the two is ever visible.
            if(messageItem.isGroupMessage) {
                contactLinear.setVisibility(GONE);
                groupLinear.setVisibility(VISIBLE);
                ZoomGroup sessionGroup = sessionById.getSessionGroup();
                if(sessionGroup != null) {
                    groupName.setText(sessionGroup.getGroupName());
                }
            } else {
                contactLinear.setVisibility(VISIBLE);
                groupLinear.setVisibility(GONE);
                ZoomBuddy zoomBuddy = sessionById.getSessionBuddy();
                if(zoomBuddy != null) {
                    groupName.setText(BuddyNameUtil.getMyDisplayName(zoomBuddy));
                } else {
                    // If there is no session buddy but the session id equals the user's own JID,
                    // the chat is with oneself and is labeled with the user's own display name.
                    if(TextUtils.equals(messageItem.sessionId, myself.getJid())) {
                        groupName.setText(BuddyNameUtil.getMyDisplayName(myself));
                    }
                }
            }
            time.setText(TimeUtil.formatTime(getContext(), messageItem.messageTime));

            String senderName;
            // Messages from the user show the localized "you" label instead of their screen name.
            if (StringUtil.isSameString(myself.getJid(), messageItem.fromJid)) {
                senderName = getContext().getString(R.string.zm_lbl_content_you);
            } else {
                senderName = messageItem.fromScreenName;
            }
            // Both rows get the same sender text, so whichever row is visible is correct.
            groupContact.setText(senderName);
            contactName.setText(senderName);
        } else {
            // Outside the starred list the header is hidden and nothing else here runs.
            titleLinear.setVisibility(GONE);
        }
    }
}
