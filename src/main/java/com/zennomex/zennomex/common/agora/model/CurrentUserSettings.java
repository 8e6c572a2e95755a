/*
 * Holds channel name and encryption settings; the constructor's reset call changes nothing, so
 * fields start at Java defaults.
 */
package com.zennomex.zennomex.common.agora.model;

public class CurrentUserSettings {
    public String mChannelName;
    public int mEncryptionModeIndex;
    public String mEncryptionKey;

    public CurrentUserSettings() {
        reset();
    }

    public void reset() {
    }
}
