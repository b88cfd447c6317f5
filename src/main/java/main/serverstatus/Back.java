package main.serverstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class Back extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try{
            Intent i=new Intent(context,Background.class);
            // Background is a receiver too, so it is handed on as a broadcast.
            context.sendBroadcast(i);
        }
        catch (Exception e){Toast.makeText(context,"Back.class"+e,Toast.LENGTH_LONG).show();}

    }
}
