package dralavio.batterysaver.fastcharge2018;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

/**
 * Receives ACTION_BATTERY_CHANGED for Charger and updates Charger's static views directly. The
 * constructor argument is not kept.
 */
class Charger1 extends BroadcastReceiver {
	Charger1(Charger charger1) {

	}

	/**
	 * The latest battery level, which setAnim reads.
	 */
	public static int j;

	@Override
	public void onReceive(Context context, Intent intent) {

		// Missing extras default to 0.
		int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
		j = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		// getExtras() is used without a null check, so the intent must carry extras.
		boolean present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
		String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
		int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
		int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

		// Only USB and AC count as plugged; any other source, wireless included, takes the
		// unplugged branch.
		if (plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_AC) {
			// Both sources start as "USB"; AC then becomes "Charger".
			Charger.batterPlug = "USB";
			Charger.tv1.setText("charging");
			if (health != BatteryManager.BATTERY_HEALTH_GOOD) {
				Charger.tvChargerLevel.setText(j + "%");
				// Temperature arrives in tenths of a degree and integer division truncates it, so
				// 315 shows as 31°C.
				Charger.tv.setText("Charge: " + j + "%" + "\nPlugged: " + Charger.batterPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
			}
			if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
				Charger.batterPlug = "Charger";
				Charger.tv1.setText("PLUGGED IN, charging");
			}

			// Reset to "Good" on every broadcast before the overheat and dead checks override it.
			Charger.healthString = "Good";
			if (present == false) {
				Charger.tvChargerLevel.setText(j + "%");
				Charger.tv.setText("Charge: " + j + "%" + "\nPlugged: " + Charger.batterPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
			}
			if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {

				Charger.healthString = "Over heat";
				if (present == false) {

					Charger.tvChargerLevel.setText(j + "%");
					Charger.tv.setText("Charge: " + j + "%" + "\nPlugged: " + Charger.batterPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
				}
			}
			if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
				Charger.healthString = "battery dead";
				if (present == false) {
					Charger.tvChargerLevel.setText(j + "%");
					Charger.tv.setText("Charge: " + j + "%" + "\nPlugged: " + Charger.batterPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
				}
			}
			if (health != BatteryManager.BATTERY_HEALTH_COLD) {
				Charger.tvChargerLevel.setText(j + "%");
				Charger.tv.setText("Charge: " + j + "%" + "\nPlugged: " + Charger.batterPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
			}

			if (present == false) {
				Charger.tvChargerLevel.setText(j + "%");
				Charger.tv.setText("Charge: " + j + "%" + "\nPlugged: " + Charger.batterPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
			}
		} else {
			// On unplug, the animation stops, the still frame for level j is shown, and the
			// buttons reset so fast charge can start again.
			Charger n = new Charger();
			n.btEnable();
			if (Charger.mobDataCheck == true) {
				n.turnOnDataConnection(true, Charger.instance);
			}
			Charger.Anim.stop();
			setAnim();
			Charger.batterPlug = "None";
			Charger.stop.setVisibility(View.GONE);
			Charger.fast.setVisibility(View.VISIBLE);
			Charger.tv1.setText("not charging");
			Charger.ig.setVisibility(View.VISIBLE);

			if (health != BatteryManager.BATTERY_HEALTH_GOOD) {
				Charger.tvChargerLevel.setText(j + "%");
				Charger.tv.setText("Charge: " + j + "%" + "\nPlugged: " + Charger.batterPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
				if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
					Charger.batterPlug = "Charger";
					Charger.tv1.setText("charging");
				}
			}

			Charger.healthString = "Good";
			if (present == false) {
				Charger.tvChargerLevel.setText(j + "%");
				Charger.tv.setText("Charge: " + j + "%" + "\nPlugged: " + Charger.batterPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
			}
			if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {

				Charger.healthString = "Over heat";
				if (present == false) {

					Charger.tvChargerLevel.setText(j + "%");
					Charger.tv.setText("Health: " + Charger.healthString + "\nCharge: " + j + "%" + "\nPlugged: " + Charger.batterPlug + "\nPresent: " + (present == true ? "Yes" : "No") + "\nScale: " + scale + "\nTechnology: " + technology + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
				}
			}
			if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
				Charger.healthString = "battery dead";
				if (present == false) {
					Charger.tvChargerLevel.setText(j + "%");
					Charger.tv.setText("Charge: " + j + "%" + "\nPlugged: " + Charger.batterPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
				}
			}
			if (health != BatteryManager.BATTERY_HEALTH_COLD) {
				Charger.tvChargerLevel.setText(j + "%");
				Charger.tv.setText("Charge: " + j + "%" + "\nPlugged: " + Charger.batterPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
			}

			if (present == false) {
				Charger.tvChargerLevel.setText(j + "%");
				Charger.tv.setText("Charge: " + j + "%" + "\nPlugged: " + Charger.batterPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
			}
		}

	}

	/**
	 * Uses the same level buckets as Charger: 60 gives frame 2, and values above 100 change
	 * nothing.
	 */
	public void setAnim() {
		if (j <= 25)
			Charger.ig.setBackgroundDrawable(Charger.Anim.getFrame(0));
		else if (j <= 50)
			Charger.ig.setBackgroundDrawable(Charger.Anim.getFrame(1));
		else if (j <= 75)
			Charger.ig.setBackgroundDrawable(Charger.Anim.getFrame(2));
		else if (j <= 100)
			Charger.ig.setBackgroundDrawable(Charger.Anim.getFrame(3));
	}

}
