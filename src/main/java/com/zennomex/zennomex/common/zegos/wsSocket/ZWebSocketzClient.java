/*
 * Abstract WebSocket client that only logs open, close and error events, leaving onMessage for
 * subclasses to supply.
 */
package com.zennomex.zennomex.common.zegos.wsSocket;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * Meeting socket client; the service overrides onMessage and calls these through super.
 */
public abstract class ZWebSocketzClient extends WebSocketClient {
    private static final String TAG = "ZWebSocketzClient";

    public ZWebSocketzClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.i(TAG, "onOpen " + handshakedata.getHttpStatus());
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // remote is true when the server, not this side, started the close.
        Log.i(TAG, "onClose " + code + " " + reason + " remote:" + remote);
    }

    @Override
    public void onError(Exception ex) {
        // Logs the exception with its stack trace and does nothing else, so it never reconnects.
        Log.e(TAG, "onError", ex);
    }
}
