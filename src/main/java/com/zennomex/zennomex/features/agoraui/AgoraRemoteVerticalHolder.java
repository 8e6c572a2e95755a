/*
 * Caches the views of one stream item in a vertical list: container, video area, placeholder
 * photo, audio icon, name area and a horizontal divider. Both constructors do the same lookups.
 * The second also makes the whole item clickable and passes the click, with the item's current
 * adapter position, to the given listener.
 */
package com.zennomex.zennomex.features.agoraui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.features.agoraui.CustomView.RecycleOnItemClickListenser;

public class AgoraRemoteVerticalHolder extends RecyclerView.ViewHolder{

    public final RelativeLayout remoteStreamContainer;
    public final LinearLayout streamViewContainer;
    public final TextView userameText;
    public final ImageView streamNoVideoPhoto;
    public final ImageView userAudioIcon;
    public final LinearLayout nametxtContainer;
    public final View horizontalDivider;
    public AgoraRemoteVerticalHolder(View view) {
        super(view);
        remoteStreamContainer = view.findViewById(R.id.streamland_Container);
        streamViewContainer = view.findViewById(R.id.stream_ViewContainer);
        horizontalDivider = view.findViewById(R.id.horizontal_divider);
        streamNoVideoPhoto = view.findViewById(R.id.stream_noVideoPhoto);
        userAudioIcon = view.findViewById(R.id.user_audioIcon);
        nametxtContainer = view.findViewById(R.id.name_txtContainer);
        userameText = view.findViewById(R.id.user_nametext);
    }

    /**
     * The listener is captured when the holder is created, so every later click on a reused holder
     * goes to that same listener.
     */
    public AgoraRemoteVerticalHolder(View view, final RecycleOnItemClickListenser listenser) {
        super(view);
        remoteStreamContainer = view.findViewById(R.id.streamland_Container);
        streamViewContainer = view.findViewById(R.id.stream_ViewContainer);
        horizontalDivider = view.findViewById(R.id.horizontal_divider);
        streamNoVideoPhoto = view.findViewById(R.id.stream_noVideoPhoto);
        userAudioIcon = view.findViewById(R.id.user_audioIcon);
        nametxtContainer = view.findViewById(R.id.name_txtContainer);
        userameText = view.findViewById(R.id.user_nametext);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check runs at click time, so a holder built with a null listener still
                // takes clicks and ignores them.
                if (listenser == null) {
                    return;
                }
                // The position is read at click time, not at bind time, so it stays correct after
                // items are inserted or removed.
                int pos = getAdapterPosition();
                // NO_POSITION is returned while the item is being removed or the layout is
                // pending, and then the click is dropped.
                if(pos==RecyclerView.NO_POSITION){
                    return;
                }
                listenser. onItemClicked(view, pos);
            }
        });
    }
}
