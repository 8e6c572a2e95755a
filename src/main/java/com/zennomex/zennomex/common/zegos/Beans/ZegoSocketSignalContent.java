/*
 * Share and focus signal payload with every value a string, whereas ZgShareBean holds share status
 * and style as ints and the time as a long, so moving values between them needs parsing.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class ZegoSocketSignalContent  implements Serializable {
    public String type;
    public String ShareStatus;
    public String ShareStyle;
    public String ShareTitle;
    public String ShareTime;
    public String ShareSpeaker;
    public String SpeakerUnit;
    public String ShareStreamId;
    public String FocusStatus;
    public String FocusStreamId;
}
