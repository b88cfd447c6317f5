/*
 * Shows the live status of one game server chosen by the SERVER_ID extra: host name, address, game
 * logo, map picture, fill level and a table of players. onCreate first checks for an active
 * network and hands off to the offline screen if there is none; otherwise it hides the data views
 * and starts a background task. That task fetches the status JSON using the stored username and
 * password, parses it into beanMyServerStatus, and downloads the map picture into bitmap.
 * onPostExecute then reads those two fields on the UI thread to fill and reveal the views, or
 * shows the reply's error message. getGameLogo and encodeParam are helpers for that flow.
 */
package main.serverstatus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class server extends AppCompatActivity {

    public Bitmap image;
    /**
     * Parsed status reply. The background task writes it and onPostExecute reads it, which is
     * ordered because AsyncTask runs onPostExecute only after doInBackground returns.
     */
    private BeanMyServerStatus beanMyServerStatus;
    /**
     * Player list taken from beanMyServerStatus while the table is built.
     */
    private ArrayList<BeanPlayers> beanMyServerPlayersArrayList;
    /**
     * Map picture downloaded in the background. It stays null when the download or decoding fails,
     * and then the cleared image or the placeholder is kept.
     */
    private Bitmap bitmap;
    public ImageView mapImages;
    /**
     * Running row number for the player table. It is reset to 1 before each fill and advanced only
     * for rows that are actually added.
     */
    public int i;
    /**
     * Private store holding the saved username and password that authenticate the status request.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);

        preferences = getApplicationContext().getSharedPreferences("main.serverstatus", Context.MODE_PRIVATE);

        final ActionBar actionbar = getSupportActionBar();
        // The up arrow is enabled here; the title is replaced by the host name once data arrives.
        actionbar.setDisplayHomeAsUpEnabled(true);

        ConnectivityManager conMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        // Without a connected network the request is never made. The else branch opens the offline
        // screen and finishes this one, so pressing back does not return to an empty screen.
        if (activeNetwork != null && activeNetwork.isConnected()) {

            Bundle extras = getIntent().getExtras();
            // Bundle.getInt returns 0 when the key is missing or holds a non-int value. The
            // service's offline notification stores an empty string under this key, so that path
            // reaches here with id 0.
            final int id = extras.getInt("SERVER_ID");

            final ImageView gameImg = findViewById(R.id.gameImg);
            final TextView hostname = findViewById(R.id.hostname);
            final TextView adress = findViewById(R.id.adress);
            final TextView textPlayers = findViewById(R.id.TextPlayers);
            final ProgressBar players = findViewById(R.id.players);
            final ImageView mapImages = findViewById(R.id.mapImage);
            final TextView map = findViewById(R.id.map);
            final TableLayout playersTable = findViewById(R.id.playersTable);

            // Data views stay hidden until a successful reply, so a failed lookup shows only the
            // toast and no empty widgets.
            playersTable.setVisibility(View.INVISIBLE);
            mapImages.setVisibility(View.INVISIBLE);
            gameImg.setVisibility(View.INVISIBLE);
            players.setVisibility(View.INVISIBLE);

            // The anonymous task fetches and parses off the main thread. Every view change goes
            // either through runOnUiThread or through onPostExecute.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Void... params) {

                    // Both credentials are URL-encoded so characters such as & or spaces cannot
                    // split the query; for example, a password a&b becomes a%26b. The server id is
                    // appended last as a bare integer.
                    final String URL = API.URL + "myserverstatus.php?username=" + encodeParam(preferences.getString("username", "")) + "&password=" + encodeParam(preferences.getString("password", "")) + "&id=";
                    final String URL1 = URL + id;

                    Reader reader = API.getData(URL1);

                    // Gson reads the whole reply straight from the Reader into one
                    // BeanMyServerStatus object.
                    beanMyServerStatus = new GsonBuilder().create().fromJson(reader, BeanMyServerStatus.class);
                    // Any earlier picture is cleared before the download. Views may only be
                    // touched on the UI thread, hence runOnUiThread from inside doInBackground.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mapImages.setImageResource(0);
                        }
                    });
                    try {
                        // The picture path is built from the game code and map name in the reply.
                        // The opened content is cast to an InputStream, decoded by BitmapFactory
                        // and then closed.
                        InputStream mapStream = (InputStream) new URL("http://image.www.gametracker.com/images/maps/160x120/" + beanMyServerStatus.getGame() + "/" + beanMyServerStatus.getMap() + ".jpg").getContent();
                        bitmap = BitmapFactory.decodeStream(mapStream);
                        mapStream.close();
                    } catch (IOException e) {
                        // On a failed download the placeholder picture is shown and the error is
                        // logged; bitmap keeps whatever value it had.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mapImages.setImageResource(R.drawable.noimageavariable);
                            }
                        });
                        Log.e("IURL", "" + e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void Void) {

                    // An error code of 0 means success. Any other value shows the reply's message
                    // as a toast and leaves the data views hidden.
                    if (beanMyServerStatus.getError() == 0) {
                        playersTable.setVisibility(View.VISIBLE);
                        // The map picture is revealed only when the reply names a map.
                        if (beanMyServerStatus.getMap() != null){mapImages.setVisibility(View.VISIBLE);}
                        gameImg.setVisibility(View.VISIBLE);
                        players.setVisibility(View.VISIBLE);

                        gameImg.setImageResource(getGameLogo(beanMyServerStatus.getGame()));
                        Log.e("Drawable path", "" + getGameLogo(beanMyServerStatus.getGame()));

                        // The fill percentage scales by 100 before the integer division; for
                        // example, 12 of 32 players gives 1200 / 32 = 37. A server whose online
                        // flag is not 1 shows 0 percent.
                        int playersValue = 0;
                        if (beanMyServerStatus.getOnline() == 1) {
                            playersValue = (beanMyServerStatus.getNumPlayers() * 100) / beanMyServerStatus.getMaxPlayers();
                        }

                        hostname.setText(beanMyServerStatus.getHostname());
                        actionbar.setTitle(beanMyServerStatus.getHostname());
                        adress.setText(beanMyServerStatus.getIp());
                        textPlayers.setText(beanMyServerStatus.getNumPlayers() + "/" + beanMyServerStatus.getMaxPlayers() + "  -  " + playersValue + "%");
                        players.setProgress(playersValue);
                        map.setText(beanMyServerStatus.getMap());
                        // Only a decoded picture overwrites the cleared image or the placeholder
                        // set during the download.
                        if (bitmap != null) {mapImages.setImageBitmap(bitmap);}

                        // Players
                        try {

                            // Any exception while building the table is caught below and shown as
                            // a toast, so the rest of the filled screen stays up.
                            beanMyServerPlayersArrayList = beanMyServerStatus.getBeanPlayers();

                            // Old rows are removed first, so a rebuilt table never repeats the
                            // header or earlier players.
                            playersTable.removeAllViews();

                            if (beanMyServerStatus.getBeanPlayers() != null) {
                                TextView titlepID, titletime, titlenick, titlescore;
                                TableRow titleplayersRow = new TableRow(getApplicationContext());
                                titleplayersRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                                titleplayersRow.setGravity(Gravity.CENTER);
                                // Column weights in every row add up to 18 (2 + 7 + 2 + 7 here),
                                // so each cell's width share is its weight divided by 18.
                                titleplayersRow.setWeightSum(18);
                                titlepID = new TextView(getApplicationContext());
                                // The first header cell is blank; it sits above the row numbers.
                                titlepID.setText("");
                                titlepID.setTextColor(Color.BLACK);
                                titlepID.setGravity(Gravity.CENTER);
                                titlepID.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 2));
                                titleplayersRow.addView(titlepID);
                                titlenick = new TextView(getApplicationContext());
                                titlenick.setText(R.string.playerstable_nick);
                                titlenick.setTextColor(Color.BLACK);
                                titlenick.setGravity(Gravity.CENTER);
                                titlenick.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 7));
                                titleplayersRow.addView(titlenick);
                                titlescore = new TextView(getApplicationContext());
                                titlescore.setText(R.string.playerstable_score);
                                titlescore.setTextColor(Color.BLACK);
                                titlescore.setGravity(Gravity.CENTER);
                                titlescore.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 2));
                                titleplayersRow.addView(titlescore);
                                titletime = new TextView(getApplicationContext());
                                titletime.setText(R.string.playerstable_time);
                                titletime.setTextColor(Color.BLACK);
                                titletime.setGravity(Gravity.CENTER);
                                titletime.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 7));
                                titleplayersRow.addView(titletime);
                                playersTable.addView(titleplayersRow);

                                i = 1;
                                for (BeanPlayers p : beanMyServerPlayersArrayList) {
                                    // A player entry with no name, no score and no time is skipped
                                    // and does not use up a row number.
                                    if (p.getName() != null || p.getScore() != null || p.getTime() != null) {

                                        TextView pID, nick, score, time;
                                        TableRow playersRow = new TableRow(getApplicationContext());
                                        playersRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        playersRow.setGravity(Gravity.CENTER);
                                        playersRow.setWeightSum(18);
                                        pID = new TextView(getApplicationContext());
                                        pID.setText("" + i);
                                        pID.setTextColor(Color.BLACK);
                                        pID.setGravity(Gravity.CENTER);
                                        pID.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 2));
                                        playersRow.addView(pID);
                                        // Each field that is present gets its own cell; a missing
                                        // field adds no cell to the row.
                                        if (p.getName() != null) {
                                            nick = new TextView(getApplicationContext());
                                            nick.setText(p.getName());
                                            nick.setTextColor(Color.BLACK);
                                            nick.setGravity(Gravity.CENTER);
                                            nick.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 7));
                                            playersRow.addView(nick);
                                        }
                                        if (p.getScore() != null) {
                                            score = new TextView(getApplicationContext());
                                            score.setText(p.getScore());
                                            score.setTextColor(Color.BLACK);
                                            score.setGravity(Gravity.CENTER);
                                            score.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 7));
                                            playersRow.addView(score);
                                        }
                                        if (p.getTime() != null) {
                                            time = new TextView(getApplicationContext());
                                            time.setText(p.getTime());
                                            time.setTextColor(Color.BLACK);
                                            time.setGravity(Gravity.CENTER);
                                            time.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 2));
                                            playersRow.addView(time);
                                        }

                                        playersTable.addView(playersRow);
                                        i++;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // The exception text itself is shown to the user as a long toast.
                            Toast.makeText(getApplicationContext(), e + "", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), beanMyServerStatus.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    super.onPostExecute(Void);
                }

            }.execute();

        } else {
            Intent offline = new Intent(server.this, offline.class);
            startActivity(offline);
            finish();
        }
    }


    /**
     * Inflates the server menu; returning true makes the menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_server, menu);
        return true;
    }

    /**
     * The settings item is consumed with no further action. Every other item, including the up
     * arrow, goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps the game code from the reply to a bundled logo drawable. The code must not be null,
     * because a switch on a String dereferences it.
     */
    public int getGameLogo(String game) {
        int logoDraw;
        switch (game) {
            case "bf2":
                logoDraw = R.drawable.bf2;
                break;
            case "bf2142":
                logoDraw = R.drawable.bf2142;
                break;
            case "bf3":
                logoDraw = R.drawable.bf3;
                break;
            case "bf4":
                logoDraw = R.drawable.bf4;
                break;
            case "bfv":
                logoDraw = R.drawable.bfv;
                break;
            case "cod":
                logoDraw = R.drawable.cod;
                break;
            case "cod2":
                logoDraw = R.drawable.cod2;
                break;
            case "cod4":
                logoDraw = R.drawable.cod4;
                break;
            case "codmw3":
                logoDraw = R.drawable.codmw3;
                break;
            case "coduo":
                logoDraw = R.drawable.coduo;
                break;
            case "codwaw":
                logoDraw = R.drawable.codwaw;
                break;
            case "cs":
                logoDraw = R.drawable.cs;
                break;
            case "cscz":
                logoDraw = R.drawable.cscz;
                break;
            case "csgo":
                logoDraw = R.drawable.csgo;
                break;
            case "css":
                logoDraw = R.drawable.css;
                break;
            case "hl2dm":
                logoDraw = R.drawable.hl2dm;
                break;
            case "hldm":
                logoDraw = R.drawable.hldm;
                break;
            case "left4dead":
                logoDraw = R.drawable.left4dead;
                break;
            case "left4dead2":
                logoDraw = R.drawable.left4dead2;
                break;
            case "lfs":
                logoDraw = R.drawable.lfs;
                break;
            case "minecraft":
                logoDraw = R.drawable.minecraft;
                break;
            case "mohwf":
                logoDraw = R.drawable.mohwf;
                break;
            case "quake3":
                logoDraw = R.drawable.quake3;
                break;
            case "rust":
                logoDraw = R.drawable.rust;
                break;
            case "samp":
                logoDraw = R.drawable.samp;
                break;
            case "teamspeak3":
                logoDraw = R.drawable.teamspeak3;
                break;
            case "tf2":
                logoDraw = R.drawable.tf2;
                break;
            case "tfc":
                logoDraw = R.drawable.tfc;
                break;
            case "tshock":
                logoDraw = R.drawable.tshock;
                break;
            case "zombiemaster":
                logoDraw = R.drawable.zombiemaster;
                break;
            case "zps":
                logoDraw = R.drawable.zps;
                break;
            // Unlisted codes fall back to the same no-image drawable used when the map download
            // fails.
            default:
                logoDraw = R.drawable.noimageavariable;
                break;
        }
        return logoDraw;
    }

    // Encodes a value for use as a URL query parameter.
    private static String encodeParam(String value) {
        // UTF-8 is a charset every Java platform must support, so the raw fallback value is not
        // returned in practice.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
