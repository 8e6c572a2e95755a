/*
 * Process-wide holder, reached through sharedInstance, that keeps the access token set most
 * recently.
 */
package com.zennomex.zennomex.common.zegos.wsSocket;

/**
 * Keeps the meeting properties shared between screens (the socket access token).
 */
public class ZGSetPropertyHelper {
    private static final ZGSetPropertyHelper instance = new ZGSetPropertyHelper();
    private String accessToken;

    public static ZGSetPropertyHelper sharedInstance() {
        return instance;
    }

    /**
     * Each call replaces the previous token, and passing null clears it.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
