/*
 * Fills singIn's fields, clicks sign in and idles the main looper so onPostExecute runs, then
 * checks both outcomes against the local backend. admin/secret opens logged, finishes singIn and
 * stores uid 7 with the credentials. A wrong password shows wrong_login, stays on the form and
 * leaves the preferences file empty. Host.backend runs first so that API's address points at the
 * local server.
 */
package main.serverstatus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
    }

    private singIn signIn(String username, String password) {
        singIn activity = Robolectric.buildActivity(singIn.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.signIn).performClick();
        // doInBackground already ran during the click; idle runs the onPostExecute that the task
        // posted to the main looper.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aGoodAccountIsStoredAndSeesItsServers() {
        singIn activity = signIn("admin", "secret");
        assertEquals(logged.class.getName(), Host.next(activity));
        assertTrue(activity.isFinishing());
        SharedPreferences preferences = activity.getSharedPreferences("main.serverstatus", Context.MODE_PRIVATE);
        assertEquals(7, preferences.getInt("uid", 0));
        assertEquals("admin", preferences.getString("username", null));
        assertEquals("secret", preferences.getString("password", null));
    }

    @Test
    public void aWrongPasswordIsRefusedAndNothingStored() {
        singIn activity = signIn("admin", "wrong");
        assertNull(Host.next(activity));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.wrong_login), ShadowToast.getTextOfLatestToast());
        // An empty getAll proves that none of the three keys was written; this class never calls
        // Host.signIn, so the file starts empty.
        assertTrue(activity.getSharedPreferences("main.serverstatus", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
