package com.dorravik.wonderfulstore;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.database.DownloadDatabase;
import app.download.DownloadManager;

import com.dorravik.wonderfulstore.module.ManagerActivity;
import com.dorravik.wonderfulstore.util.MeasureUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import store.StoreServer;

/**
 * The host's part of a run: a fresh process, the store server stand-in behind the proxy setting,
 * the native library folder that a device always sets, installed packages and the network.
 */
public final class Host {
    private static StoreServer server;

    public static StoreServer setUp() throws IOException {
        if (server == null) {
            // Port 0 takes any free port. The server is reused across tests and restarted only
            // after stopStore.
            server = StoreServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Code that reads nativeLibraryDir would otherwise see null, which a device never gives.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/system/lib";
        // a new process: the app's singletons start empty
        setStatic(DownloadManager.class, "instance", null);
        setStatic(DownloadDatabase.class, "instance", null);
        return server;
    }

    /** What MainActivity's onCreate sets up before any other screen opens. */
    public static void initAsMain() {
        MeasureUtil.init(RuntimeEnvironment.getApplication());
        Fresco.initialize(RuntimeEnvironment.getApplication());
        DownloadManager.getInstance().initWithContext(RuntimeEnvironment.getApplication());
    }

    /** The store can't be reached any more; the next setUp starts a new one. */
    public static void stopStore() {
        server.stop();
        server = null;
    }

    /**
     * Takes the store's place on its port for the next request and answers it in chunks, which
     * state no length: the body, or with none only the head. With a cut, the connection closes
     * once cut is counted down, before the last chunk.
     */
    public static void answerChunked(byte[] body, CountDownLatch cut) throws IOException {
        ServerSocket listener = new ServerSocket();
        // Reuse lets the bind succeed while the stopped store's socket lingers on the port.
        listener.setReuseAddress(true);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getPort());
        // From here on server is null, so storeUrl and stopStore throw until setUp runs again.
        stopStore();
        listener.bind(address);
        new Thread(() -> {
            // Accepts a single connection. A later request finds the port closed.
            try (ServerSocket s = listener; Socket socket = s.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Skips the request head up to its blank line. A connection closed early throws,
                // and the catch swallows it.
                while (!request.readLine().isEmpty()) {
                    // the request head
                }
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n".getBytes());
                if (body != null) {
                    // The chunk size is written in hex: a 562-byte body gives "232".
                    out.write((Integer.toHexString(body.length) + "\r\n").getBytes());
                    out.write(body);
                    out.write("\r\n".getBytes());
                }
                out.flush();
                // With a cut, the method returns before the terminating chunk, and closing the
                // socket ends the body early.
                if (cut != null) {
                    cut.await();
                    return;
                }
                // The zero-length chunk marks the end of the body.
                out.write("0\r\n\r\n".getBytes());
                out.flush();
            } catch (Exception e) {
                // the test fails on its own assertions
            }
        }).start();
    }

    public static String storeUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** Installs a package with a launcher activity, as the package manager would list it. */
    public static void install(String pkg, int versionCode, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // A stub APK path, so code reading the package's file finds a real one.
        info.applicationInfo.sourceDir = "stubs/store/apk/com.example.movies.apk";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The launcher activity makes getLaunchIntentForPackage non-null, so filterItems treats
        // the package as installed.
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
    }

    /** Sets the active network: null for none, else a connected network of that type. */
    public static void network(Integer type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The names shown by an app grid. */
    public static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Every position needs a bound holder. A position that is not laid out throws here.
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    /** The resource a view's background was made from; 0 while it has none. */
    public static int background(View view) {
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The next started activity with that action, the others passed over. */
    public static Intent started(String action) {
        Intent intent;
        // Consumes the started activities, including the skipped ones, which later calls no longer
        // see.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** The first broadcast sent with that action. */
    public static Intent broadcast(String action) {
        // Nothing is consumed, so repeated calls keep returning the earliest match.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** Counts and closes. */
    public static int rows(android.database.Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Runs the main looper until cond holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier cond, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Runs tasks posted to the main looper. Background threads advance during the sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        // One last check after the time is up.
        shadowOf(Looper.getMainLooper()).idle();
        return cond.getAsBoolean();
    }

    /** Lets the app's delayed messages due within d run. */
    public static void idleFor(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static void setStatic(Class<?> cls, String name, Object value) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
