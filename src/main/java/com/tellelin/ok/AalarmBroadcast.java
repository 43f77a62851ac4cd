/*
 * On each broadcast it receives, raises a badge count kept in private preferences and then
 * broadcasts the count with the app's package and launcher class name.
 */
package com.tellelin.ok;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class AalarmBroadcast extends BroadcastReceiver {

	String INTENT_ACTION = Intent.ACTION_BOOT_COMPLETED;

	@Override
	public void onReceive(Context context, Intent intent) {

		//최대2까지 카운트가 올라갑니다.
		Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		SharedPreferences pref = context.getSharedPreferences("onion", Context.MODE_PRIVATE);
		int count = pref.getInt("BadgeCount", 0);
		// At 2 nothing is written again, but the broadcast below still goes out carrying 2.
		if(count < 2){
			count++;
			SharedPreferences.Editor edit = pref.edit();
			edit.putInt("BadgeCount", count);
			edit.commit();
		}

		String packageName = context.getPackageName();
		Intent launcherIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// The class name is the component of the package's launch intent.
		String className = launcherIntent.getComponent().getClassName();

		badgeIntent.putExtra("badge_count_package_name", packageName);
		badgeIntent.putExtra("badge_count_class_name", className);
		badgeIntent.putExtra("badge_count", count);
		context.sendBroadcast(badgeIntent);

	}
}
