/*
 * Acts as the launch router. On creation it checks for a connected network. If there is one, it
 * starts the service and opens either the sign-in screen or the logged-in screen, depending on a
 * stored user id. Otherwise it opens the offline screen. In every branch it finishes itself, so
 * Back does not return here.
 */
package main.serverstatus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;

public class main_2 extends AppCompatActivity {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SharedPreferences settingpreferences;
    GoogleApiClient mGoogleApiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This named private store holds "uid", which login() reads; 0, which is also the default
        // when the key is missing, means no user is signed in.
        preferences = getSharedPreferences("main.serverstatus", Context.MODE_PRIVATE);
        settingpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // must come before isConnected().
        if (activeNetwork != null && activeNetwork.isConnected()) {
            Intent serviceIntent = new Intent(this, service.class);
            startService(serviceIntent);
            login();
        } else {
            Intent offline = new Intent(this, offline.class);
            startActivity(offline);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    private void login() {
        if (preferences.getInt("uid",0)==0){
            Intent login_register = new Intent(this, singIn.class);
            startActivity(login_register);
            finish();

        }else {
            Intent logged = new Intent(this, logged.class);
            startActivity(logged);
            finish();
        }
    }
}
