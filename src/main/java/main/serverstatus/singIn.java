/*
 * Takes a username and password and sends them to the backend's login.php on a background thread.
 * On success it stores uid, username and password in the shared preferences file
 * main.serverstatus, then opens logged and closes itself. On failure it shows wrong_login and
 * stores nothing. The click handler reads both fields on the UI thread first, because
 * doInBackground must not touch views.
 */
package main.serverstatus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.GsonBuilder;

public class singIn extends AppCompatActivity {

    /**
     * Set in onCreate before the button gets its listener, so onPostExecute always finds it ready.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing_in);
        preferences = getSharedPreferences("main.serverstatus", Context.MODE_PRIVATE);
        final EditText username = findViewById(R.id.username);
        final EditText password = findViewById(R.id.password);

        findViewById(R.id.signIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read once, on the UI thread, and captured as finals for both the request and the
                // stored values, so what is saved is exactly what was sent.
                final String user = username.getText().toString();
                final String pass = password.getText().toString();
                new AsyncTask<Void, Void, BeanSucces>() {

                    @Override
                    protected BeanSucces doInBackground(Void... params) {
                        // Uri.encode escapes characters that would break the query, e.g. "a&b"
                        // becomes "a%26b", so a name or password can't add or split parameters.
                        return new GsonBuilder().create().fromJson(API.getData(API.URL + "login.php?username=" + Uri.encode(user) + "&password=" + Uri.encode(pass)), BeanSucces.class);
                    }

                    @Override
                    protected void onPostExecute(BeanSucces beanSucces) {
                        // main_2, server and service read these three to sign the user in again.
                        if (beanSucces.getSucces() == 1) {
                            // apply writes to disk later, but the new values are visible in memory
                            // at once, so the screens opened next read them straight away.
                            preferences.edit().putInt("uid", beanSucces.getId()).putString("username", user).putString("password", pass).apply();
                            startActivity(new Intent(singIn.this, logged.class));
                            // finish drops singIn from the back stack, so Back from logged does
                            // not return to the form.
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.wrong_login, Toast.LENGTH_LONG).show();
                        }
                    }
                }.execute();
            }
        });
    }
}
