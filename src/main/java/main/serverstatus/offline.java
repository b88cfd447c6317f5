/*
 * Shown when there is no network connection. It checks connectivity once on creation, and again
 * whenever one of two text views or the container layout is tapped. As soon as a connected network
 * is found, it reopens main_2 and finishes itself; otherwise the screen stays as it is.
 */
package main.serverstatus;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class offline extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        checkConnection();
        TextView tvFirst = findViewById(R.id.i);
        TextView tvSecond = findViewById(R.id.j);
        LinearLayout llContainer = findViewById(R.id.f);

        tvFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkConnection();

            }
        });
        tvSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkConnection();
            }
        });

        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkConnection();
            }
        });

    }

    /**
     * Does nothing while no network is connected. There is no automatic retry: it runs only from
     * onCreate and the tap handlers.
     */
    public void checkConnection(){
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // main_2 repeats its own network check and routing, so this just restarts the launch
            // flow.
            Intent main= new Intent(this,main_2.class);
            startActivity(main);
            finish();
        }
    }
}
