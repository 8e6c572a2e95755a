/*
 * Checks ZegoMeetchatActivity, opened by btn4. It loads the room's earlier messages, sends either
 * to everyone or to a recipient picked in AgoraChatSenderActivity, and follows messages that the
 * meeting host deletes. The picker's result is passed back to the chat by hand through
 * receiveResult.
 */
package com.zennomex.zennomex.common.zegos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennomex.zennomex.AndroidHost;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.agora.activity.AgoraChatSenderActivity;
import com.zennomex.zennomex.common.zegos.activity.ZegoMeetchatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Job 21: the meeting chat with its history, sending to all or to one picked recipient, live adds and deletes. */
@RunWith(RobolectricTestRunner.class)
public class ZegoMeetchatActivityTest extends MeetingRig {

    /**
     * Types the text into the input and clicks send; the caller checks the resulting row count.
     */
    private static void send(ZegoMeetchatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.zegoedt_content)).setText(text);
        chat.findViewById(R.id.chatSendBtn).performClick();
    }

    /**
     * Builds the row fresh through the adapter and reads its tv_content, so no ListView layout
     * pass is needed.
     */
    private static String title(ListView rows, int row) {
        View line = rows.getAdapter().getView(row, null, rows);
        return ((TextView) line.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void historySendToAllOrOneAndLiveDelete() {
        join("1003", "张医生");
        meeting.sendMessage("1003", "101", "欢迎各位", "0");
        // The pump lets the message reach the app before the chat opens, so it shows up as history
        // rather than as a live add.
        AndroidHost.pump(300);
        screen.findViewById(R.id.btn4).performClick();
        ZegoMeetchatActivity chat = Robolectric.buildActivity(ZegoMeetchatActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView rows = chat.findViewById(R.id.zegochat_listView);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("欢迎各位", title(rows, 0));

        send(chat, "大家好");
        waitFor(() -> rows.getAdapter().getCount() == 2);

        ((View) chat.findViewById(R.id.selectUsername).getParent()).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        AgoraChatSenderActivity picker = Robolectric.buildActivity(AgoraChatSenderActivity.class, pick).setup().get();
        ListView recipients = picker.findViewById(R.id.agorausers_list);
        // The picker lists two entries at first and three once a peer joins, so it updates live.
        assertEquals(2, recipients.getAdapter().getCount());
        meeting.addPeer("1003", "李医生", false, false);
        waitFor(() -> recipients.getAdapter().getCount() == 3);
        // Row 1 picks peer 101, as the label then shows.
        shadowOf(recipients).performItemClick(1);
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("王主任", ((TextView) chat.findViewById(R.id.selectUsername)).getText().toString());

        send(chat, "私下问一句");
        waitFor(() -> rows.getAdapter().getCount() == 3);
        List<Map<String, Object>> sent = meeting.messages("1003");
        // Messages come back oldest first: index 1 went to everyone with topeer "0", and index 2
        // went only to peer 101.
        assertEquals("0", sent.get(1).get("topeer"));
        assertEquals("101", sent.get(2).get("topeer"));

        // Deleting the oldest message removes its row, so the first sent message now heads the
        // list.
        meeting.deleteMessage("1003", (String) sent.get(0).get("id"));
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("大家好", title(rows, 0));
    }
}
