/*
 * Drives service under Robolectric's paused main looper, with idleFor advancing the clock, against
 * the local backend. Each test edits the backend's data file to take servers online or offline.
 * The tests check that polls run only on Wi-Fi, every 120 seconds, and that each server going
 * offline is notified once, with a notification that opens server with that server's id. They also
 * check that restarting or destroying the service cancels polls already scheduled, and that boot
 * starts the service.
 */
package main.serverstatus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        Host.backend();
        Host.signIn();
    }

    /** Sets a server's online state in the stand-in's data. */
    private static void online(int id, int online) throws Exception {
        // Rewrites the file in place; Backend reads it anew on each request, so the next poll sees
        // the change.
        String data = new String(Files.readAllBytes(Backend.DATA), "UTF-8");
        // The pattern needs the layout "id": N, "online": D with single spaces, and the comma
        // after the id keeps id 1 from matching 11; if the layout differs, nothing is replaced and
        // no error is raised.
        Files.write(Backend.DATA, data.replaceFirst("\"id\": " + id + ", \"online\": \\d", "\"id\": " + id + ", \"online\": " + online).getBytes("UTF-8"));
    }

    /** Starts the service, which polls at once. */
    private ServiceController<service> start() {
        ServiceController<service> controller = Robolectric.buildService(service.class).create().startCommand(0, 1);
        // idle runs what is due now, so the first poll records who is online before any edit,
        // giving the service its baseline.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    @Test
    public void onWifiEachServerThatGoesOfflineIsNotifiedOnce() throws Exception {
        Host.network(ConnectivityManager.TYPE_WIFI);
        start();
        online(11, 0);
        online(12, 1);
        online(13, 0);
        // At 119 s no second poll has run yet, so the edits are unseen; the last second reaches
        // the poll at 120 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(119000));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        Map<String, Integer> opens = new HashMap<>();
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(server.class.getName(), open.getComponent().getClassName());
            // Keyed by content title, the server's hostname, so the map must hold exactly servers
            // 11 and 13 and nothing for 12.
            opens.put(shadowOf(notification).getContentTitle().toString(), open.getIntExtra("SERVER_ID", 0));
        }
        assertEquals(Map.of("Dust Two All Day", 11, "Odd One", 13), opens);

        // Staying offline, or coming back, is not notified.
        notifications.cancelAll();
        // The poll at 240 s sees the same servers offline; the earlier notifications were
        // cancelled, so any repeat would show here.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(120000));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void aRestartOrAStopLeavesNoEarlierPollRunning() throws Exception {
        Host.network(ConnectivityManager.TYPE_WIFI);
        ServiceController<service> controller = start();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(60000));
        // A second start at 60 s must replace the first schedule, not add a second one.
        controller.startCommand(0, 2);
        shadowOf(getMainLooper()).idle();
        online(11, 0);
        // The first start's poll would come now; the second start's comes 60 s later.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(60000));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // After destroy no poll may run, even with server 11 still offline for another 120 s.
        controller.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(120000));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void offWifiNothingIsFetched() throws Exception {
        // Mobile data is connected but is not Wi-Fi, so the service never fetches and never learns
        // that 11 went offline.
        Host.network(ConnectivityManager.TYPE_MOBILE);
        start();
        online(11, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(120000));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void bootStartsTheServiceThroughBackAndBackground() {
        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        assertEquals(service.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        // The second call returning null shows that service is the only service started from the
        // boot broadcast.
        assertNull(shadowOf(application).getNextStartedService());
    }
}
