/*
 * Stand-in for the device and the host around the app, under Robolectric: what the runner and the
 * tests set up before driverKim starts. The manifest's permissions are granted as at install; the
 * billing stand-in is bound for Google Play's billing intent; the PlanetArcade server stand-in runs
 * on loopback and the SDK's queue is pointed at it; the device has a PlanetArcade cookie, a signing
 * certificate, an ANDROID_ID and a Wi-Fi MAC, read through the pre-Android-6 WifiManager branch
 * since these machines have no wlan0; alarms fire as the clock moves.
 */
package com.tellelin.ok.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.BillingServiceStandIn;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.tellelin.ok.driverKim;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import jp.co.jalnedor.planetarcade.PlanetArcadeSDK;
import jp.co.jalnedor.planetarcade.PlanetArcadeSDKConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

public final class Host {
	public static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE};
	public static final String BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String PLANETARCADE_HOST = "https://api.game-service.example";
	public static final String ANDROID_ID = "4f3a9c2e7b1d8a60";
	public static final String WIFI_MAC = "02:1a:11:f0:5c:3e";
	public static final String SIGNATURE = "308201e53082014ea00302010202045e6a3c1b300d06092a864886f70d01010b0500";

	public final Application app = RuntimeEnvironment.getApplication();
	public final BillingServiceStandIn billing = new BillingServiceStandIn(app);
	public final PlanetArcadeServer planetArcade = new PlanetArcadeServer();
	public ActivityController<driverKim> controller;
	public driverKim activity;

	public Host() throws IOException {
		shadowOf(app).grantPermissions(PERMISSIONS);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(BILLING_BIND).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
		PlanetArcadeSDK.requestQueue = Volley.newRequestQueue(app,
				new HurlStack(url -> url.replace(PLANETARCADE_HOST, planetArcade.root())));

		File cookieFolder = new File(Environment.getExternalStorageDirectory(), PlanetArcadeSDKConfig.PATH_FOLDERS[0]);
		cookieFolder.mkdirs();
		Files.write(new File(cookieFolder, PlanetArcadeSDKConfig.FILE_COOKIE_PATH).toPath(),
				"pa_session=host-device".getBytes(StandardCharsets.UTF_8));
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] {new Signature(SIGNATURE)};
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		shadowOf(info).setMacAddress(WIFI_MAC);
		shadowOf(wifi).setConnectionInfo(info);
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
		ShadowAlarmManager.setAutoSchedule(true);
	}

	/** Starts driverKim as Android does. */
	public driverKim launch() {
		controller = Robolectric.buildActivity(driverKim.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Runs the main looper while background work goes on, until done is true or ms have passed. */
	public boolean settle(BooleanSupplier done, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(20);
		}
	}

	public void close() {
		PlanetArcadeSDK.requestQueue.stop();
		planetArcade.stop();
	}
}
