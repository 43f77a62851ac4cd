/*
 * Stand-in for the CrossShock cross-promotion SDK (not served from the registries here): logs what
 * it is asked under the tag "CrossShock". A reward check answers "user|appKey|type|N" with the
 * pending reward N, which is 0 until a test's own call sets one; the reward-end check clears it.
 */
package com.aliceshock.crossshock;

import android.app.Activity;
import android.util.Log;

public final class CrossShock {
	private static final String TAG = "CrossShock";
	private static final int REWARD_END = 1;
	private static final CrossShock sInstance = new CrossShock();

	public interface ApiCallback {
		void onCompleted(String error, String data);
	}

	private String mUserId;
	private String mAppKey;
	private int mReward = 0;

	public static CrossShock getInstance() {
		return sInstance;
	}

	public synchronized void setReward(int reward) {
		mReward = reward;
	}

	public void gameStart(String userId, String appKey, ApiCallback callback) {
		mUserId = userId;
		mAppKey = appKey;
		Log.i(TAG, "gameStart " + userId + " " + appKey);
		answer(callback, "");
	}

	public void crossShock(Activity activity, ApiCallback callback) {
		Log.i(TAG, "crossShock");
		answer(callback, "");
	}

	public void rewardCheck(int type, ApiCallback callback) {
		String data;
		synchronized (this) {
			data = mUserId + "|" + mAppKey + "|" + type + "|" + mReward;
			if (type == REWARD_END)
				mReward = 0;
		}
		Log.i(TAG, "rewardCheck " + data);
		answer(callback, data);
	}

	public void getList(ApiCallback callback) {
		Log.i(TAG, "getList");
		answer(callback, "");
	}

	private static void answer(ApiCallback callback, String data) {
		if (callback != null)
			callback.onCompleted(null, data);
	}
}
