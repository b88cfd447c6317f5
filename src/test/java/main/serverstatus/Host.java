/*
 * Collects the Robolectric setup that the activity and service tests share: starting the local
 * backend with AsyncTasks made synchronous, faking the active network, seeding the sign-in
 * preferences, and reading which activity an activity started. API.URL is a static final read once
 * when API loads, so backend must run before the first request in the JVM, or the app keeps its
 * default address.
 */
package main.serverstatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

import backend.Backend;

/** What the tests need of Android and of the backend: a network, a signed-in user, the next screen. */
class Host {

    /** Serves a fresh copy of the stand-in's data and runs each AsyncTask's background part at once. */
    static void backend() throws IOException {
        Backend.start();
        // With Runnable::run, doInBackground runs on the calling thread at execute, so only
        // onPostExecute waits on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A connected network of the given ConnectivityManager type, or none for -1. */
    static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Android reports being offline; any other type gets a
        // connected, available NetworkInfo of that type, such as TYPE_WIFI.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Stores what singIn stores for the stand-in's account admin. */
    static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("main.serverstatus", Context.MODE_PRIVATE).edit()
                .putInt("uid", 7).putString("username", "admin").putString("password", "secret").commit();
    }

    /** The activity class that activity started last, or null. */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity also removes the intent it returns, so a second call gives the
        // next one or null.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
