/*
 * Looks up and holds the views of one row that has four stream slots, named first through fourth.
 * Each slot has a container, a no-video photo, a text area with an audio icon and a name, and
 * dividers. Only the first two slots have a head divider. The fields are public and final so an
 * adapter can bind each slot directly, without searching the view tree again on every bind.
 */
package com.zennomex.zennomex.features.agoraui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.zennomex.R;

public class AgoraRemoteHorozolHolder extends RecyclerView.ViewHolder {

    /**
     * Outer container that wraps the whole row of slots.
     */
    public final LinearLayout streaminfoContainer;

    /**
     * First slot: its container, the placeholder photo for when there is no video, and its name
     * and audio-icon area.
     */
    public final LinearLayout firstViewContainer;
    public final ImageView firstNoVideoPhoto;
    public final LinearLayout firsttxtContainer;
    public final ImageView firstAudioIcon;
    public final TextView firstNametext;
    /**
     * The head divider exists only for the first and second slots; the third and fourth have only
     * vertical and horizontal dividers.
     */
    public final View firstHeadDivider;
    public final View firstVerDivider;
    public final View firstHorDivider;

    /**
     * Second slot, laid out the same way as the first, head divider included.
     */
    public final LinearLayout secondViewContainer;
    public final ImageView secondNoVideoPhoto;
    public final LinearLayout secondtxtContainer;
    public final ImageView secondAudioIcon;
    public final TextView secondNametext;
    public final View secondHeadDivider;
    public final View secondVerDivider;
    public final View secondHorDivider;

    /**
     * Third slot, with no head divider.
     */
    public final LinearLayout thirdViewContainer;
    public final ImageView thirdNoVideoPhoto;
    public final LinearLayout thirdtxtContainer;
    public final ImageView thirdAudioIcon;
    public final TextView thirdNametext;
    public final View thirdVerDivider;
    public final View thirdHorDivider;

    /**
     * Fourth slot, with no head divider.
     */
    public final LinearLayout forthViewContainer;
    public final ImageView forthNoVideoPhoto;
    public final LinearLayout forthtxtContainer;
    public final ImageView forthAudioIcon;
    public final TextView forthNametext;
    public final View forthVerDivider;
    public final View forthHorDivider;

    /**
     * The fields assume the row layout's view types. Changing a view's type in the layout throws
     * ClassCastException here, and a missing id leaves its field null.
     */
    public AgoraRemoteHorozolHolder(View view) {
        // Passing the row view to the base class is what lets RecyclerView reuse this holder and
        // report its adapter position.
        super(view);
        // The ids mix underscores and camel case, so a new id has to match the layout's spelling
        // exactly, or its field stays null.
        streaminfoContainer = view.findViewById(R.id.streaminfo_Container);

        firstViewContainer = view.findViewById(R.id.first_ViewContainer);
        firstNoVideoPhoto = view.findViewById(R.id.first_noVideoPhoto);
        firsttxtContainer = view.findViewById(R.id.first_txtContainer);
        firstAudioIcon = view.findViewById(R.id.first_audioIcon);
        firstNametext = view.findViewById(R.id.first_nametext);
        firstHeadDivider = view.findViewById(R.id.firstHead_divider);
        firstVerDivider = view.findViewById(R.id.firstVer_divider);
        firstHorDivider = view.findViewById(R.id.firstHor_divider);

        secondViewContainer = view.findViewById(R.id.second_ViewContainer);
        secondNoVideoPhoto = view.findViewById(R.id.second_noVideoPhoto);
        secondtxtContainer = view.findViewById(R.id.second_txtContainer);
        secondAudioIcon = view.findViewById(R.id.second_audioIcon);
        secondNametext = view.findViewById(R.id.second_nametext);
        secondHeadDivider = view.findViewById(R.id.secondHead_divider);
        secondVerDivider = view.findViewById(R.id.secondVer_divider);
        secondHorDivider = view.findViewById(R.id.secondHor_divider);

        thirdViewContainer = view.findViewById(R.id.third_ViewContainer);
        thirdNoVideoPhoto = view.findViewById(R.id.third_noVideoPhoto);
        thirdtxtContainer = view.findViewById(R.id.third_txtContainer);
        thirdAudioIcon = view.findViewById(R.id.third_audioIcon);
        thirdNametext = view.findViewById(R.id.third_nametext);
        thirdVerDivider = view.findViewById(R.id.thirdVer_divider);
        thirdHorDivider = view.findViewById(R.id.thirdHor_divider);

        forthViewContainer = view.findViewById(R.id.forth_ViewContainer);
        forthNoVideoPhoto = view.findViewById(R.id.forth_noVideoPhoto);
        forthtxtContainer = view.findViewById(R.id.forth_txtContainer);
        forthAudioIcon = view.findViewById(R.id.forth_audioIcon);
        forthNametext = view.findViewById(R.id.forth_nametext);
        forthVerDivider = view.findViewById(R.id.forthVer_divider);
        forthHorDivider = view.findViewById(R.id.forthHor_divider);

    }
}
