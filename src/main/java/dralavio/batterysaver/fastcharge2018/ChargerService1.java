package dralavio.batterysaver.fastcharge2018;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChargerService1 extends BroadcastReceiver {

    ChargerService1(ChargerService service) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, Charger.class);
        // A receiver's context is not an Activity, so starting one requires a new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
