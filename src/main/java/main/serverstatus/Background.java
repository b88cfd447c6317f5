/*
 * Starts the service component each time this receiver gets a broadcast. Any exception from
 * starting it is logged rather than rethrown, so a failed start does not crash the receiver.
 */
package main.serverstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class Background extends BroadcastReceiver {

      SharedPreferences settingpreferences;


    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            Intent serviceIntent = new Intent(context, service.class);
            context.startService(serviceIntent);
        } catch (Exception e) {
            Log.e("Background Error", "" + e);
        }
    }

}
