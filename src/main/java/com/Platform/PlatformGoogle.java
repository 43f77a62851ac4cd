/*
 * Connects to Google Play services through one GoogleApiClient and reports login, logout,
 * achievement, leaderboard and saved-game results to PlatformManager as event messages. The
 * constructor builds the two listeners, and Init then builds the client, so Init must run before
 * Login. Reconnect rebuilds the client after onDestroy has cleared it. Login and MappingAccount
 * start a connection whose outcome arrives in onConnected or onConnectionFailed, and a resolvable
 * failure comes back through onActivityResult. Achievement, leaderboard and save calls first call
 * Reconnect and act only if the client is already connected; a score that could not be sent is
 * held and resubmitted on the next connection.
 */
package com.Platform;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.plus.Plus;
import com.igaworks.IgawCommon;

import java.io.IOException;

public class PlatformGoogle extends PlatformBase {
	private static final int RC_UNUSED = 5001;
	private GoogleApiClient.ConnectionCallbacks m_Callback = null;
	private GoogleApiClient.OnConnectionFailedListener m_FailedCallback = null;
	private GoogleApiClient mGoogleApiClient = null;
	/**
	 * Fixed snapshot name that savedGamesUpdate writes to.
	 */
	private String mCurrentSaveName = "save";
	private int nFailCount = 0;
	/**
	 * Score held while disconnected; 0 means nothing is pending, and onConnected resubmits only
	 * values above 0.
	 */
	private long nScoreNotDelivered = 0;
	/**
	 * Leaderboard for the held score, meaningful only while nScoreNotDelivered is above 0.
	 */
	private String mStrLeaderboard = null;
	boolean mIsConnecting = false;

	public PlatformGoogle() {
		m_Callback = new GoogleApiClient.ConnectionCallbacks() {
			
			@Override
			public void onConnectionSuspended(int arg0) {
				
			}
			
			@Override
			public void onConnected(Bundle arg0) {
				
				nFailCount = 0;
				// Without a current player the connection is reported as a failed login.
				Player currentPerson = Games.Players.getCurrentPlayer(mGoogleApiClient);

				if (currentPerson != null)
				{
		 			// SendScore calls Reconnect, which does nothing on a connected client, then
		 			// submits the score and clears the hold.
		 			if (nScoreNotDelivered > 0)
		 				SendScore(mStrLeaderboard, nScoreNotDelivered);
		 			
		 			// Fetching the advertising ID blocks, so it runs on its own thread; on any
		 			// caught exception adInfo stays null and nothing is stored. The thread runs
		 			// alongside the login report below, so GAID may not be set yet when that
		 			// message arrives.
		 			new Thread(new Runnable() {
						public void run() {
							AdvertisingIdClient.Info adInfo = null;
							try {
								adInfo = AdvertisingIdClient.getAdvertisingIdInfo(PlatformManager.GetInstance().game.appContext);
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (GooglePlayServicesRepairableException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (GooglePlayServicesNotAvailableException e) {
								e.printStackTrace();
							}
							if (adInfo != null)
							{
								PlatformManager.GetInstance().game.GAID = adInfo.getId();
								// GAID is stored even when null, but only a non-null ID is passed
								// to IgawCommon.
								if (adInfo.getId() != null)
								{
									IgawCommon.setUserId(PlatformManager.GetInstance().game.GAID);
								}
							}
						}
					}).start();

					// The Play player ID becomes the account ID and the ID argument is null, so
					// mID and PlatformManager's player ID keep their earlier values.
					setMyUserInfo(currentPerson.getPlayerId(), null, currentPerson.getDisplayName(), currentPerson.getIconImageUrl());
					// The flag set by MappingAccount picks a mapping success over a login success;
					// both carry the profile JSON.
					if (m_bMappingAccount)
						PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Platform_Mapping | PlatformManager.ePLAT_EVENT_Success, GetPlatformUserInfo());
					else
						PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Platform_Login | PlatformManager.ePLAT_EVENT_Success, GetPlatformUserInfo());
				}
				else
					PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Platform_Login | PlatformManager.ePLAT_EVENT_Failed, null);	
			}
		};
		
		m_FailedCallback = new GoogleApiClient.OnConnectionFailedListener() {
			
			@Override
			public void onConnectionFailed(ConnectionResult result) {
				// A resolvable failure starts the resolution activity, and its result returns to
				// onActivityResult with request code SIGN_IN. Anything else is reported as a failure
				// at once.
				if ((mActivity != null) && (result != null) && (result.hasResolution())) {
					try {
						result.startResolutionForResult(mActivity, PlatformManager.SIGN_IN);
		            }
					catch (IntentSender.SendIntentException e) {
						// If the resolution screen can't be started, the same login failure is
						// sent as for an unresolvable error.
						PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Login | PlatformManager.ePLAT_EVENT_Failed, null);
					}
				}
				else
					PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Login | PlatformManager.ePLAT_EVENT_Failed, null);
			}
		};
	}
	public void Init(Activity appActivity)
	{
		// The base stores the activity first, because the builder below reads mActivity.
		super.Init(appActivity);
	
		// The client is built once and reused by later Init calls, with the Plus, Games and Drive
		// APIs and their scopes requested together.
		if (mGoogleApiClient == null) {
			mGoogleApiClient =  new GoogleApiClient.Builder(mActivity)
	           	.addConnectionCallbacks(m_Callback)
	           	.addOnConnectionFailedListener(m_FailedCallback)
	           	.addApi(Plus.API) 
	           	.addApi(Plus.API)
	           	.addScope(Plus.SCOPE_PLUS_LOGIN) 
	           	.addApi(Games.API)
	           	.addScope(Games.SCOPE_GAMES)
	           	.addApi(Drive.API)
	           	.addScope(Drive.SCOPE_APPFOLDER)
	           	.build();
		}
		LoginType = PlatformManager.ePLAT_LOGIN_STATE_GOOGLE;
	}
 
	public void Login() {

		// An existing connection is signed out and dropped first, so each Login goes through a
		// fresh connect and the callbacks report again.
		if (mGoogleApiClient.isConnected())
		{
			Games.signOut(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}

		// connect returns at once; the outcome arrives through m_Callback or m_FailedCallback.
		mGoogleApiClient.connect();
		mIsConnecting = true;
	}

	public void Logout(boolean bMappingAccount) {
		super.Logout(bMappingAccount);
		// Logging out ends the mapping, so a later Login reports with the login message.
		m_bMappingAccount = false;

		// Only a connected client is signed out and reported; otherwise Logout sends no message.
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected())
		{
			Games.signOut(mGoogleApiClient);
			mGoogleApiClient.disconnect();

			PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Logout | PlatformManager.ePLAT_EVENT_Success, null);
		}
	}
	 
	public void Pause()
	{
	}
	 
	public void Resume()
	{

	}
	
	public void Reconnect()
	{
		// After onDestroy clears the client, it is rebuilt here with the same listeners and APIs
		// as Init; mActivity must already be set.
		if (mGoogleApiClient == null) {
			mGoogleApiClient =  new GoogleApiClient.Builder(mActivity)
	           	.addConnectionCallbacks(m_Callback)
	           	.addOnConnectionFailedListener(m_FailedCallback)
	           	.addApi(Plus.API) 
	           	.addApi(Plus.API)
	           	.addScope(Plus.SCOPE_PLUS_LOGIN) 
	           	.addApi(Games.API)
	           	.addScope(Games.SCOPE_GAMES)
	           	.addApi(Drive.API)
	           	.addScope(Drive.SCOPE_APPFOLDER)
	           	.build();
		}

		// Connecting is asynchronous, so a caller still sees an unconnected client right after
		// this and skips its work for that call.
		if (!mGoogleApiClient.isConnected())
		{
				if (!mGoogleApiClient.isConnecting())
					mGoogleApiClient.connect();
		}
	}
	
	public void onDestroy()
	{
		   // Every client is released, with its callbacks. A connected one is also signed out
		   // and reports the logout.
		   if (mGoogleApiClient != null)
		   {
			   mGoogleApiClient.unregisterConnectionCallbacks(m_Callback);
			   mGoogleApiClient.unregisterConnectionFailedListener(m_FailedCallback);

			   if (mGoogleApiClient.isConnected())
			   {
				   Games.signOut(mGoogleApiClient);
				   PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Logout | PlatformManager.ePLAT_EVENT_Success, null);
			   }
			   mGoogleApiClient.disconnect();
			   // Clearing the field makes the next Reconnect build a new client.
			   mGoogleApiClient = null;
		   }
   }


	
	public void SendAchievement(String ID)
	{

		// A call made while disconnected only starts a connection and is not retried; when
		// connected, the success event is sent as soon as unlock is issued, without waiting for
		// the service's result.
		Reconnect();
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected())
		{
		    Games.Achievements.unlock(mGoogleApiClient, ID);
		    PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Platform_Achievement | PlatformManager.ePLAT_EVENT_Success, ID);			
		}
	}
	
	public void ShowAchievement()
	{
		Reconnect();
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected())
		{
	        // The result of this screen returns to onActivityResult with request code ACHIEVEMENT.
	        mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), PlatformManager.ACHIEVEMENT);
		}
	}
	
	public void SendScore(String strLeaderboard, long score)
	{
		// When not connected, only the latest score is held: SendScore("a", 100) then
		// SendScore("b", 50) while offline leaves only 50 for "b".
		Reconnect();
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected())
		{
			Games.Leaderboards.submitScore(mGoogleApiClient, strLeaderboard, score);
			nScoreNotDelivered = 0;
		}
		else
		{
			// Kept so the score can be submitted once the connection is established
			mStrLeaderboard = strLeaderboard;
			nScoreNotDelivered = score;
		}
	}

	@Override
	public void ShowLeaderboard(String strLeaderboard) {
		Reconnect();
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected())
		{
			// A null leaderboard ID opens the list of all leaderboards; any other ID opens that
			// one.
			if (strLeaderboard == null)
				mActivity.startActivityForResult( Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), PlatformManager.LEADERBOARD);
			else
	        	mActivity.startActivityForResult( Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, strLeaderboard), PlatformManager.LEADERBOARD);
		}
	}

	@Override
	public void ShowSavedGameUI()
	{
		Reconnect();
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected())
		{
			// The picker shows at most one saved game and, through the two true flags, allows
			// adding and deleting; its result returns with request code LOAD_GAME.
			int maxNumberOfSavedGamesToShow = 1;
			Intent savedGamesIntent = Games.Snapshots.getSelectSnapshotIntent(mGoogleApiClient,
					"Select Save data", true, true, maxNumberOfSavedGamesToShow);
			mActivity.startActivityForResult(savedGamesIntent, PlatformManager.LOAD_GAME);
		}
	}

	@Override
	public void savedGamesUpdate(final byte[] data)
	{
		Reconnect();
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			// open and commit block on await, so they run in an AsyncTask off the UI thread; the
			// Boolean result is ignored.
			AsyncTask<Void, Void, Boolean> updateTask = new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected void onPreExecute() {
					// Run on UI thread before the async operation
				}

				@Override
				protected Boolean doInBackground(Void... params) {
					// Run on a background thread

					Snapshots.OpenSnapshotResult open = Games.Snapshots.open(mGoogleApiClient, mCurrentSaveName, true).await();

					// A failed open or commit returns false and sends no event to PlatformManager.
					if (!open.getStatus().isSuccess()) {
						return false;
					}

					// Write the new data to the snapshot
					Snapshot snapshot = open.getSnapshot();
					// The whole byte array replaces the snapshot contents, and the metadata is
					// committed unchanged.
					snapshot.getSnapshotContents().writeBytes(data);

					// Commit the operation
					Snapshots.CommitSnapshotResult commit = Games.Snapshots.commitAndClose(mGoogleApiClient, snapshot, SnapshotMetadataChange.EMPTY_CHANGE).await();

					if (!commit.getStatus().isSuccess()) {
						return false;
					}
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
				}
			};

			updateTask.execute();
		}
	}

	/**
	 * Opens without creating. On success the bytes are sent as a string decoded with the platform
	 * default charset. A failed open or read sends the failure message instead. An opened snapshot
	 * is discarded and closed, so later opens of it succeed.
	 */
	public void savedGamesLoad(String snapshotName)
	{
		// Unlike the other calls, this skips Reconnect and the connection check, so it relies on
		// an already connected client.
		PendingResult<Snapshots.OpenSnapshotResult> result =
				Games.Snapshots.open(mGoogleApiClient, snapshotName, false);

		ResultCallback<Snapshots.OpenSnapshotResult> cb = new ResultCallback<Snapshots.OpenSnapshotResult>() {
			@Override
			public void onResult( Snapshots.OpenSnapshotResult openSnapshotResult )
			{

				if ( openSnapshotResult.getStatus().isSuccess() )
				{
					try
					{
						byte[] data = openSnapshotResult.getSnapshot().getSnapshotContents().readFully();
						String strData = new String(data);
						PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Load | PlatformManager.ePLAT_EVENT_Success,  strData);			
						// The return still runs the finally block, so the snapshot is closed
						// either way; only a read error falls through to the failure message.
						return;
					}
					catch (IOException e) {

					}
					finally {
						Games.Snapshots.discardAndClose(mGoogleApiClient, openSnapshotResult.getSnapshot());
					}
				}
				PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Load | PlatformManager.ePLAT_EVENT_Failed, null);
			}
		};
		// The callback runs when the open completes, so savedGamesLoad returns before any load
		// event is sent.
		result.setResultCallback(cb);
	}

	public void MappingAccount(String AccountID, String ID, String Name, String URL) {
		// The flag is set before Login so that onConnected and a refused resolution report mapping
		// events; the given fields are overwritten by the Play profile on success.
		m_bMappingAccount = true;
		setMyUserInfo(AccountID, ID, Name, URL);
		Login();
		
	}


	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{ 
		// RESULT_OK means the resolution succeeded, so connecting is retried.
		if (requestCode == PlatformManager.SIGN_IN) {
        	// If the error resolution was not successful we should not resolve further.
            if (resultCode == Activity.RESULT_OK) {
            		// The retried connection reports through m_Callback again, which picks the
            		// login or mapping event.
            		mGoogleApiClient.connect();
            }
            else {
            	if(m_bMappingAccount)
            		PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Mapping | PlatformManager.ePLAT_EVENT_Failed, GetPlatformUserInfo());
            	else
            		PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Login | PlatformManager.ePLAT_EVENT_Failed, GetPlatformUserInfo());
            }
        }
		else if (requestCode == PlatformManager.LOAD_GAME) {

			if (resultCode == Activity.RESULT_OK) {

				// A RESULT_OK without data sends no event.
				if (data != null) {
					Bundle bundle = data.getExtras();
					SnapshotMetadata selectedSnapshotMetaData = Games.Snapshots.getSnapshotFromBundle(bundle);

					// Choosing the picker's option for a new save leaves no snapshot to load, so
					// it is reported as a load failure.
					if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) {
						PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Load | PlatformManager.ePLAT_EVENT_Failed, null);
						return;
					}

					if (selectedSnapshotMetaData == null) {
						PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Load | PlatformManager.ePLAT_EVENT_Failed, null);

					} else {
						// The selected snapshot's unique name is opened, and its data arrives
						// later through savedGamesLoad's callback.
						String snapshotName = selectedSnapshotMetaData.getUniqueName();
						savedGamesLoad(snapshotName);

					}
				}
			} else {
				// Any result other than RESULT_OK, including a cancel, reports a load failure.
				PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Load | PlatformManager.ePLAT_EVENT_Failed, null);
			}
		}

		// This chain is separate from the one above, so a LOAD_GAME result is handled by both.
		if (requestCode == PlatformManager.ACHIEVEMENT || requestCode == PlatformManager.LEADERBOARD) {
			switch (resultCode) {
				case 10001:
					// Disconnecting here means the next Show or Send call's Reconnect connects
					// again.
					mGoogleApiClient.disconnect();
					break;
				case Activity.RESULT_CANCELED:
					break;
				case Activity.RESULT_OK:
					break;
			}
		}
		else if (requestCode == PlatformManager.LOAD_GAME) {
			// For these result codes the first chain has already sent a load failure, so a login
			// failure follows it.
			switch (resultCode) {
				case 10001:
				case 10006:
				case 10007:
					PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Login | PlatformManager.ePLAT_EVENT_Failed, null);
					break;
			}
		}
    }
}
