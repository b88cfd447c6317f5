/*
 * Checks main_2's routing at launch. With a network it starts service and opens singIn or logged,
 * depending on the stored sign-in; without one it opens offline and starts no service. The online
 * cases rely on Robolectric's default active network being connected. Offline stays open through
 * its clicks until a network appears, then relaunches main_2. No backend is needed, because only
 * main_2's onCreate and offline's clicks run.
 */
package main.serverstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    // main_2 finishes in onCreate, so Android never calls its onStart: create() alone, as there.
    private main_2 launch() {
        main_2 activity = Robolectric.buildActivity(main_2.class).create().get();
        // Fails if main_2 stays open, which is what makes create() alone a faithful launch.
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void onlineAndSignedOutOpensSignInAndStartsTheService() {
        main_2 activity = launch();
        assertEquals(singIn.class.getName(), Host.next(activity));
        assertEquals(service.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void onlineAndSignedInOpensTheServers() {
        Host.signIn();
        assertEquals(logged.class.getName(), Host.next(launch()));
    }

    @Test
    public void offlineOpensTheOfflineScreen() {
        Host.network(-1);
        main_2 activity = launch();
        assertEquals(offline.class.getName(), Host.next(activity));
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void offlineScreenStaysUntilConnected() {
        Host.network(-1);
        offline activity = Robolectric.buildActivity(offline.class).setup().get();
        // i, j and f are the offline screen's clickable views; with no network, none of them may
        // finish it or start anything.
        for (int id : new int[] {R.id.i, R.id.j, R.id.f}) {
            activity.findViewById(id).performClick();
            assertFalse(activity.isFinishing());
            assertNull(Host.next(activity));
        }
        Host.network(ConnectivityManager.TYPE_WIFI);
        // Once Wi-Fi is connected, f finishes offline and relaunches main_2.
        activity.findViewById(R.id.f).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(main_2.class.getName(), Host.next(activity));
    }
}
