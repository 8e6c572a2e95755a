/*
 * Two flags saying whether the camera and the microphone are enabled.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class StreamExtraInfoBean  implements Serializable {
    public boolean enableCamera;
    public boolean enableMic;
}
