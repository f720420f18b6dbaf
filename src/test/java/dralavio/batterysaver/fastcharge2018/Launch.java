package dralavio.batterysaver.fastcharge2018;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of the start: a device holding a sticky battery intent built from -Dlevel,
 * -Dplugged, -Dstatus, -Dhealth, -Dtemperature and -Dvoltage, and the launcher starting the
 * manifest's MAIN activity. -Dtap names views to click in turn ("back" presses the back key).
 * It prints what the screen shows. Run it with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 50))
				.putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_PLUGGED, Integer.getInteger("plugged", 0))
				.putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("status", BatteryManager.BATTERY_STATUS_DISCHARGING))
				.putExtra(BatteryManager.EXTRA_HEALTH, Integer.getInteger("health", BatteryManager.BATTERY_HEALTH_GOOD))
				.putExtra(BatteryManager.EXTRA_PRESENT, true)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("temperature", 300))
				.putExtra(BatteryManager.EXTRA_VOLTAGE, Integer.getInteger("voltage", 4000)));
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Charger charger = Robolectric.buildActivity(Charger.class, launcher).setup().get();
		for (String tap : System.getProperty("tap", "").split(",")) {
			if (tap.equals("back"))
				charger.onBackPressed();
			else if (!tap.isEmpty())
				charger.findViewById(charger.getResources().getIdentifier(tap, "id", app.getPackageName())).performClick();
		}
		for (String id : new String[] { "chargelevel", "textView2", "text", "tvStartCharging" })
			System.out.println(id + ": " + ((TextView) charger.findViewById(charger.getResources().getIdentifier(id, "id", app.getPackageName()))).getText());
		System.out.println("fast: " + (Charger.fast.getVisibility() == View.VISIBLE ? "shown" : "hidden")
				+ ", stopButton: " + (Charger.stop.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("dialog: " + Shadows.shadowOf(dialog).getTitle());
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
