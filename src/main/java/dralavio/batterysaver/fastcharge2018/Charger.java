/*
 * Drives a charging screen whose work runs in a fixed order: fastcharge calls checkBatteryState,
 * which records the radio state in checkNetworkStatus before changing anything, so btCheck and
 * mobDataCheck hold what stopcharge, onDestroy and an unplug should restore. Fast mode also asks
 * the system to kill background processes of installed non-system apps. The activity and its
 * nested BatteryInfoReceiver share state only through static fields: the views, the frame
 * animation, the plug and health strings, the data flag and the latest activity instance. onCreate
 * also loads a banner and an interstitial ad and starts ChargerService.
 */
package dralavio.batterysaver.fastcharge2018;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Main screen. While charging it turns Bluetooth off, can turn mobile data off and dims the
 * screen, and stopping turns those back on. BatteryInfoReceiver writes straight into the static
 * views, so they must be assigned before its first broadcast arrives.
 */
public class Charger extends Activity {
	/**
	 * Default adapter, or null on a device without Bluetooth; btDisable checks for null before
	 * using it.
	 */
	BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	/**
	 * True when checkNetworkStatus last saw Bluetooth on; stopcharge and onDestroy turn Bluetooth
	 * back on only when this is set.
	 */
	boolean btCheck = false;
	BluetoothAdapter btEnable = BluetoothAdapter.getDefaultAdapter();
	static Button fast, stop;
	public static TextView tvBatteryInfo, tvChargeStatus, tvChargerLevel, tvChargeStop;
	public static float curBrightnessValue;
	boolean x, y;
	public static Context ctx;
	public static ImageView ivBattery;
	/**
	 * Four-frame loop built in onCreate; besides animating while charging, its single frames serve
	 * as still images for levels up to 25, up to 50, up to 75 and up to 100 percent.
	 */
	public static AnimationDrawable Anim;
	int sdkVersion = android.os.Build.VERSION.SDK_INT;
	public static String batteryPlug;
	public static String healthString;
	/**
	 * Set to true by checkNetworkStatus when the mobile network is connected or connecting;
	 * nothing in this class sets it back to false.
	 */
	public static boolean mobDataCheck;
	public BroadcastReceiver batteryInfoReceiver;
	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	View rootView;
    private PublisherInterstitialAd interstitialAd;
	private Button showButton;
	/**
	 * Battery percent read once in onCreate from the sticky battery intent, or -1 if the extra is
	 * missing; stopcharge uses this value, not the live one, to pick a still frame.
	 */
	int level;
	Button superfast;
	public static Charger instance;

	float density;

	/**
	 * Null until isFirstTime first runs, then cached so the preference is read at most once per
	 * activity instance.
	 */
	private Boolean firstTime = null;

	/**
	 * Returns true only when no stored flag exists yet: the flag defaults to true and is then
	 * written as false with commit, which saves synchronously, so every later read returns false.
	 */
	private boolean isFirstTime() {
		if (firstTime == null) {
			SharedPreferences mPreferences = this.getSharedPreferences("first_time", Context.MODE_PRIVATE);
			firstTime = mPreferences.getBoolean("firstTime", true);
			if (firstTime) {
				SharedPreferences.Editor editor = mPreferences.edit();
				editor.putBoolean("firstTime", false);
				editor.commit();
			}
		}
		return firstTime;
	}

	int counter = 1;

	/**
	 * Takes a View so it can serve as a layout onClick handler; shows the same quit prompt as the
	 * back key.
	 */
	public void Exit(View v) {
		backpressFunction();

	}

	public void btDisable() {
		if (bluetooth != null && bluetooth.isEnabled()) {
			bluetooth.disable();
		}
	}

	/**
	 * Turns Bluetooth on only when btCheck says it was on when fast mode started, so a user who
	 * had it off does not find it switched on.
	 */
	public void btEnable() {
		if (btCheck == true) {
			bluetooth.enable();
		}
	}

	/**
	 * Starts fast mode only when the battery reports BATTERY_STATUS_CHARGING; full, discharging or
	 * unknown status shows dialog 1, the plug-in prompt, instead.
	 */
	public void checkBatteryState(View view) {

		// Passing a null receiver returns the last sticky battery broadcast without registering
		// anything.
		Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int batteryPlugStatus = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		if (batteryPlugStatus == BatteryManager.BATTERY_STATUS_CHARGING) {

			// The animation must be the background before start() so its four frames cycle in
			// ivBattery.
			ivBattery.setBackgroundDrawable(Anim);
			Anim.start();

			stop.setVisibility(View.VISIBLE);
			fast.setVisibility(View.GONE);
			tvChargeStop.setText("Stop Instant Charge");
			// Must run before btDisable so btCheck captures Bluetooth as it was, and before the
			// mobDataCheck test below so that flag is current.
			checkNetworkStatus();
			tvChargeStatus.setText("Fast Charging Mode");
			Toast.makeText(this, "Using Fast Charging Mode", 5).show();
			btDisable();
			killing();
			// Overrides this window's brightness to 10% of full; it affects only this activity's
			// window, not the system setting.
			setBrightness(0.10f);
			if (mobDataCheck == true) {
				AlertDialog alertDialog = new AlertDialog.Builder(Charger.this).create();
				alertDialog.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
				alertDialog.setCancelable(false);
				alertDialog.setTitle("Do you want to turn Mobile Data Off!");
				// The positive slot carries "No" and only closes the dialog; the negative slot
				// carries "Yes" and turns mobile data off.
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}
				});
				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setMobileDataEnabled(false, Charger.this);
						dialog.cancel();

					}
				});

				alertDialog.show();
			}

		} else {
			// Deprecated managed-dialog call; onCreateDialog builds the dialog for id 1.
			showDialog(1);
		}
	}

	/**
	 * Records current radio state so stopping can restore it. It blocks the calling thread for one
	 * second before reading, and any exception is printed and leaves the remaining flags
	 * unchanged.
	 */
	public void checkNetworkStatus() {
		try {

			final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			Thread.sleep(1000);

			// Only TYPE_MOBILE is checked, so a Wi-Fi connection alone never sets mobDataCheck.
			NetworkInfo activeNetwork = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
				mobDataCheck = true;

			// Throws when the device has no Bluetooth adapter; the catch below absorbs it, leaving
			// btCheck as it was.
			boolean isEnabled = BluetoothAdapter.getDefaultAdapter().isEnabled();
			if (isEnabled == true)
				btCheck = true;
			else
				btCheck = false;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fastcharge(View view) {
		// The interstitial listener is attached after the battery check, so an ad whose load
		// completes afterwards is shown.
		checkBatteryState(rootView);
		InitAdmobInterstitial();

	}

	/**
	 * Reverses fast mode: swaps the buttons back, stops the animation, restores Bluetooth and
	 * mobile data per the flags recorded at start, hands brightness back to the system and shows
	 * the still frame for level.
	 */
	public void stopcharge(View v) {
		stop.setVisibility(View.GONE);
		fast.setVisibility(View.VISIBLE);
		tvChargeStop.setText("Start Instant Charge");
		InitAdmobInterstitial();
		Anim.stop();
		if (btCheck == true) {
			btEnable();
		}
		if (mobDataCheck == true) {

			setMobileDataEnabled(true, Charger.this);

		}
		// BRIGHTNESS_OVERRIDE_NONE removes the window override so the system brightness applies
		// again.
		setBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
		// Example: level 60 fails the 25 and 50 tests and passes 60 <= 75, so frame 2 is shown; -1
		// selects frame 0, and a value above 100 matches no branch and leaves the background
		// unchanged.
		if (level <= 25)
			ivBattery.setBackgroundDrawable(Anim.getFrame(0));
		else if (level <= 50)
			ivBattery.setBackgroundDrawable(Anim.getFrame(1));
		else if (level <= 75)
			ivBattery.setBackgroundDrawable(Anim.getFrame(2));
		else if (level <= 100)
			ivBattery.setBackgroundDrawable(Anim.getFrame(3));
	}

	/**
	 * Sends GPS_ENABLED_CHANGE with enabled set to false, then, only if the allowed location
	 * providers include gps, a second broadcast aimed at the Settings widget provider.
	 */
	public void gpsDisable() {
		final Intent poke1 = new Intent("android.location.GPS_ENABLED_CHANGE");
		poke1.putExtra("enabled", false);
		sendBroadcast(poke1);
		String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (provider.contains("gps")) { // toggle only if gps is enabled
			final Intent poke = new Intent();
			poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
			poke.addCategory(Intent.CATEGORY_ALTERNATIVE);

			poke.setData(Uri.parse("3"));
			sendBroadcast(poke);
		}
	}

	/**
	 * Mirror of gpsDisable: the widget broadcast goes out only when gps is absent from the allowed
	 * providers, so each method acts only from the opposite state.
	 */
	public void gpsEnable() {
		final Intent poke = new Intent("android.location.GPS_ENABLED_CHANGE");
		poke.putExtra("enabled", true);
		sendBroadcast(poke);
		String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (!provider.contains("gps")) { // if gps is disabled
			final Intent poke1 = new Intent();
			poke1.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
			poke1.addCategory(Intent.CATEGORY_ALTERNATIVE);
			poke1.setData(Uri.parse("3"));
			sendBroadcast(poke1);
		}
	}

	/**
	 * Asks the system to kill background processes of every installed app except system apps and a
	 * package named "mypackage"; killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES
	 * permission and acts only on background processes.
	 */
	public void killing() {
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ApplicationInfo packageInfo : packages) {
			// FLAG_SYSTEM is the bit value 1, so the masked result equals 1 exactly for system
			// apps.
			if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
				continue;
			if (packageInfo.packageName.equals("mypackage"))
				continue;
			activityManager.killBackgroundProcesses(packageInfo.packageName);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charger);

		// Sticky read that returns the last battery broadcast without registering, giving a level
		// before any live update arrives.
		Intent batteryStatus = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		InitAdmobBanner();
		// Loaded once here; InitAdmobInterstitial only attaches a listener that shows it when a
		// load completes.
		interstitialAd = new PublisherInterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		// BatteryInfoReceiver passes this instance when turning data back on.
		instance = Charger.this;
		density = getResources().getDisplayMetrics().density;

		// The application context, not the activity, so this static field does not hold a
		// reference to the activity.
		ctx = this.getApplicationContext();

		ivBattery = findViewById(R.id.imageView1);
		BitmapDrawable frame1 = (BitmapDrawable) getResources().getDrawable(R.drawable.a1);
		BitmapDrawable frame2 = (BitmapDrawable) getResources().getDrawable(R.drawable.a2);
		BitmapDrawable frame3 = (BitmapDrawable) getResources().getDrawable(R.drawable.a3);
		BitmapDrawable frame4 = (BitmapDrawable) getResources().getDrawable(R.drawable.a4);
		// Each frame lasts 200 ms, and setOneShot(false) makes the sequence loop until stop() is
		// called.
		Anim = new AnimationDrawable();
		Anim.addFrame(frame1, 200);
		Anim.addFrame(frame2, 200);
		Anim.addFrame(frame3, 200);
		Anim.addFrame(frame4, 200);

		Anim.setOneShot(false);

		// Same percent-to-frame thresholds as stopcharge and setAnim.
		if (level <= 25)
			ivBattery.setBackgroundDrawable(Anim.getFrame(0));
		else if (level <= 50)
			ivBattery.setBackgroundDrawable(Anim.getFrame(1));
		else if (level <= 75)
			ivBattery.setBackgroundDrawable(Anim.getFrame(2));
		else if (level <= 100)
			ivBattery.setBackgroundDrawable(Anim.getFrame(3));
		// At exactly 100 a non-cancelable dialog reports a full battery; its Ok button stops the
		// animation and arms the interstitial.
		if (level == 100) {

			AlertDialog alertDialog = new AlertDialog.Builder(Charger.this).create();
			alertDialog.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
			alertDialog.setCancelable(false);
			alertDialog.setTitle("Battery is Full!");
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Anim.stop();
					InitAdmobInterstitial();
					dialog.cancel();

				}
			});

			alertDialog.show();
		}

		tvBatteryInfo = findViewById(R.id.text);
		tvChargeStatus = findViewById(R.id.textView2);
		tvChargerLevel = findViewById(R.id.chargelevel);
		tvChargeStop = findViewById(R.id.tvStartCharging);

		superfast = findViewById(R.id.Superfast);
		fast = findViewById(R.id.fast);
		stop = findViewById(R.id.stopButton);
		// Register the receiver that will get the battery data from the system
		batteryInfoReceiver = new BatteryInfoReceiver();
		// A receiver registered for a sticky action gets the current sticky broadcast right after
		// registration, so onReceive runs soon with the present battery state.
		this.registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		isFirstTime();
        // Starts ChargerService, which reopens this screen whenever power is connected; starting
        // an already running service does not create a second one.
        startService(new Intent(Charger.this, ChargerService.class));


	}

	/**
	 * Only id 1 gets a title; every id gets the plug-in message. The dialog is shown here as well
	 * as returned, and OK attaches the interstitial listener before the button closes the dialog.
	 */
	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		builder = new AlertDialog.Builder(Charger.this);

		if (id == 1) {

			builder.setTitle("Plug In");
		}
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage("Please Plug in your Charger First");
		builder.setCancelable(false);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				InitAdmobInterstitial();

			}
		});

		alertDialog = builder.create();
		alertDialog.show();

		return alertDialog;

	}

	/**
	 * Restores Bluetooth and mobile data from the flags recorded at start before the activity goes
	 * away.
	 */
	@Override
	protected void onDestroy() {

		ivBattery.setVisibility(View.VISIBLE);
		if (btCheck == true) {
			btEnable();
		}
		if (mobDataCheck == true) {
			setMobileDataEnabled(true, Charger.this);
		}
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * The back key asks for confirmation instead of finishing directly.
	 */
	@Override
	public void onBackPressed() {
		backpressFunction();
	}

	boolean dataSuccess = false;

	// Switches mobile data through hidden telephony/connectivity APIs via reflection
	boolean setMobileDataEnabled(boolean ON, Charger active) {
		// True when the reflective call returns without throwing; any exception, such as a missing
		// hidden method or a denied permission, yields false.
		boolean success;
		try {
			// On API 8 only, the hidden ITelephony enableDataConnectivity is also invoked; it
			// takes no argument, so it runs whether ON is true or false.
			if (sdkVersion == android.os.Build.VERSION_CODES.FROYO) {
				final TelephonyManager telephonyService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

				final Method getITelephony = Class.forName(telephonyService.getClass().getName()).getDeclaredMethod("getITelephony");
				getITelephony.setAccessible(true);

				final Object iTelephony = getITelephony.invoke(telephonyService);
				final Class<?> iTelephonyClass = Class.forName(iTelephony.getClass().getName());

				final Method dataConnSwitchmethod = iTelephonyClass.getDeclaredMethod("enableDataConnectivity");
				dataConnSwitchmethod.setAccessible(true);
				dataConnSwitchmethod.invoke(iTelephony);

			}
			// On every version, reads the private mService field of ConnectivityManager and
			// invokes its hidden setMobileDataEnabled(boolean) with ON.
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			final Class conmanClass = Class.forName(connectivityManager.getClass().getName());
			final Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			final Object iConnectivityManager = iConnectivityManagerField.get(connectivityManager);
			final Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
			final Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConnectivityManager, ON);
			success = true;
		} catch (final Exception e) {

			dataSuccess = false;
			success = dataSuccess;
		}

		return success;
	}

	/**
	 * Values from 0 to 1 are a fraction of full brightness for this window only;
	 * BRIGHTNESS_OVERRIDE_NONE, which is negative, defers to the system.
	 */
	public void setBrightness(float brightness) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = brightness;
		getWindow().setAttributes(lp);
	}

	/**
	 * Non-cancelable quit prompt: Yes finishes the activity, No closes the dialog, Rate us opens
	 * the store page.
	 */
	private void backpressFunction() {
		AlertDialog alertDialog = new AlertDialog.Builder(Charger.this).create();
		alertDialog.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
		alertDialog.setCancelable(false);
		alertDialog.setTitle("Are you sure to Quit!");
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				finish();

			}
		});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});

		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Rate us", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Tries the web store link first and uses the market scheme only if no activity
				// handles the web link.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplication().getPackageName()));
					startActivity(intent);

				} catch (ActivityNotFoundException anfe) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplication().getPackageName()));
					startActivity(intent);
				}

			}
		});

		alertDialog.show();

	}

	private void InitAdmobBanner() {
		AdView adView = this.findViewById(R.id.adViewBottom);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Loads and shows nothing by itself; it replaces the listener so the interstitial is shown the
	 * next time a load completes.
	 */
	private void InitAdmobInterstitial() {
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
	}

	/**
	 * Receives ACTION_BATTERY_CHANGED for Charger and updates Charger's static views directly.
	 */
	static class BatteryInfoReceiver extends BroadcastReceiver {
		/**
		 * Level from the latest broadcast, or 0 when the extra is missing; setAnim reads it.
		 */
		public static int batteryLevel;

		@Override
		public void onReceive(Context context, Intent intent) {

			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			// getBoolean returns false when the extra is absent, so a missing flag counts as no
			// battery present.
			boolean present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
			int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

			// Only USB and AC count as plugged; a wireless source, any other value and 0 for
			// unplugged all take the else branch.
			if (plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_AC) {
				// Both sources start as "USB"; AC then becomes "Charger".
				Charger.batteryPlug = "USB";
				Charger.tvChargeStatus.setText("charging");
				if (health != BatteryManager.BATTERY_HEALTH_GOOD) {
					Charger.tvChargerLevel.setText(batteryLevel + "%");
					// EXTRA_TEMPERATURE is in tenths of a degree and integer division drops the
					// remainder, so 315 is shown as 31°C.
					Charger.tvBatteryInfo.setText("Charge: " + batteryLevel + "%" + "\nPlugged: " + Charger.batteryPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
				}
				if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
					Charger.batteryPlug = "Charger";
					Charger.tvChargeStatus.setText("PLUGGED IN, charging");
				}

				Charger.healthString = "Good";
				if (present == false) {
					Charger.tvChargerLevel.setText(batteryLevel + "%");
					Charger.tvBatteryInfo.setText("Charge: " + batteryLevel + "%" + "\nPlugged: " + Charger.batteryPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
				}
				if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {

					Charger.healthString = "Over heat";
					if (present == false) {

						Charger.tvChargerLevel.setText(batteryLevel + "%");
						Charger.tvBatteryInfo.setText("Charge: " + batteryLevel + "%" + "\nPlugged: " + Charger.batteryPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
					}
				}
				if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
					Charger.healthString = "battery dead";
					if (present == false) {
						Charger.tvChargerLevel.setText(batteryLevel + "%");
						Charger.tvBatteryInfo.setText("Charge: " + batteryLevel + "%" + "\nPlugged: " + Charger.batteryPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
					}
				}
				// This test passes for every health except COLD, so the level and info text are
				// rewritten on nearly every plugged broadcast.
				if (health != BatteryManager.BATTERY_HEALTH_COLD) {
					Charger.tvChargerLevel.setText(batteryLevel + "%");
					Charger.tvBatteryInfo.setText("Charge: " + batteryLevel + "%" + "\nPlugged: " + Charger.batteryPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
				}

				if (present == false) {
					Charger.tvChargerLevel.setText(batteryLevel + "%");
					Charger.tvBatteryInfo.setText("Charge: " + batteryLevel + "%" + "\nPlugged: " + Charger.batteryPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
				}
			} else {
				// On unplug, the animation stops, the still frame for batteryLevel is shown, and the
				// buttons reset so fast charge can start again.
				Charger charger = new Charger();
				charger.btEnable();
				if (Charger.mobDataCheck == true) {
					charger.setMobileDataEnabled(true, Charger.instance);
				}
				// Anim, the buttons and the views are static and assigned in Charger.onCreate, so
				// this branch needs that activity to have been created first or these calls throw.
				Charger.Anim.stop();
				setAnim();
				Charger.batteryPlug = "None";
				Charger.stop.setVisibility(View.GONE);
				Charger.fast.setVisibility(View.VISIBLE);
				Charger.tvChargeStatus.setText("not charging");
				Charger.ivBattery.setVisibility(View.VISIBLE);

				if (health != BatteryManager.BATTERY_HEALTH_GOOD) {
					Charger.tvChargerLevel.setText(batteryLevel + "%");
					Charger.tvBatteryInfo.setText("Charge: " + batteryLevel + "%" + "\nPlugged: " + Charger.batteryPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
					if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
						Charger.batteryPlug = "Charger";
						Charger.tvChargeStatus.setText("charging");
					}
				}

				Charger.healthString = "Good";
				if (present == false) {
					Charger.tvChargerLevel.setText(batteryLevel + "%");
					Charger.tvBatteryInfo.setText("Charge: " + batteryLevel + "%" + "\nPlugged: " + Charger.batteryPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
				}
				if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {

					Charger.healthString = "Over heat";
					if (present == false) {

						Charger.tvChargerLevel.setText(batteryLevel + "%");
						// Unlike the other branches, this text also lists health, presence and
						// technology.
						Charger.tvBatteryInfo.setText("Health: " + Charger.healthString + "\nCharge: " + batteryLevel + "%" + "\nPlugged: " + Charger.batteryPlug + "\nPresent: " + (present == true ? "Yes" : "No") + "\nScale: " + scale + "\nTechnology: " + technology + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
					}
				}
				if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
					Charger.healthString = "battery dead";
					if (present == false) {
						Charger.tvChargerLevel.setText(batteryLevel + "%");
						Charger.tvBatteryInfo.setText("Charge: " + batteryLevel + "%" + "\nPlugged: " + Charger.batteryPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
					}
				}
				if (health != BatteryManager.BATTERY_HEALTH_COLD) {
					Charger.tvChargerLevel.setText(batteryLevel + "%");
					Charger.tvBatteryInfo.setText("Charge: " + batteryLevel + "%" + "\nPlugged: " + Charger.batteryPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
				}

				if (present == false) {
					Charger.tvChargerLevel.setText(batteryLevel + "%");
					Charger.tvBatteryInfo.setText("Charge: " + batteryLevel + "%" + "\nPlugged: " + Charger.batteryPlug + "\nScale: " + scale + "\nTemperature: " + temperature / 10 + "°C" + "\nVoltage: " + voltage + " mV" + "\n");
				}
			}

		}

		/**
		 * Uses the same thresholds as Charger: 20 selects frame 0, 100 selects frame 3, and a
		 * value above 100 changes nothing.
		 */
		public void setAnim() {
			if (batteryLevel <= 25)
				Charger.ivBattery.setBackgroundDrawable(Charger.Anim.getFrame(0));
			else if (batteryLevel <= 50)
				Charger.ivBattery.setBackgroundDrawable(Charger.Anim.getFrame(1));
			else if (batteryLevel <= 75)
				Charger.ivBattery.setBackgroundDrawable(Charger.Anim.getFrame(2));
			else if (batteryLevel <= 100)
				Charger.ivBattery.setBackgroundDrawable(Charger.Anim.getFrame(3));
		}

	}
}
