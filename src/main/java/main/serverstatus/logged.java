/*
 * Shows the signed-in screen, which singIn and main_2 open; the activity itself only inflates its
 * layout.
 */
package main.serverstatus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class logged extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds my_servers, which loads and shows the account's servers.
        setContentView(R.layout.activity_logged);
    }
}
