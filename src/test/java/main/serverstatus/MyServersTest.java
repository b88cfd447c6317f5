/*
 * Opens logged against the local backend as account admin and checks the my_servers list. Each
 * server gets one line: "hostname\nplayers/max" when online, "hostname\noffline" otherwise. A tap
 * on a line opens server with that server's id as SERVER_ID.
 */
package main.serverstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyServersTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
        Host.signIn();
    }

    @Test
    public void listsTheAccountsServersAndATapOpensOne() {
        logged activity = Robolectric.buildActivity(logged.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.my_servers);
        assertEquals(3, list.getCount());
        assertEquals("Dust Two All Day\n3/16", list.getItemAtPosition(0));
        assertEquals("Blocks\noffline", list.getItemAtPosition(1));
        shadowOf(list).performItemClick(2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.class.getName(), next.getComponent().getClassName());
        // The third line is id 13 in the backend's data; 0 would mean the extra was missing.
        assertEquals(13, next.getIntExtra("SERVER_ID", 0));
    }
}
