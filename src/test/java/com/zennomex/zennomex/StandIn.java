package com.zennomex.zennomex;

import com.zennomex.zennomex.standin.StandInServer;

/**
 * The stand-in servers for a test: started once in this JVM, set back to their shipped data for each
 * test, with the last test's services gone.
 */
public final class StandIn {
    private StandIn() {
    }

    public static StandInServer fresh() throws Exception {
        AndroidHost.stopServices();
        StandInServer server = StandInServer.startIfNeeded();
        if (server == null) server = StandInServer.running();
        if (server == null) throw new IllegalStateException("another process holds the stand-in ports");
        server.reset();
        return server;
    }
}
