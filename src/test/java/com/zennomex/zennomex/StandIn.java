/*
 * Gives each test the StandInServer in its shipped state, and fetches its pages over HTTP the way
 * a browser would.
 */
package com.zennomex.zennomex;

import com.zennomex.zennomex.standin.StandInServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in servers for a test: started once in this JVM, set back to their shipped data for each
 * test, with the last test's services gone.
 */
public final class StandIn {
    private StandIn() {
    }

    /**
     * Stops the last test's services, then starts the server or attaches to the one already
     * running in this JVM; with neither the ports are held elsewhere and it throws, else the data
     * is reset.
     */
    public static StandInServer fresh() throws Exception {
        AndroidHost.stopServices();
        StandInServer server = StandInServer.startIfNeeded();
        if (server == null) server = StandInServer.running();
        if (server == null) throw new IllegalStateException("another process holds the stand-in ports");
        server.reset();
        return server;
    }

    /**
     * GETs a page of the stand-in, or POSTs the form body to it (as a browser does, what a URI does not allow
     * in the link is percent-encoded; what is already encoded stays).
     */
    public static String fetch(String url, String form) throws Exception {
        StringBuilder link = new StringBuilder();
        // Bytes are signed, so every non-ASCII UTF-8 byte is negative and gets encoded with
        // controls, space, DEL and the listed characters, while '%' stays, e.g. "a b" becomes
        // a%20b and "é" becomes %C3%A9.
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            link.append(b < 33 || b == 127 || "\"<>\\^`{|}".indexOf(b) >= 0 ? String.format("%%%02X", b & 0xff) : (char) b);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(link.toString()).openConnection();
        // A non-null form turns the request into a POST of that body.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // An error status reads the error stream, so an error page comes back as text instead of
        // an exception from getInputStream.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
