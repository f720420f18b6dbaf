/*
 * Runs in the background and, while alive, opens the Charger screen each time power is connected.
 */
package dralavio.batterysaver.fastcharge2018;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

public class ChargerService extends Service {
	BatteryManager BM;
	public BroadcastReceiver batteryInfoReceiver = new PowerConnectedReceiver();
	AlertDialog.Builder builder;
	AlertDialog alertDialog;

	@Override
	public IBinder onBind(Intent intent) {

		// Started rather than bound; returning null refuses binding.
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		// Registered in code, so the receiver works only while this service is alive; onDestroy
		// unregisters this same instance.
		registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));

	}

	@Override
	public void onDestroy() {
		unregisterReceiver(batteryInfoReceiver);
		super.onDestroy();
	}

	static class PowerConnectedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent i = new Intent(context, Charger.class);
			// Needed because a receiver's context is not an activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
