package dralavio.batterysaver.fastcharge2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChargerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The sticky battery intent as the system sends it, present and at scale 100. */
	private Intent battery(int level, int plugged, int status, int health) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_HEALTH, health).putExtra(BatteryManager.EXTRA_PRESENT, true)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4200);
	}

	private ActivityController<Charger> launch(int level, int plugged, int status) {
		app.sendStickyBroadcast(battery(level, plugged, status, BatteryManager.BATTERY_HEALTH_GOOD));
		return Robolectric.buildActivity(Charger.class).setup();
	}

	private ActivityController<Charger> launchCharging(int level) {
		return launch(level, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
	}

	private AlertDialog click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void launchShowsLevelFrameStartsServiceAndAtFullTheDialog() {
		launchCharging(40);
		assertEquals("40%", Charger.tvChargerLevel.getText().toString());
		assertSame(Charger.Anim.getFrame(1), Charger.ig.getBackground());
		assertEquals(ChargerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertFalse(app.getSharedPreferences("first_time", Context.MODE_PRIVATE).getBoolean("firstTime", true));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		launchCharging(100);
		assertSame(Charger.Anim.getFrame(3), Charger.ig.getBackground());
		assertEquals("Battery is Full!", title(ShadowAlertDialog.getLatestAlertDialog()));
	}
}
