/*
 * The base of the screen tests: before each test it starts an HTTP server on a free local port
 * that answers with the strings in feed by path, and start() points MainActivity.url at it once
 * the main menu is built. The helpers click through screens by building each started intent into a
 * new activity, read texts and table rows, cut the network, and look at alerts and the main
 * looper's timers.
 */
package com.RenvaNo.FootballWorldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * What the screen tests share: a results server of their own on 127.0.0.1 that serves the files
 * put in feed (any other path fails), and a user's taps from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    /**
     * Keys are paths without the leading slash, such as table.csv; the handler reads the map on
     * each request, so tests can change it between taps.
     */
    final Map<String, String> feed = new HashMap<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which start() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // substring(1) drops the leading "/", so a request for /matches.csv looks up
            // matches.csv.
            String body = feed.get(exchange.getRequestURI().getPath().substring(1));
            if (body == null) {
                // -1 means no body; HttpURLConnection throws on a 500 when load opens the stream,
                // so the stored rows stay.
                exchange.sendResponseHeaders(500, -1);
            } else {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The length is counted in bytes, since text such as a Russian name takes more
                // bytes than characters.
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Starts the app at its main menu, pointed at this test's server. */
    MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set after setup, so any download in onCreate used the resource address, and only later
        // updates reach this server.
        MainActivity.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return main;
    }

    /** Clicks the view and opens the screen that it starts, which must be a T. */
    static <T extends Activity> T tap(Activity screen, int id, Class<T> next) {
        screen.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees the next one.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the returned screen has
        // already filled its views.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** Asserts that the screen last started target anew, dropping the screens above it. */
    static void assertCleared(Activity screen, Class<? extends Activity> target) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the table row that holds the view, separated by spaces. */
    static String row(Activity screen, int id) {
        // The view's parent is taken as the row, and every child of it has to be a TextView, or
        // the cast throws.
        ViewGroup row = (ViewGroup) screen.findViewById(id).getParent();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Cells "1", "Alpha" and "3" give "1 Alpha 3"; an empty cell still adds its space.
            texts.append(i > 0 ? " " : "").append(((TextView) row.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    static void offline(Activity screen) {
        // Robolectric's shadow makes getActiveNetworkInfo answer null, which the screens treat as
        // offline.
        shadowOf((ConnectivityManager) screen.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static String alertTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert has been shown in this test.
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    /** Whether a banner reload timer still runs a minute on. */
    static boolean bannerReloading() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs every timer that is due within the next minute of simulated time.
        looper.idleFor(Duration.ofMinutes(1));
        // Zero means no task is queued any more; any task still waiting counts as a running
        // reload.
        return !looper.getNextScheduledTaskTime().isZero();
    }
}
