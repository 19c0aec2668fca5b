package com.dorravik.wonderfulstore;

import android.os.Looper;

import com.dorravik.wonderfulstore.util.MeasureUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import store.StoreServer;

/**
 * The host's part of a run: the store server stand-in behind the proxy setting, and the native
 * library folder that a device always sets.
 */
public final class Host {
    private static StoreServer server;

    public static StoreServer setUp() throws IOException {
        if (server == null) {
            server = StoreServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/system/lib";
        return server;
    }

    /** What MainActivity's onCreate sets up before any other screen opens. */
    public static void initAsMain() {
        MeasureUtil.init(RuntimeEnvironment.getApplication());
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until cond holds or the time is up. */
    public static boolean idleUntil(java.util.function.BooleanSupplier cond, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        ShadowLooper.idleMainLooper();
        return cond.getAsBoolean();
    }
}
