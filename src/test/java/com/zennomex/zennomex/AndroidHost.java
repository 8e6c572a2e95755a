/*
 * Holds the state that the test helpers share. sCreated lists every service that pump creates, so
 * stopServices can destroy it. sSocket and sSocketUp track the single socket service instance
 * behind bindService. A test calls bindSocketService before the app binds, then pump to run the
 * main looper while servers answer on other threads, and stopServices between tests.
 */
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

import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android's part around the app under Robolectric, for the start command and the tests: lets
 * the stand-in servers' answers reach the main thread, creates the services the app starts (Robolectric
 * creates no service by itself), and serves bindService for the meeting socket service.
 */
public final class AndroidHost {
    private AndroidHost() {
    }

    /** Services created here; a test's leftovers would go on talking to the next test's servers. */
    private static final List<ServiceController<?>> sCreated = new ArrayList<>();

    /** Destroys the services created for the last test. */
    public static void stopServices() {
        for (ServiceController<?> service : sCreated) service.destroy();
        sCreated.clear();
        // Dropping the socket state means pump ignores socket binds until bindSocketService
        // registers a new instance.
        sSocket = null;
        sSocketUp = false;
    }

    /** The meeting socket service that bindSocketService serves, and whether a bind has created it. */
    private static ServiceController<ZWebSocketClientService> sSocket;
    private static boolean sSocketUp;

    /**
     * Hands the meeting socket service's binder to whoever binds it; as on Android, the first bind creates the
     * service and the last unbind destroys it (pump), and the next bind gets a new one.
     */
    public static void bindSocketService() {
        Application app = RuntimeEnvironment.getApplication();
        // buildService does not run onCreate; pump creates the service once it sees the bind.
        sSocket = Robolectric.buildService(ZWebSocketClientService.class);
        sSocketUp = false;
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ZWebSocketClientService.class), sSocket.get().onBind(new Intent()));
    }

    /** Runs the main looper for about ms milliseconds of real time, starting the services asked for. */
    public static void pump(long ms) {
        Application app = RuntimeEnvironment.getApplication();
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            // Up with no connection left means the last unbind has happened.
            if (sSocketUp && shadowOf(app).getBoundServiceConnections().isEmpty()) {
                // destroy returns the same controller, which is then removed from sCreated so
                // stopServices does not destroy it a second time.
                sCreated.remove(sSocket.destroy());
                bindSocketService();
            }
            Intent started = shadowOf(app).getNextStartedService();
            // The app only binds the socket service, and Robolectric lists a bind as a start too.
            if (started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(ZWebSocketClientService.class.getName())) {
                // Created only once per instance; when sSocket is null the bind is consumed and
                // nothing is created.
                if (sSocket != null && !sSocketUp) created(sSocket).create();
                sSocketUp = sSocket != null;
                // continue drains every queued start before the looper is idled.
                continue;
            }
            if (started != null && started.getComponent() != null) {
                try {
                    Class<? extends Service> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                    // Runs onCreate, then onStartCommand with flags 0 and start id 1.
                    created(Robolectric.buildService(cls, started)).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    // An unknown service class fails the test instead of being skipped.
                    throw new IllegalStateException(e);
                }
                continue;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives server threads time to post their replies before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops pumping early.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Service> ServiceController<T> created(ServiceController<T> service) {
        // Recorded so that stopServices destroys it.
        sCreated.add(service);
        return service;
    }
}
