/*
 * Runs in the background, polling the stored account's server list and posting a notification when
 * a server goes from online to offline. Each start cancels any pending poll and, if notifications
 * are enabled, posts a Runnable on a main-thread handler. That Runnable checks the network, runs a
 * serverStatus task and reschedules itself at the chosen interval. The task downloads and parses
 * the list in the background. On the UI thread it shifts each server's current state into
 * lastOnline before storing the new one, so a notice fires only on a change from 1 to 0 between
 * two consecutive polls. onDestroy removes the pending poll, so the loop stops with the service.
 */
package main.serverstatus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

public class service extends Service {

    /**
     * Latest parsed server list, shared between doInBackground and onPostExecute of each
     * serverStatus task.
     */
    private ArrayList<BeanMyServiceList> beanMyServiceListArrayList;
    /**
     * Online flags indexed directly by server id, so ids must lie in 0 to 999999. Both arrays
     * start at 0 and belong to this service instance, so the state is lost when the service is
     * recreated.
     */
    private int nowOnline[] = new int[1000000];
    private int lastOnline[] = new int[1000000];
    /**
     * Bound to the main looper, so every poll runs on the main thread, which is also where
     * AsyncTask.execute is called.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    SharedPreferences settingpreferences;
    SharedPreferences preferences;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable; it only runs when started.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {

        // Settings come from the default preferences, and the credentials come from the same
        // private store that server reads.
        settingpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences = getSharedPreferences("main.serverstatus", Context.MODE_PRIVATE);

        Runnable poll;
        // A new start replaces the poll that an earlier start scheduled.
        handler.removeCallbacksAndMessages(null);

        try {
                // Both switches default to true when never set. They are read once per start, so a
                // change takes effect only on the next start.
                Boolean notificationsOn = settingpreferences.getBoolean("notificationsboll", true);
                final Boolean onlyWifi = settingpreferences.getBoolean("only_WIFI", true);
                if (notificationsOn) {
                    poll = new Runnable() {
                        public void run() {

                            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

                            if (activeNetwork != null && activeNetwork.isConnected()) {
                                // With the Wi-Fi switch on, a poll is skipped unless the active
                                // network is Wi-Fi; with it off, any connected network is used. A
                                // skipped poll still reschedules itself below.
                                if (onlyWifi == true && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                                    new serverStatus().execute();
                                } else if (onlyWifi == false) {
                                    new serverStatus().execute();
                                }
                            }

                            // The interval is stored as a string of milliseconds and only the six
                            // listed values are recognised. Anything else, for example 45000, maps
                            // to -1 and falls back to 120000.
                            String interval = settingpreferences.getString("notification", "120000");
                            int intervalIndex = 0;
                            switch(interval) {
                                case "30000" : intervalIndex = 0; break;
                                case "60000" : intervalIndex = 1; break;
                                case "120000" : intervalIndex = 2; break;
                                case "180000": intervalIndex = 3; break;
                                case "240000" : intervalIndex = 4; break;
                                case "300000": intervalIndex = 5; break;
                                default: intervalIndex = -1; break;
                            }
                            // postDelayed with this reschedules the same Runnable, so the poll
                            // repeats until its callbacks are removed.
                            switch (intervalIndex) {
                                case 0:
                                    handler.postDelayed(this, 30000);
                                    break;
                                case 1:
                                    handler.postDelayed(this, 60000);
                                    break;
                                case 2:
                                    handler.postDelayed(this, 120000);
                                    break;
                                case 3:
                                    handler.postDelayed(this, 180000);
                                    break;
                                case 4:
                                    handler.postDelayed(this, 240000);
                                    break;
                                case 5:
                                    handler.postDelayed(this, 300000);
                                    break;
                                default:
                                    handler.postDelayed(this, 120000);
                                    break;
                            }
                        }
                    };
                    // The first poll runs as soon as the main thread is free. With notifications
                    // off, nothing is posted and no polling happens.
                    handler.post(poll);
                }
        } catch (Exception e) {
            Log.e("G Error", e + "");
        }
    }

    @Override
    public void onDestroy() {
        // Removing all callbacks stops the self-rescheduling poll once the service ends.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Posts one notification per server id, using the same id as the notification id and the
     * PendingIntent request code. A later notice for the same server therefore replaces the
     * earlier one, and FLAG_UPDATE_CURRENT refreshes its extras.
     */
    private void createNotification(int id, String title, String text, String ticker) {

        ConnectivityManager conMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        PendingIntent pIntent;

        if (activeNetwork != null && activeNetwork.isConnected()) {
            Intent intent = new Intent(this, server.class);
            intent.putExtra("SERVER_ID", id);
            pIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent intent = new Intent(this, server.class);
            // When offline, the extra holds an empty string instead of the id; server reads it
            // with getInt and so receives 0.
            intent.putExtra("SERVER_ID", "");
            pIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Notification mNotification = new NotificationCompat.Builder(this)

                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setSmallIcon(R.drawable.ie)
                .setLargeIcon(icon)
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationManager.notify(id, mNotification);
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

    public class serverStatus extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Credentials are encoded the same way as in server. No id is sent, so the reply
                // lists every server of the account.
                final String URL = API.URL + "myservicelist.php?username=" + encodeParam(preferences.getString("username", "")) + "&password=" + encodeParam(preferences.getString("password", ""));
                Reader reader = API.getData(URL);
                // A TypeToken carries the generic element type, so Gson builds a list of
                // BeanMyServiceList objects rather than raw maps. On any failure the field keeps
                // its earlier value, which is null before the first success.
                Type listType = new TypeToken<ArrayList<BeanMyServiceList>>(){}.getType();
                beanMyServiceListArrayList = new GsonBuilder().create().fromJson(reader, listType);
            } catch (Exception e) {
                Log.e("BG Error", "" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void Void) {
            try {
                // A null list makes this loop throw. The exception is caught and logged, and no
                // notifications are sent that round.
                for (BeanMyServiceList server : beanMyServiceListArrayList) {
                    int id = server.getId();
                    // The previous state moves to lastOnline before the new one is stored; for
                    // polls reporting 1, 1, 0, the notice fires on the third poll. An id outside
                    // the arrays throws, which is logged and stops the remaining servers for this
                    // round.
                    lastOnline[id] = nowOnline[id];
                    nowOnline[id] = server.getOnline();

                    if (nowOnline[id] == 0 && lastOnline[id] == 1) {
                        createNotification(server.getId(), server.getHostname(), getString(R.string.yourserver) + " " + server.getHostname() + " " + getString(R.string.notserverisclosedi) + " !", server.getHostname() + " " + getString(R.string.notserverisclosed) + " !");
                    }
                }
            } catch (Exception e) {
                Log.e("Loop Error", "" + e);
            }
            super.onPostExecute(Void);
        }
    }
}
