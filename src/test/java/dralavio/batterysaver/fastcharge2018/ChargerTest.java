/*
 * Robolectric tests drive the Charger activity and ChargerService through sticky
 * ACTION_BATTERY_CHANGED broadcasts, view clicks and key events, then check the static views
 * Charger exposes, the dialogs and toasts it raises, and the device settings it changes. Each
 * scenario posts the battery state before building the activity, so the first reading comes from
 * the sticky intent. The main looper is idled after each click or broadcast so that queued work
 * finishes before the assertions run. Fast-charge tests check side effects on Bluetooth,
 * background processes, screen brightness and GPS broadcasts.
 */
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
import android.net.ConnectivityManager;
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
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test runs in a fresh simulated Android application, so sticky broadcasts and installed
 * packages from one test do not reach the next.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargerTest {
	/**
	 * Shared application context that every helper uses to send broadcasts and reach system
	 * services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The sticky battery intent as the system sends it, present and at scale 100. */
	private Intent battery(int level, int plugged, int status, int health) {
		// Temperature is in tenths of a degree, so 315 is expected to read as 31°C in the info
		// text, and voltage is in millivolts.
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_HEALTH, health).putExtra(BatteryManager.EXTRA_PRESENT, true)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4200);
	}

	private ActivityController<Charger> launch(int level, int plugged, int status) {
		// The broadcast is sent sticky before the activity exists, so the receiver Charger
		// registers at creation gets this state at once.
		app.sendStickyBroadcast(battery(level, plugged, status, BatteryManager.BATTERY_HEALTH_GOOD));
		// setup() runs create, start, resume and visible in order, so views are bound and the
		// first reading is shown when this returns.
		return Robolectric.buildActivity(Charger.class).setup();
	}

	/**
	 * Plugged into USB and charging, with good health, which is the state fast charge needs.
	 */
	private ActivityController<Charger> launchCharging(int level) {
		return launch(level, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
	}

	/**
	 * Returns the newest dialog shown so far, which can be an older one if the click raised none;
	 * callers only check titles where a new dialog is expected.
	 */
	private AlertDialog click(View view) {
		view.performClick();
		// Click handlers may post work, so the looper is drained before the dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void launchShowsLevelFrameStartsServiceAndAtFullTheDialog() {
		// The first launch in a test also consumes the first-run flag checked below.
		launchCharging(40);
		assertEquals("40%", Charger.tvChargerLevel.getText().toString());
		assertSame(Charger.Anim.getFrame(1), Charger.ivBattery.getBackground());
		assertEquals(ChargerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// After one launch the preference is stored as false, so the default true would only come
		// back if nothing was written.
		assertFalse(app.getSharedPreferences("first_time", Context.MODE_PRIVATE).getBoolean("firstTime", true));
		// At 40% no dialog has been shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Charger's views are static, so after this second launch they point at the new activity's
		// views.
		launchCharging(100);
		assertSame(Charger.Anim.getFrame(3), Charger.ivBattery.getBackground());
		assertEquals("Battery is Full!", title(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void readoutFollowsEachBatteryBroadcast() {
		launchCharging(50);
		assertEquals("charging", Charger.tvChargeStatus.getText().toString());
		// Trailing newline: every line of the info text, including the last, ends with one.
		assertEquals("Charge: 50%\nPlugged: USB\nScale: 100\nTemperature: 31°C\nVoltage: 4200 mV\n", Charger.tvBatteryInfo.getText().toString());

		app.sendStickyBroadcast(battery(55, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_OVERHEAT));
		// Delivers the broadcast to the registered receiver before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		// With AC power the status gains the PLUGGED IN prefix, and overheat health leaves it
		// unchanged here.
		assertEquals("PLUGGED IN, charging", Charger.tvChargeStatus.getText().toString());
		assertEquals("Charge: 55%\nPlugged: Charger\nScale: 100\nTemperature: 31°C\nVoltage: 4200 mV\n", Charger.tvBatteryInfo.getText().toString());
		app.sendStickyBroadcast(battery(56, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("PLUGGED IN, charging", Charger.tvChargeStatus.getText().toString());
		assertTrue(Charger.tvBatteryInfo.getText().toString().contains("Plugged: Charger"));
		// A device that runs without a battery.
		app.sendStickyBroadcast(battery(57, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD).putExtra(BatteryManager.EXTRA_PRESENT, false));
		shadowOf(Looper.getMainLooper()).idle();
		// The level is still shown when the intent says no battery is present.
		assertEquals("57%", Charger.tvChargerLevel.getText().toString());

		click(Charger.fast);
		// Plugged value 0 while fast charge is on: the unplugged reading must end fast mode and
		// restore the buttons.
		app.sendStickyBroadcast(battery(80, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_GOOD));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("not charging", Charger.tvChargeStatus.getText().toString());
		assertEquals("80%", Charger.tvChargerLevel.getText().toString());
		assertTrue(Charger.tvBatteryInfo.getText().toString().contains("Plugged: None"));
		assertEquals(View.GONE, Charger.stop.getVisibility());
		assertEquals(View.VISIBLE, Charger.fast.getVisibility());
		assertFalse(Charger.Anim.isRunning());
		// At 80% after fast mode ends, the battery image shows frame 3.
		assertSame(Charger.Anim.getFrame(3), Charger.ivBattery.getBackground());
	}

	@Test
	public void fastChargeWhileChargingSavesPower() {
		// Bluetooth starts on so that fast charge has it to turn off.
		BluetoothAdapter.getDefaultAdapter().enable();
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = game.packageName;
		// An installed package gives fast charge a target for killBackgroundProcesses, which the
		// shadow records.
		shadowOf(app.getPackageManager()).installPackage(game);
		Charger charger = launchCharging(60).get();

		AlertDialog dialog = click(Charger.fast);
		assertTrue(Charger.Anim.isRunning());
		assertEquals(View.VISIBLE, Charger.stop.getVisibility());
		assertEquals(View.GONE, Charger.fast.getVisibility());
		assertEquals("Stop Instant Charge", Charger.tvChargeStop.getText().toString());
		assertEquals("Fast Charging Mode", Charger.tvChargeStatus.getText().toString());
		assertEquals("Using Fast Charging Mode", ShadowToast.getTextOfLatestToast());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals("com.example.game", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
		// Exact match: brightness is set to 0.10 of full.
		assertEquals(0.10f, charger.getWindow().getAttributes().screenBrightness, 0f);
		// While charging, the click ends by asking about mobile data rather than asking to plug
		// in.
		assertEquals("Do you want to turn Mobile Data Off!", title(dialog));
	}

	@Test
	public void fastChargeUnpluggedAsksToPlugIn() {
		// Discharging with nothing plugged, so fast mode must not start.
		launch(60, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
		AlertDialog dialog = click(Charger.fast);
		assertEquals("Plug In", title(dialog));
		assertEquals("Please Plug in your Charger First", shadowOf(dialog).getMessage().toString());
		assertEquals(View.GONE, Charger.stop.getVisibility());
	}

	@Test
	public void stopAndLeavingUndoFastCharge() {
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		bluetooth.enable();
		ActivityController<Charger> controller = launchCharging(30);
		click(Charger.fast);
		// A reading of 90% while fast mode runs must not end it.
		app.sendStickyBroadcast(battery(90, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD));
		shadowOf(Looper.getMainLooper()).idle();

		click(Charger.stop);
		assertEquals(View.GONE, Charger.stop.getVisibility());
		assertEquals(View.VISIBLE, Charger.fast.getVisibility());
		assertEquals("Start Instant Charge", Charger.tvChargeStop.getText().toString());
		assertFalse(Charger.Anim.isRunning());
		assertTrue(bluetooth.isEnabled());
		// Stopping restores the idle image, frame 1.
		assertSame(Charger.Anim.getFrame(1), Charger.ivBattery.getBackground());

		click(Charger.fast);
		assertFalse(bluetooth.isEnabled());
		// Tearing the activity down turns Bluetooth back on, the same as pressing stop.
		controller.pause().stop().destroy();
		assertTrue(bluetooth.isEnabled());
	}

	@Test
	public void fastChargeWithoutMobileRadioOrBluetooth() {
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		bluetooth.enable();
		// Removing mobile network info leaves no mobile radio; fast charge must still start and
		// stop.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		launchCharging(60);
		click(Charger.fast);
		assertFalse(bluetooth.isEnabled());
		click(Charger.stop);
		assertTrue(bluetooth.isEnabled());

		// With no Bluetooth support the default adapter is null; fast charge must still reach its
		// mode text.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		launchCharging(60);
		click(Charger.fast);
		assertEquals("Fast Charging Mode", Charger.tvChargeStatus.getText().toString());
	}

	@Test
	public void quitAsksFirst() {
		Charger charger = launchCharging(60).get();
		// A full down then up back-key pair is needed for the back press to be handled.
		charger.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		charger.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to Quit!", title(dialog));
		// Negative answer keeps the activity open.
		click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(charger.isFinishing());

		dialog = click(charger.findViewById(R.id.Superfast));
		assertEquals("Are you sure to Quit!", title(dialog));
		// Neutral opens the app's store page with ACTION_VIEW while the dialog stays usable for
		// the next click.
		click(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
		Intent store = shadowOf(charger).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=dralavio.batterysaver.fastcharge2018", store.getDataString());
		// Positive answer finishes the activity.
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(charger.isFinishing());
	}

	@Test
	public void serviceReopensChargerWhenPowerConnects() {
		Robolectric.buildService(ChargerService.class).create();
		// Power connection is sent as a normal broadcast to the receiver the service registers.
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Charger.class.getName(), started.getComponent().getClassName());
		// The activity is started from a service context, which needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	/**
	 * Each gpsEnable or gpsDisable call sends a GPS_ENABLED_CHANGE broadcast; a toggle broadcast
	 * follows only when the allowed providers do not already match the wanted state.
	 */
	@Test
	public void gpsTogglesOnlyWhenTheProvidersCallForIt() {
		Charger charger = launchCharging(60).get();
		// With "gps" allowed, disable must toggle and enable must not; with "network" only, enable
		// toggles and disable does not.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps");
		charger.gpsDisable();
		charger.gpsEnable();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "network");
		charger.gpsEnable();
		charger.gpsDisable();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		String[] expected = { "GPS_ENABLED_CHANGE false", "toggle", "GPS_ENABLED_CHANGE true", "GPS_ENABLED_CHANGE true", "toggle", "GPS_ENABLED_CHANGE false" };
		// One intent is recorded before the four GPS calls and is skipped, hence the offset by
		// one.
		assertEquals(expected.length + 1, sent.size());
		for (int i = 0; i < expected.length; i++) {
			Intent intent = sent.get(i + 1);
			// The toggle intent carries no action, so a null action is read as "toggle" and any
			// other intent by its enabled extra.
			String seen = intent.getAction() == null ? "toggle" : "GPS_ENABLED_CHANGE " + intent.getBooleanExtra("enabled", false);
			assertEquals(expected[i], seen);
		}
	}
}
