/*
 * Opens server with a SERVER_ID extra against the local backend and checks what it shows: the
 * hostname as text and action-bar title, the address, the players as a fraction with a percentage
 * and a progress bar, the map, the game and map images, and a players table. It also checks the
 * error toast for a server outside the account, the redirect to offline, and getGameLogo's
 * fallback.
 */
package main.serverstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
        Host.signIn();
    }

    private server open(int id) {
        // setup runs create, start and resume and lets the main looper run, so the fetch and its
        // onPostExecute are done before the activity is returned.
        return Robolectric.buildActivity(server.class, new Intent().putExtra("SERVER_ID", id)).setup().get();
    }

    private static String text(server activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String cells(TableRow row) {
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Each cell is prefixed with |, so an empty cell still shows: the header's blank first
            // cell gives the double bar in "||Nick".
            cells.append('|').append(((TextView) row.getChildAt(i)).getText());
        }
        return cells.toString();
    }

    private static int resource(server activity, int id) {
        // Reads back the resource id that Robolectric records for the drawable the ImageView was
        // given.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsAnOnlineServerWithItsPlayers() {
        server activity = open(11);
        assertEquals("Dust Two All Day", text(activity, R.id.hostname));
        assertEquals("Dust Two All Day", activity.getSupportActionBar().getTitle());
        assertEquals("cs.example.net:27015", text(activity, R.id.adress));
        // 3 of 16 players is 18.75%, shown cut down to 18, and the progress bar holds the same 18.
        assertEquals("3/16  -  18%", text(activity, R.id.TextPlayers));
        assertEquals(18, ((ProgressBar) activity.findViewById(R.id.players)).getProgress());
        assertEquals("de_dust2", text(activity, R.id.map));
        assertEquals(R.drawable.csgo, resource(activity, R.id.gameImg));
        // The map images' host can't be had here.
        assertEquals(R.drawable.noimageavariable, resource(activity, R.id.mapImage));
        TableLayout table = (TableLayout) activity.findViewById(R.id.playersTable);
        assertEquals(4, table.getChildCount());
        assertEquals("||Nick|Score|Time", cells((TableRow) table.getChildAt(0)));
        assertEquals("|1|alpha|12|35:10", cells((TableRow) table.getChildAt(1)));
        // The row count of 4 is one header plus three players; charlie's row has only three cells,
        // so a player without a time yields no time cell.
        assertEquals("|3|charlie|0", cells((TableRow) table.getChildAt(3)));
    }

    @Test
    public void anotherAccountsServerToastsTheReplysMessage() {
        open(21);
        // Id 21 is not among admin's servers, so the backend replies error 1 with this message,
        // which server shows unchanged.
        assertEquals("No such server on this account", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineOpensTheOfflineScreen() {
        Host.network(-1);
        server activity = open(11);
        assertEquals(offline.class.getName(), Host.next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameLogoKnowsItsGamesAndFallsBackToThePlaceholder() {
        server activity = open(12);
        assertEquals(R.drawable.minecraft, activity.getGameLogo("minecraft"));
        assertEquals(R.drawable.noimageavariable, activity.getGameLogo("unreal"));
    }
}
