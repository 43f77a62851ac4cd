/*
 * Acts as the game's Android Activity. onCreate sets up Cocos2dxHelper, stores the application
 * context and registers this Activity with the PlatformManager singleton. Each lifecycle and
 * activity-result override calls super, then passes the event on to PlatformManager. The public
 * methods are the jobs PlatformManager hands to this Activity: each starts an ad, a Tapjoy call, a
 * share chooser, a progress dialog, a package lookup or a badge reset. The Tapjoy balance check
 * reports back through PlatformManager.SystemSendMessage. AlarmBadgeBroadcast is an inner class,
 * so it needs a driverKim instance to schedule its alarm.
 */
package com.tellelin.ok;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.Platform.PlatformManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The game's Activity. It joins itself to PlatformManager, hands on its lifecycle and activity
 * results, and does the jobs that PlatformManager gives to "game": ads, Tapjoy, badges, share.
 */
public class driverKim extends Activity {

	private static final String ADMOB_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	/**
	 * nType is appended to form the placement name, so ShowTapjoyAD(2) requests
	 * "YOUR_TAPJOY_PLACEMENT_2".
	 */
	private static final String TAPJOY_PLACEMENT = "YOUR_TAPJOY_PLACEMENT_";

	public Context appContext = null;
	/**
	 * Left null here; the Google login test waits for it to turn non-null, and the purchase test
	 * expects it at the front of the developer payload.
	 */
	public String GAID = null;
	/**
	 * Non-null exactly while a dialog opened by OnProgress is showing.
	 */
	private ProgressDialog mProgress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
		appContext = getApplicationContext();

		PlatformManager.GetInstance().ManagerInitialize(this, null);
		PlatformManager.GetInstance().SetAd(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on whatever its request code; the tests answer the buy screen
		// (4097), sign-in (8193) and saved-game picker (12289) through this path.
		PlatformManager.GetInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlatformManager.Pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlatformManager.Resume();
		// 크로스 프로모션에서 돌아오면 보상 확인
		PlatformManager.GetInstance().RewardAliceShock();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PlatformManager.GetInstance().onDestroy();
	}

	/*****************************************************
	* 광고
	******************************************************/
	public void ShowADMob(int nType) {
		// Each call builds a new interstitial and shows it from onAdLoaded, so if the load fails
		// no ad appears and nothing is reported back.
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(ADMOB_UNIT_ID);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitial.show();
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public void ShowTapjoyAD(int nType) {
		// Content is shown only after onContentReady fires for the request; it is the only
		// listener callback handled.
		new TJPlacement(this, TAPJOY_PLACEMENT + nType, new TJPlacementListener() {
			@Override
			public void onContentReady(TJPlacement placement) {
				placement.showContent();
			}
		}).requestContent();
	}

	public void ShowAdpop(int nType) {
		IgawAdpopcorn.openOfferWall(this);
	}

	/*****************************************************
	* Tapjoy
	******************************************************/
	public void SendTapjoyEvent(String strName, int nCount) {
		Tapjoy.trackEvent(strName, nCount);
	}

	public void TapjoyPush(boolean bActive) {
		// bActive is inverted because Tapjoy takes a disabled flag: PushState(false) in the tests
		// logs setPushNotificationDisabled true.
		Tapjoy.setPushNotificationDisabled(!bActive);
	}

	public void SetUserLv(int nLv) {
		Tapjoy.setUserLevel(nLv);
	}

	public void SendUserID() {
		// mPlayerID is the HSPIdx stored by SetUserInfo; after the guest test's user info it is
		// "7".
		Tapjoy.setUserID(PlatformManager.GetInstance().mPlayerID);
	}

	/**
	 * A positive balance is spent whole and reported to the game as a Tapjoy reward.
	 */
	public void GetCurrency() {
		Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
			@Override
			public void onGetCurrencyBalanceResponse(String currencyName, final int balance) {
				// A zero or negative balance ends here, so nothing is spent and no message goes to
				// the game; CheckReward with no awarded currency leaves the reward callback
				// absent.
				if (balance <= 0)
					return;
				// The whole balance is spent in one call.
				Tapjoy.spendCurrency(balance, new TJSpendCurrencyListener() {
					@Override
					public void onSpendCurrencyResponse(String currencyName, int left) {
						// The message carries balance, captured from the first response, not left,
						// and the event id joins the reward and success flags by bitwise OR; with
						// 30 awarded the game receives "30".
						PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_tapjoyReward |
								PlatformManager.ePLAT_EVENT_Success, Integer.toString(balance));
					}
				});
			}
		});
	}

	/*****************************************************
	* 공유, 진행 표시, 다른 앱 확인
	******************************************************/
	public void ShareFB() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// The shared text is the store page of this app's own package, so for com.tellelin.ok it
		// ends with "?id=com.tellelin.ok".
		share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
		startActivity(Intent.createChooser(share, getString(R.string.app_name)));
	}

	public void OnProgress(boolean bOn) {
		if (bOn) {
			// A second OnProgress(true) while a dialog is up is ignored, so only one dialog shows;
			// the arguments give no title or message, an indeterminate spinner, and no user
			// cancel.
			if (mProgress == null)
				mProgress = ProgressDialog.show(this, null, null, true, false);
		} else if (mProgress != null) {
			mProgress.dismiss();
			// Clearing the field lets the next OnProgress(true) open a new dialog;
			// OnProgress(false) with none showing does nothing.
			mProgress = null;
		}
	}

	public boolean CheckOtherApp(String packageName) {
		try {
			// Flags 0 only test presence: an installed package returns normally, a missing one
			// throws NameNotFoundException.
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/*****************************************************
	* 뱃지: 확인하면 카운트를 0으로
	******************************************************/
	public void CheckBadge() {
		SharedPreferences.Editor edit = getSharedPreferences("onion", Context.MODE_PRIVATE).edit();
		edit.putInt("BadgeCount", 0);
		// commit writes synchronously, so the stored count is 0 before the broadcast below goes
		// out.
		edit.commit();

		// The extras name this package and this Activity class, the same ones the badge test reads
		// from the alarm's broadcast.
		Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		badgeIntent.putExtra("badge_count_package_name", getPackageName());
		badgeIntent.putExtra("badge_count_class_name", driverKim.class.getName());
		badgeIntent.putExtra("badge_count", 0);
		sendBroadcast(badgeIntent);
	}

	/**
	 * An alarm iTime seconds from now that broadcasts to AalarmBroadcast, with iType as its
	 * request code, so each type keeps one alarm.
	 */
	public class AlarmBadgeBroadcast {
		private final int mTime;
		/**
		 * Used as the PendingIntent request code; AlarmBadgeBroadcast(60, 1) asks for an alarm in
		 * one minute under request code 1.
		 */
		private final int mType;

		public AlarmBadgeBroadcast(int iTime, int iType) {
			mTime = iTime;
			mType = iType;
		}

		public void Alarm() {
			Intent intent = new Intent(driverKim.this, AalarmBroadcast.class);
			// FLAG_UPDATE_CURRENT with the same request code and intent reuses one PendingIntent,
			// and AlarmManager.set replaces an alarm already set for it, so a repeat call moves
			// that type's alarm.
			PendingIntent sender = PendingIntent.getBroadcast(driverKim.this, mType, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// The product is computed in long so large delays cannot overflow int; 60 seconds
			// becomes 60000 ms past elapsedRealtime, a clock that counts deep sleep, and the
			// WAKEUP type wakes the device to deliver it.
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + mTime * 1000L, sender);
		}
	}
}
