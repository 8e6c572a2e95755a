package com.zennomex.zennomex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zennomex.zennomex.common.zegos.wsSocket.ZWebSocketClientService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Plays Android's part around the app under Robolectric, for the start command and the tests: lets
 * the stand-in servers' answers reach the main thread, creates the services the app starts, and
 * serves bindService for the meeting socket service (Robolectric creates no service by itself).
 */
public final class AndroidHost {
    private AndroidHost() {
    }

    private static ServiceController<ZWebSocketClientService> sSocket;

    /**
     * Serves bindService for the meeting socket service; as on Android, the service is created
     * when a screen first binds it (in pump), and only once.
     */
    public static ZWebSocketClientService bindSocketService() {
        Application app = RuntimeEnvironment.getApplication();
        sSocket = Robolectric.buildService(ZWebSocketClientService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ZWebSocketClientService.class), sSocket.get().onBind(new Intent()));
        return sSocket.get();
    }

    /** Runs the main looper for about ms milliseconds of real time, starting the services asked for. */
    public static void pump(long ms) {
        Application app = RuntimeEnvironment.getApplication();
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && started.getComponent() != null) {
                if (sSocket != null && started.getComponent().getClassName().equals(ZWebSocketClientService.class.getName())) {
                    // Robolectric lists a bind as a start too: create the bound service, not a second one
                    sSocket.create();
                    sSocket = null;
                    continue;
                }
                try {
                    Class<? extends Service> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                    Robolectric.buildService(cls, started).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                continue;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
