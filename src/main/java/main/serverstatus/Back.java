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
            // A receiver's Context is not an Activity, so starting an activity from it requires a
            // new task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
        catch (Exception e){Toast.makeText(context,"Back.class"+e,Toast.LENGTH_LONG).show();}

    }
}
