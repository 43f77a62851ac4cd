/*
 * Bridges native game code to Android login backends, ads, analytics and in-app billing through
 * one lazily created PlatformManager. Static entry points forward to Handle* methods, which mostly
 * hop to the UI thread and act on the PlatformBase chosen by m_CurrentPlatformIndex in
 * m_PlatformList. Results return to native code as an event code plus an optional string posted to
 * m_Handler, whose handler calls nativeSystemCallback. Purchases go through a bound billing
 * service, with buy results in onActivityResult and consumption in HandlePurchaseFinish; IapPlugin
 * and pgmanstore_IAB paths report through the same codes. ManagerInitialize must precede
 * HandleInitialize, which must precede any login.
 */
package com.Platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.aliceshock.crossshock.CrossShock;
import com.android.vending.billing.IInAppBillingService;
import com.igaworks.adbrix.IgawAdbrix;
import com.prilevan.auth.Auth;
import com.prilevan.auth.AuthConnectionFailListener;
import com.prilevan.auth.AuthConnectionListener;
import com.prilevan.auth.AuthResult;
import com.prilevan.auth.AuthUserInfoListener;
import com.prilevan.inappbilling.IabPurchaseFinishedListener;
import com.prilevan.inappbilling.IabResult;
import com.prilevan.inappbilling.IabSetupFinishedListener;
import com.prilevan.inappbilling.Purchase;
import com.prilevan.inappbilling.pgmanstore_IAB;
import com.prilevan.sdk.StateCode;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;
import com.skplanet.dodo.helper.ConverterFactory;
import com.skplanet.dodo.helper.PaymentParams;
import com.skplanet.dodo.pdu.Response;
import com.tapjoy.Tapjoy;
import com.tellelin.ok.R;
import com.tellelin.ok.driverKim;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import jp.co.jalnedor.planetarcade.PlanetArcadeSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves the whole process and every static wrapper reaches it through GetInstance,
 * so fields such as game, mService and m_CurrentPlatformIndex act as shared state read from the UI
 * thread, the m_Handler thread and short-lived worker threads.
 */
public class PlatformManager {
	
	/************************************************************************************************
	* PlatformManager 개별 플랫폼에 연결해주는 인터페이스용 클래스 입니다.
	*************************************************************************************************/
	public static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Item type strings for the billing service; the purchase code passes ITEM_TYPE_INAPP or the
     * same literal "inapp" directly.
     */
    public static final String ITEM_TYPE_SUBS = "subs";
    
    public static final boolean m_bSoftNyx = false;
    public static final boolean m_bChina = false;
    public static final boolean m_bOneStore = false;
    
	/**
	 * The RESPONSE_CODE bundle entry holds 0 on success, which is the value
	 * BILLING_RESPONSE_RESULT_OK is compared with in the owned-item and sku-detail checks.
	 */
	private static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	/**
	 * Extras that the billing purchase activity puts on its result Intent; onActivityResult reads
	 * both and forwards them to native code unchanged.
	 */
	private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	/**
	 * Used as the request code for startIntentSenderForResult in HandlePurchase, and
	 * onActivityResult recognises a billing result only by this same value.
	 */
	private static final int BILLING_RESULT_OK = 4097;
	
	/**
	 * Request code handed to pgmanstore_IAB.launchPurchaseFlow in both places that start that
	 * purchase flow.
	 */
	public static final int SOFTNYX_IAB = 28673;	
	
	/**
	 * Created on the first GetInstance call and never replaced, so the Handler fields built while
	 * constructing it stay bound to the looper of that first calling thread.
	 */
	private static PlatformManager m_Instance = null;
	/**
	 * Static so the static wrappers such as InitPlanetArcade and InitAliceShock can use it without
	 * an instance; it is null until ManagerInitialize runs, and almost every method dereferences
	 * it without a check.
	 */
	private static Activity mActivity = null;
	private static boolean mCrossAliceShock = false;
	/**
	 * Stored by ManagerInitialize; nothing else in this class reads it.
	 */
	private String mGCM_ID = null;
	
	private PlatformManager()
	{
		
	}
	
	/**
	 * Lazy creation without synchronisation. The first caller's thread must have a Looper, because
	 * the instance's Handler fields use the no-argument Handler constructor, which binds to the
	 * current thread's looper and throws when there is none.
	 */
	static public PlatformManager GetInstance()
	{
		if( m_Instance == null )
			m_Instance = new PlatformManager();
		
		return m_Instance;
	}
	
	/**
	 * Must run before HandleInitialize or any Handle* method that posts through mActivity, since
	 * those dereference the static mActivity directly.
	 */
	public void ManagerInitialize(Activity MainActivity, String GCM_ID)
	{
		mActivity = MainActivity;
		mGCM_ID = GCM_ID;
	}
	
	/**
	 * Event codes are bit fields combined with |: bits 24 to 31 name the request kind, bits 16 to
	 * 23 name a platform-side event, and the low bits carry ePLAT_EVENT_Success or
	 * ePLAT_EVENT_Failed. For example Purchase | Success is 0x08000001, Platform_Purchase |
	 * Success is 0x00030001, and Purchase | Failed is 0x08000002.
	 */
	public static final int ePLAT_EVENT_NONE 				= 0x00;
	/**
	 * 0xFF << 24 sets the sign bit, so as a Java int this mask (0xFF000000) is negative.
	 */
	public static final int ePLAT_EVENT_ALL 				= 0xFF << 24;
	public static final int ePLAT_EVENT_Initialize 			= 0x01 << 24;
	public static final int ePLAT_EVENT_Login 				= 0x02 << 24;
	public static final int ePLAT_EVENT_Logout 				= 0x03 << 24;
	public static final int ePLAT_EVENT_UserInfoGet 		= 0x04 << 24;
	public static final int ePLAT_EVENT_Purchase 			= 0x08 << 24;
	public static final int ePLAT_EVENT_UI_Open 			= 0x07 << 24;
	public static final int ePLAT_EVENT_Reconnect_net 		= 0x0E << 24;
	public static final int ePLAT_EVENT_CheckRecord 		= 0x0D << 24;
	public static final int ePLAT_EVENT_Fb_Login		 	= 0x0F << 24;
	public static final int ePLAT_EVENT_Fb_Share 			= 0x10 << 24;
	public static final int ePLAT_EVENT_tapjoyReward		= 0x0C << 24;
	public static final int ePLAT_EVENT_adcReward			= 0x11 << 24;
	public static final int ePLAT_EVENT_Achievement 		= 0x0A << 24;
	public static final int ePLAT_EVENT_Mapping 			= 0x09 << 24;
	public static final int ePLAT_EVENT_Load 				= 0x0B << 24;
	public static final int ePLAT_EVENT_VersionInfo 		= 0x06 << 24;
	public static final int ePLAT_EVENT_SendMessage 		= 0x05 << 24;
	public static final int ePLAT_EVENT_CheckOtherApp		= 0x12 << 24;
	
	/**
	 * Result flags live in the low byte and never overlap the kind fields, so adding them with +,
	 * as HandlePurchase does, gives the same value as |.
	 */
	public static final int ePLAT_EVENT_Success				= 0x01;
	public static final int ePLAT_EVENT_Failed				= 0x02;
	
	/**
	 * Platform-side kinds shifted into bits 16 to 23; the purchase paths report a completed buy
	 * with ePLAT_EVENT_Platform_Purchase, while purchase failures use ePLAT_EVENT_Purchase in the
	 * high byte.
	 */
	public static final int ePLAT_EVENT_Platform_ALL		= 0x0FF << 16;
	public static final int ePLAT_EVENT_Platform_Login		= 0x01 << 16;
	public static final int ePLAT_EVENT_Platform_Mapping	= 0x02 << 16;
	public static final int ePLAT_EVENT_Platform_Purchase	= 0x03 << 16;
	public static final int ePLAT_EVENT_Platform_Achievement= 0x04 << 16;
	public static final int ePLAT_EVENT_Platform_Reward		= 0x05 << 16;
	public static final int ePLAT_EVENT_Platform_Reward_Adc = 0x06 << 16;
	public static final int ePLAT_EVENT_Platform_Restart 	= 0x07 << 16;
	
	/**
	 * Login states received from native code in HandleLogin and HandleMappingAccount; only GUEST,
	 * FACEBOOK and GOOGLE map to a backend, and SOFTNYX makes HandleLogin return without
	 * switching.
	 */
	public static final int ePLAT_LOGIN_STATE_GUEST 			= 0;
	public static final int ePLAT_LOGIN_STATE_FACEBOOK 			= 1;
	public static final int ePLAT_LOGIN_STATE_GOOGLE 			= 2;
	public static final int ePLAT_LOGIN_STATE_GAMECENTER		= 3;
	public static final int ePLAT_LOGIN_STATE_FACEBOOK_GUEST 	= 4;
	public static final int ePLAT_LOGIN_STATE_GOOGLE_GUEST 		= 5;
	public static final int ePLAT_LOGIN_STATE_GAMECENTER_GUEST 	= 6;
	public static final int ePLAT_LOGIN_STATE_SOFTNYX 			= 7;
	
	public static final int SIGN_IN 		= 8193;
	public static final int LOAD_GAME 		= 12289;
	public static final int ACHIEVEMENT 	= 16385;
	public static final int LEADERBOARD 	= 24577;
	public static final int RE_SIGN_IN 		= 20481;
	
	/**
	 * Key for every forwarded backend call. It stays null until HandleLogin or
	 * HandleMappingAccount sets it, and the map lookup then returns null, so only methods that
	 * null-check the result (HandlePause, HandleResume, onDestroy, onActivityResult) are callable
	 * before a login.
	 */
	Platform m_CurrentPlatformIndex; 
	
	/**
	 * Selector passed to HandleShowView; ShowView maps 0 to UPLOAD and any other int to VIEW.
	 */
	private enum KAMCORD_SHOW_TYPE
	{
		KAMCORD_SHOW_TYPE_UPLOAD,
		KAMCORD_SHOW_TYPE_VIEW,
	};
	
	/**
	 * Backends that PlatformInit instantiates, one per constant, in declaration order.
	 */
	private enum Platform
	{
		Guest,
		Facebook,
		Google,
	}
	
	/**
	 * Filled by PlatformInit from HandleInitialize; each Platform constant owns one PlatformBase,
	 * so switching login only moves m_CurrentPlatformIndex and keeps the backend objects.
	 */
	HashMap< Platform, PlatformBase> m_PlatformList = new HashMap<Platform, PlatformBase>();
	
	/**
	 * Application ID sent with the IapPlugin payment parameters and, upper-cased, as appid in the
	 * receipt verification JSON.
	 */
	private String mAid = "YOUR_ONESTORE_APP_ID";
	/**
	 * mAppKey identifies the app to CrossShock.gameStart; of the two reward constants, the first
	 * is the check type used to query a reward and the second is sent after a reward event has
	 * been posted.
	 */
	private static final String mAppKey = "YOUR_CROSSSHOCK_APP_KEY";
	private static final int mRewardAliceShock = 0;
	private static final int mRewardEndAliceShock = 1;
		
	/**
	 * Implemented in native code; nativeSystemCallback receives every event that m_Handler
	 * dispatches.
	 */
	public native static void nativeSystemCallback(int eventId, String data);
	public native static void nativeSetServerData( String serverData );
	
	/**
	 * Stores the object behind all game.* calls; it must be set before purchases, which read
	 * game.GAID, and before ad, tracking, push and badge calls, or those fail with a null
	 * reference.
	 */
	public void SetAd(driverKim inputAds )
	{
		game = inputAds;
	}
	
	private IapPlugin mPlugin;
	
	/**
	 * Identifier returned by IapPlugin.sendPaymentRequest; requestPayment treats null or empty as
	 * a request that was not accepted.
	 */
	private String mRequestId;
	
    private String mPname;
    
    public driverKim game = null;
    public String mPlayerID = null;
    
    /**
     * Auth client that the pgmanstore_IAB listeners use to log in or out; the listeners
     * dereference it directly, so it must be assigned before they fire.
     */
    public Auth m_PrileVanAuth = null;
    /**
     * Shared between the Auth and IAB listeners: m_bSoftnyxDlgOpen marks a purchase waiting for
     * login, and m_strProduct with m_nProductPrice hold that pending purchase for
     * launchPurchaseFlow.
     */
    public boolean m_bSoftnyxLogIn = false;
    public boolean m_bSoftnyxDlgOpen = false;
    public String m_strProduct = null;
    public int m_nProductPrice = 0;   
	    
    /**
     * Handles IapPlugin traffic: what 100 carries log text and is dropped, 101 carries a
     * successful Response whose txid and receipt go to verification, and 200 carries a failure
     * message that is only logged.
     */
    private Handler mUiHandler = new Handler() 
    {
        @Override
        public void handleMessage(Message msg) 
        {
            if (msg.what == 100) 
            {
                // 응답 내용은 표시하지 않음
            } 
            else if (msg.what == 101) 
            {
                Response response = (Response) msg.obj;
                
                //Making Json Data for requesting receipt verification to our receiving server.
                JSONObject json = new JSONObject();
                try 
                {
                    // appid is upper-cased with the default locale; a JSONException here still
                    // lets the partially filled JSON go to ReceiptConfirm.
                    json.put("appid", mAid.toString().toUpperCase(Locale.getDefault()));
                    json.put("txid", response.result.txid);
                    json.put("signdata",response.result.receipt);
                }
                catch (JSONException e) 
                {
                    e.printStackTrace();
                    Log.d("mUiHandler", "Failed while composing json data for verification receipt.");
                }
                
                //Getting receipt confirmation from the receiving server. 
                ReceiptConfirm rc = new ReceiptConfirm();
                // A fresh ReceiptConfirm per receipt, because an AsyncTask instance can execute
                // only once; the network call runs in doInBackground, off this handler's thread.
                rc.execute(json.toString());
            }
            else if (msg.what == 200) 
            {
            	Log.d("mUiHandler", (String) msg.obj);
            }
        }
    };

	/**
	 * Raised only at the end of the UI-thread task in HandleInitialize and cleared in onDestroy,
	 * so IsInit can still return false for a short time after Initialize returns.
	 */
	private boolean m_bInitialize = false;
	
	/**
	 * Single exit to native code: msg.what is the event code and msg.obj an optional string,
	 * replaced by an empty string when absent, so nativeSystemCallback always runs on this
	 * handler's looper thread whichever thread posted the message.
	 */
	private Handler m_Handler= new Handler() 
	{
        @Override
        public void handleMessage(Message msg) 
        {
        	if( msg.obj != null )
        		nativeSystemCallback(msg.what, (String)msg.obj);
        	else
        		nativeSystemCallback(msg.what, "");
        }
    };
	
	/*****************************************************
	* 초기화 함수
	******************************************************/
	public void HandleInitialize()
	{	
		// Everything runs on the UI thread in this order: PlatformInit builds the backends so the
		// map is filled before native code receives the success event, then billing is bound, and
		// its onServiceConnected arrives later and consumes a leftover purchase.
		mActivity.runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
	        	// 각 플랫폼 초기화
	        	PlatformInit();
	        	
	        	// 인앱 결제 서비스 연결
				Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
				serviceIntent.setPackage("com.android.vending");
				// Binding is asynchronous; mService stays null until onServiceConnected, and
				// HandlePurchase rebinds and reports failure if called before that.
				mActivity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
				
				// 초기화 완료 메세지를 보냄
	        	// m_Handler가 있는 스레드와 다른 스레드이므로 이렇게 처리

				JSONObject jsonObj = new JSONObject();
				// The success payload is a JSON object with a single URLInfo string; if building
				// it throws, the event is still sent with whatever the object holds.
				try {
					jsonObj.put("URLInfo", "http://203.0.113.10/driverKIM_New/URLInfo.json");
				} catch (Exception e) {
					e.printStackTrace();
				}				
	        	SystemSendMessage(PlatformManager.ePLAT_EVENT_Initialize |
	        					PlatformManager.ePLAT_EVENT_Success, jsonObj.toString());
	        	m_bInitialize = true;
	        }
	    });

	}
	
	/*****************************************************
	* 초기화 되었는지 알려줌
	******************************************************/
	public Boolean HandleIsInitialize()
	{	
		return m_bInitialize;
	}
	
	/*****************************************************
	* 로그인 함수
	******************************************************/
	public void HandleLogin(final int eLogin)
	{
		
		// Runs on the UI thread, so setting m_CurrentPlatformIndex and calling Login stay ordered
		// with the other Handle* tasks posted the same way.
		mActivity.runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
	        	// 게스트의 데이터가 필요하면 HandleMappingAccount 를 이용해서 값을 받아오시면 됩니다.
	        	Platform PlatformIndex = Platform.Guest;
	        	// Unknown eLogin values keep the Guest default; SOFTNYX returns before
	        	// m_CurrentPlatformIndex changes, leaving the previous backend active.
	        	switch( eLogin )
	        	{
	        		case ePLAT_LOGIN_STATE_FACEBOOK:
	        			PlatformIndex = Platform.Facebook;
	        			break;
	        		case ePLAT_LOGIN_STATE_GOOGLE:
	        			PlatformIndex = Platform.Google;
	        			break;
	        		case ePLAT_LOGIN_STATE_GUEST:
	        			PlatformIndex = Platform.Guest;
	        			break;
	        		case ePLAT_LOGIN_STATE_SOFTNYX:
	        			return;
	        	}
	        	
	        	m_CurrentPlatformIndex = PlatformIndex;
	        	// Assumes HandleInitialize has already populated m_PlatformList; otherwise get
	        	// returns null here.
	        	m_PlatformList.get(m_CurrentPlatformIndex).Login();
	        }
	    });
		
	}

	/**************************************************************************************
	* 유저 정보를 저장해서 가지고 있는 함수
	* 고스트 -> 페북 갈때 사용
	***************************************************************************************/
	public void HandleMappingAccount(final int eLogin)
	{
		// Example: with Guest active and eLogin FACEBOOK, the Guest backend's user-info JSON is
		// read, Facebook becomes current, and Facebook's MappingAccount receives the guest
		// AccountID and ID; Name and URL are always passed as null.
		mActivity.runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
	        	// 게스트의 데이터가 필요하면 HandleMappingAccount 를 이용해서 값을 받아오시면 됩니다.
	        	Platform PlatformIndex = Platform.Guest;
	        	switch( eLogin )
	        	{
	        		case ePLAT_LOGIN_STATE_FACEBOOK:
	        			PlatformIndex = Platform.Facebook;
	        			break;
	        		case ePLAT_LOGIN_STATE_GOOGLE:
	        			PlatformIndex = Platform.Google;
	        			break;
	        		case ePLAT_LOGIN_STATE_GUEST:
	        			PlatformIndex = Platform.Guest;
	        			break;
	        	}
	        	
	        	// 현재 플랫폼이랑 비교해서 다를 때만 로그인 돌려주면 됩니다.        	
	        	if( m_CurrentPlatformIndex != PlatformIndex )
	        	{
	        		// Mapping runs only when the target differs from the active backend, and user
	        		// info is read from the old backend before m_CurrentPlatformIndex moves;
	        		// reading after the switch would return the target's own data.
	        		String Data = m_PlatformList.get(m_CurrentPlatformIndex).GetPlatformUserInfo();
	        		m_CurrentPlatformIndex = PlatformIndex;
					String AccountID = null;
					String ID = null;
					String Name = null;
					String URL = null;
	        		// Missing keys or non-JSON data leave AccountID and ID null, and the mapping
	        		// call below still runs with those nulls.
	        		try
	        		{
						JSONObject JsonMyProfile = new JSONObject( Data );
						if( JsonMyProfile.has("AccountID") )
							AccountID = JsonMyProfile.getString("AccountID");
						
						if( JsonMyProfile.has("ID") )
							ID = JsonMyProfile.getString("ID");
					} 
	        		catch (JSONException e )
	        		{
						e.printStackTrace();
					}
	        		m_PlatformList.get(m_CurrentPlatformIndex).MappingAccount(AccountID, ID, Name, URL);		// 정보아이디 닉네임 링크
	        	}
	        }
	    });
		
	}
	
	/*****************************************************
	* 로그아웃 함수
	******************************************************/
	public void HandleLogout()
	{
		
		mActivity.runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
	        	// Logout(false) on whichever backend is current; needs a prior login because this
	        	// lookup is not null-checked.
	        	m_PlatformList.get(m_CurrentPlatformIndex).Logout(false);
	        }
	    });
	}
	
	/*****************************************************
	* 유저 정보 가져오는 함수
	******************************************************/
	public void HandleGetUserInfo()
	{
		mActivity.runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
	        	m_PlatformList.get(m_CurrentPlatformIndex).GetMyUserInfo();
	        }
	    });
		
	}
	
	/*****************************************************
	* 유저 메세지 보내는 함수
	******************************************************/
	public void HandleSendMessage(final int UserID, final String Message)
	{

	}
	
	/*****************************************************
	* 플랫폼에서 제공하는 유저 창 열어주는 함수
	******************************************************/
	public void HandleUIOpen(final String URL)
	{

	}
	
	public void HandleUIOpen(final int URL)
	{
		
	}
	
	/*****************************************************
	* 플랫폼에서 아이템 구매할 때 사용함
	* 플랫폼에서 인식되는 ProductID가 무엇인지 필요함
	******************************************************/
	public void HandlePurchase(final String ProductID)
	{
		// Runs on the UI thread because startIntentSenderForResult launches an activity; the
		// developer payload is built first so it is ready for getBuyIntent.
		mActivity.runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
	        	try 
	        	{
	        		// 내부 값 보호용
	        		String inDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
	        		// The payload is game.GAID, then the current time as HHmmss, the product ID,
	        		// then the date as yyyyMMdd; for GAID "g", time 14:03:05 and product "gem50"
	        		// it starts "g140305gem50" and ends with the eight-digit date. Date and time
	        		// come from two separate Date objects.
	        		String  inTime = new SimpleDateFormat("HHmmss").format(new Date());
	        		String strDPayload = PlatformManager.GetInstance().game.GAID + 
	        				inTime + ProductID + inDate;
	        		// 서비스가 준비안된상태임
	        		if( mService == null )
		            {
	        			// Without a connected billing interface, binding is retried and native
	        			// code gets Purchase | Failed with no data, so the purchase has to be
	        			// requested again later.
	        			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
	        			serviceIntent.setPackage("com.android.vending");
	        			mActivity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	        			SystemSendMessage( PlatformManager.ePLAT_EVENT_Purchase + 
                						PlatformManager.ePLAT_EVENT_Failed, null );
		            }
		            else 
		            {
		                // API version 3 buy request; RESPONSE_CODE 0 yields a BUY_INTENT
		                // PendingIntent whose result comes back to onActivityResult with request
		                // code BILLING_RESULT_OK.
		                Bundle buyIntentBundle = mService.getBuyIntent(3, mActivity.getPackageName(), ProductID, ITEM_TYPE_INAPP, strDPayload);
		                if( buyIntentBundle.getInt(RESPONSE_CODE) == 0 )
		                {
		                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		                    mActivity.startIntentSenderForResult( pendingIntent.getIntentSender(), BILLING_RESULT_OK,
		                    									new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
		                }
		                
		                else
		                {
		                	// For any non-zero code the first owned purchase is consumed instead,
		                	// and no event is sent to native code in this branch.
		                	AlreadyPurchaseItems(false);
		                }
		            }

				} 
	        	catch (RemoteException e) 
	        	{
					// RemoteException and SendIntentException are only printed; native code then
					// receives no purchase event.
					e.printStackTrace();
				} 
	        	catch (IntentSender.SendIntentException e)
	        	{
					e.printStackTrace();
				}
	        }
	    });
		
	}
	
	/**
	 * IapPlugin payment path: on result code "0000" it both queues receipt verification (what 101)
	 * and reports Platform_Purchase | Success with txid as PurchaseData and fixed SignatureData
	 * and token strings. Returns true only when the plugin hands back a non-empty request ID.
	 */
	private boolean requestPayment(final String ProductID) 
    {
        // The product name comes from makeRequest's string-resource lookup rather than the raw
        // ProductID; the what 100 message carrying these parameters is dropped by mUiHandler.
        PaymentParams parameter = new PaymentParams.Builder(mAid, makeRequest(ProductID)).build();
        mUiHandler.obtainMessage(100, parameter).sendToTarget();

        String req = mPlugin.sendPaymentRequest(new IapPlugin.RequestCallback() 
        {
            @Override
            public void onError(String identifier, String code, String msg) 
            {
                mUiHandler.obtainMessage(100, "onError() identifier:" + identifier + " code:" + code + " msg:" + msg).sendToTarget();
            }

            @Override
            public void onResponse(IapResponse data) 
            {
                // A missing or empty body, or one the converter cannot parse, only posts a what
                // 100 message, which mUiHandler ignores, so no event reaches native code.
                if (data != null && data.getContentLength() > 0) 
                {
                    Response response = ConverterFactory.getConverter().fromJson(data.getContentToString());
                    if (response == null) 
                    {
                        mUiHandler.obtainMessage(100, "onResponse() invalid response data").sendToTarget();
                        return;
                    }

                    StringBuffer sb = new StringBuffer("onResponse() \n");
                    sb.append("From:" + data.getContentToString()).append("\n").append("To:" + response.toString());
                    mUiHandler.obtainMessage(100, sb.toString()).sendToTarget();

                    // Codes other than "0000" post a what 200 log message and send no purchase
                    // event.
                    if (!response.result.code.equals("0000"))
                    {
                        mUiHandler.obtainMessage(200, "Failed to request to purchase a item").sendToTarget();
                    } else {
                        // 영수증 검증 요청
                        mUiHandler.obtainMessage(101, response).sendToTarget();
                        
						try 
						{
							// The raw body is parsed again with JSONObject to read result.code,
							// receipt, txid and product; of these only txid reaches the event
							// JSON, alongside the caller's ProductID.
							JSONObject jsonResult = new JSONObject(data.getContentToString()).getJSONObject("result");
							
							String CheckValue = (String)jsonResult.getString("code");
							
							if( CheckValue.equals("0000") )
							{
								String strReceipt = jsonResult.getString("receipt");
								String strPurchaseData = jsonResult.getString("txid");
								String strProduct = jsonResult.getString("product");
								JSONObject JsonData = new JSONObject();
								JsonData.put("PurchaseData",strPurchaseData);
								JsonData.put("SignatureData","onestore");
								JsonData.put("productid",ProductID);
								JsonData.put("token","token");
								SystemSendMessage(PlatformManager.ePLAT_EVENT_Platform_Purchase |
												PlatformManager.ePLAT_EVENT_Success,
												JsonData.toString());
							}
						}
						catch (JSONException e) 
						{
							e.printStackTrace();
							
						}
                        
                    }
                } else {
                    mUiHandler.obtainMessage(100, "onResponse() response data is null").sendToTarget();
                }
            }
        }, parameter);

        // A null request ID means the plugin did not accept the call; an empty one is treated the
        // same.
        if (req == null)
            return false;

        mRequestId = req;

        if (mRequestId.length() == 0) {
            return false;
        }

        return true;

    }
   
    /**
     * Maps product IDs to string resources by exact, case-sensitive match, for example "gem1400"
     * to R.string.gem1400; "gem50" reads R.string.gem10.
     */
    private String makeRequest(String ProductID) {
    	int id = 0;
    	if(ProductID.equals("gem1400"))
    	{
			id = R.string.gem1400;
		}
    	else if(ProductID.equals("gem650"))
    	{
			id = R.string.gem650;
    	}
		else if(ProductID.equals("gem250"))
		{
			id = R.string.gem250;
		}
		else if(ProductID.equals("gem55"))
		{
			id = R.string.gem55;
		}
		else if(ProductID.equals("gem50"))
		{
			id = R.string.gem10;
		}
		else if(ProductID.equals("package01"))
		{
			id = R.string.package01;
		}
        
        return mActivity.getString(id);
    }
    
    
	/*****************************************************
	* Native 쪽으로 메세지를 전달하는 함수
	* EventID는 PlatformManager 에서 사용하는 ID값과 동일한 ID로
	* 처리해서 넘겨주시면 됩니다.
	******************************************************/
	public void SystemSendMessage(int EventID, String Data)
	{
		if(Data == null)
			m_Handler.sendMessage(m_Handler.obtainMessage(EventID));
		else
			m_Handler.sendMessage(m_Handler.obtainMessage(EventID, Data));
	}
	
	/**
	 * Same as SystemSendMessage but after delayTime milliseconds; null Data uses
	 * sendEmptyMessageDelayed, so native code also receives an empty string.
	 */
	public void SystemSendMessageDelayed(int EventID, String Data, long delayTime)
	{
		if(Data == null)
			m_Handler.sendEmptyMessageDelayed(EventID, delayTime);
		else
			m_Handler.sendMessageDelayed(m_Handler.obtainMessage(EventID, Data), delayTime);
	}
	
	/*****************************************************
	* 어치브먼트 전달해줄 때 사용하는 함수
	***************************************************/
	public void HandleSendAchievement(final String AchievementID)
	{
		// Achievement calls go to the current backend on the UI thread and need a prior login.
		mActivity.runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
	        	m_PlatformList.get(m_CurrentPlatformIndex).SendAchievement(AchievementID);
	        }
	    });
		
	}
	
	/*****************************************************
	* 어치브먼트 보여줄 때 사용하는 함수
	***************************************************/
	public void HandleShowAchievement()
	{	
		mActivity.runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
	        	m_PlatformList.get(m_CurrentPlatformIndex).ShowAchievement();
	        }
	    });
		
	}
	
	
	/*****************************************************
	* Push 활성 시켜야함
	***************************************************/
	public void HandlePushState(final boolean bActive)
	{
		// Forwards the push toggle to game.TapjoyPush on the UI thread; game must be set.
		mActivity.runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
	        	PlatformManager.GetInstance().game.TapjoyPush(bActive);
	        }
	    });
	}
	
	/*****************************************************
	* 앱이 Pause 될시 호출
	***************************************************/
	public void HandlePause()
	{
		
		// Null-checked, so Pause and Resume are harmless before login, while
		// m_CurrentPlatformIndex is still null.
		if( m_PlatformList.get(m_CurrentPlatformIndex) != null )
			m_PlatformList.get(m_CurrentPlatformIndex).Pause();
	}
	
	
	/*****************************************************
	* 앱이 Resume 될시 호출
	***************************************************/
	public void HandleResume()
	{
		if( m_PlatformList.get(m_CurrentPlatformIndex) != null )
			m_PlatformList.get(m_CurrentPlatformIndex).Resume();
	}
	

	/*****************************************************
	* 녹화 관련 함수
	***************************************************/
	public void HandleStartRecoding()
	{
	}
	
	public void HandleStopRecording()
	{
	}
	
	public void HandleShowView(KAMCORD_SHOW_TYPE Type)
	{
	}
	

	/*****************************************************
	* 유저 정보 설정 함수
	***************************************************/
	public void HandleSetUserInfo(final String Data)
	{
		// Data must be a JSON object whose AccountID and HSPIdx values are strings; they are cast
		// directly, and a ClassCastException is not covered by the JSONException handler.
		mActivity.runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
	        	try
	        	{
					JSONObject jsonObj = new JSONObject( Data );
					// Only AccountID and HSPIdx are stored; the last two setMyUserInfo arguments
					// are null.
					m_PlatformList.get(m_CurrentPlatformIndex).setMyUserInfo((String)jsonObj.get("AccountID"), (String)jsonObj.get("HSPIdx"), null, null);
					// The event value is 0x02000001: Login in the high byte, and
					// ePLAT_EVENT_Success and ePLAT_LOGIN_STATE_FACEBOOK both equal 1, so they
					// share the low bit.
					GetInstance().SystemSendMessage(ePLAT_EVENT_Login | 
	                		ePLAT_EVENT_Success | 
	                		ePLAT_LOGIN_STATE_FACEBOOK,
	                		null);
					PlatformManager.GetInstance().game.SendUserID();
	        	} catch (JSONException e) {
					e.printStackTrace();
					// Malformed JSON or a missing key reports Login | Failed (0x02000002) with no
					// data, and game.SendUserID is skipped.
					GetInstance().SystemSendMessage(ePLAT_EVENT_Login | ePLAT_EVENT_Failed, null);
				}
	        }
	    });
	}
	
	/**
	 * Shows a one-button AlertDialog on the UI thread; the Ok listener body is empty and the
	 * dialog's standard button handling closes it.
	 */
	public void CreatePopup(final String strTitle, final String strText)
	{
		 	mActivity.runOnUiThread(new Runnable() 
		 	{
				@Override
				public void run() 
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		
					builder.setMessage(strText)
					.setTitle(strTitle)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int id) 
						{
						}
					});
					
			
					builder.show();
				}
		 	});
	}
	
	/**
	 * Runs on a new thread because getPurchases, consumePurchase and getSkuDetails are blocking
	 * binder calls; mService must already be connected.
	 */
	public void HandlePurchaseFinish(final String ProductID, final int nIsTest)
	{
		// 구글에서는 히스토리는 요 함수로 구함
		new Thread(new Runnable() {
            public void run() 
            {
        		try 
        		{
        			Bundle ownedItems = mService.getPurchases(3, mActivity.getPackageName(), "inapp", null);
        			
    				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        			// Only the first owned purchase whose productId matches is handled, because of
        			// the break; if none matches, no event is sent.
        			for( int i = 0; i < purchaseDataList.size(); ++i )
        			{
        				String purchaseData = (String) purchaseDataList.get(i);
    					JSONObject jo = new JSONObject(purchaseData);
    					if( jo.getString("productId").equals(ProductID) )
    					{
    						// Consumed before details are queried, so the item is already
    						// consumable again even if the detail query or the analytics calls
    						// fail.
    						consumeCheck( jo.getString("purchaseToken") );
    						
    						ArrayList<String> skuList = new ArrayList<String> ();
    						skuList.add(ProductID);
    						Bundle querySkus = new Bundle();
    						querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
    						Bundle skuDetails = mService.getSkuDetails(3, mActivity.getPackageName(), "inapp", querySkus);
    						
    						int nResponse = skuDetails.getInt(RESPONSE_CODE);
    						
    						if (nResponse == BILLING_RESPONSE_RESULT_OK) 
    						{
    							// nIsTest 0 reports revenue to Tapjoy and Adbrix; any other value
    							// skips reporting but still sends the success event.
    							if( nIsTest == 0 )
    							{
       								ArrayList<String> detailList = skuDetails.getStringArrayList("DETAILS_LIST");
	        						for( int nIndex = 0; nIndex < detailList.size(); ++nIndex)
	        						{
	        							String strData = detailList.get(nIndex);
	        							JSONObject dJo = new JSONObject(strData);
	        							String strId = dJo.getString("productId");
	        							if( strId.equals(ProductID) )
	        							{
	        								String strCurrency = dJo.getString("price_currency_code");
	        								// price_amount_micros holds the price times 1,000,000:
	        								// "1200000000" becomes 1200.0 and "990000" becomes
	        								// about 0.99.
	        								double dPrice = Double.parseDouble(dJo.getString("price_amount_micros")) * 0.000001;
	        								String strTitle = dJo.getString("title");
	        			        			
	        			        			// Adbrix gets the price narrowed to float and turned
	        			        			// into text with String.valueOf, while Tapjoy gets the
	        			        			// double.
	        			        			float fPrice = (float)dPrice; 	        								
	        			        			Tapjoy.trackPurchase(strId, strCurrency, dPrice, null);
	        	        					IgawAdbrix.firstTimeExperience("BuyItems");
	        	        					IgawAdbrix.retention("BuyItems");
	        	        					IgawAdbrix.buy(strId, String.valueOf(fPrice));        
	        							}
	        						}
    							}        						
	        					
    							// Sent only when getSkuDetails answers OK; the event carries the
    							// bare ProductID, not JSON. It is posted from this worker thread,
    							// and m_Handler delivers it on its own thread.
    							SystemSendMessage(ePLAT_EVENT_Purchase | ePLAT_EVENT_Success, ProductID);
    						}
    						break;
    					}
        			}
        		} 
        		catch (JSONException e) 
        		{
        			// JSON and remote failures are only printed; native code gets no event for
        			// this product.
        			e.printStackTrace();
        		} 
        		catch (RemoteException e) 
        		{
        			e.printStackTrace();
        		}
            }
		}).start();
	}
	
	
	/*****************************************************
	* 광고 보여줄 때 사용
	***************************************************/
	
	public void HandleShowAd()
	{
		// Ad, Tapjoy and level requests only forward to game on the UI thread, so game must be
		// set.
		mActivity.runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
	        	PlatformManager.GetInstance().game.ShowADMob(0);
	        }
	    });
	}
	
	public void HandleShowTapjoy(final int nType)
	{
	
		mActivity.runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
	        	PlatformManager.GetInstance().game.ShowTapjoyAD(nType);
	        }
	    });
	}
	
	/*****************************************************
	* Lv 보내줄 때 사용
	***************************************************/
	public void HandleSetUserLv(final int nLv)
	{
		mActivity.runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
	        	PlatformManager.GetInstance().game.SetUserLv(nLv);
	        }
	    });
	}
	
	/*****************************************************
	* 게임 저장 함수
	***************************************************/
	public void HandleSave(final String strData)
	{
		// getBytes uses the platform default charset; the bytes go to the current backend's
		// savedGamesUpdate.
		mActivity.runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
				byte[] data = strData.getBytes();
				m_PlatformList.get(m_CurrentPlatformIndex).savedGamesUpdate(data);
	        }
	    });		
	}
	
	public void HandleSavedGameUI()
	{
		mActivity.runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
				m_PlatformList.get(m_CurrentPlatformIndex).ShowSavedGameUI();
	        }
	    });			
	}
	
	
	/*****************************************************
	* 스트어 링크 오픈 용
	***************************************************/
	public void HandleOpenLink(final String strUrl)
	{
        // Runs on the caller's thread, not through runOnUiThread; the URL opens in whatever
        // activity handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(strUrl));
        mActivity.startActivity(intent);
	}
	
	/*****************************************************
	* 본인이 원하는 apk 설치 확인 처리
	***************************************************/
	public void HandleCheckOtherApp(final String packageName)
	{
		// Synchronous: the reply is queued before this returns, and both outcomes carry the
		// package name as data, so native code can match replies to requests.
		if( GetInstance().game.CheckOtherApp(packageName) )
			SystemSendMessage(ePLAT_EVENT_CheckOtherApp | 
        			ePLAT_EVENT_Success, packageName);
		else
			SystemSendMessage(ePLAT_EVENT_CheckOtherApp | 
        			ePLAT_EVENT_Failed, packageName);
	}
	
	/*****************************************************
	* 트랙킹 처리
	***************************************************/
	public void HandleTrackEvent(final int nID)
	{
		// Maps numeric IDs to Tapjoy event names with a count of 0 on a new thread; IDs not listed
		// do nothing.
		Thread thread = new Thread(new Runnable() 
		{
	        public void run()
	        {
				switch( nID )
	        	{
	        		case 40233: // 이어하기
	        		{
	        			PlatformManager.GetInstance().game.SendTapjoyEvent("UseGem_Continue", 0);
	        		}
	        		break;
	        		case 40243: 
	        		{
	        			PlatformManager.GetInstance().game.SendTapjoyEvent("UseGem_BuyGold2", 0);
	        		}
	        		break;
	        		case 40244:
	        		{
	        			PlatformManager.GetInstance().game.SendTapjoyEvent("UseGem_BuyGold3", 0);
	        		}
	        		break;
	        		case 40245:
	        		{
	        			PlatformManager.GetInstance().game.SendTapjoyEvent("UseGem_BuyGold4", 0);
	        		}
	        		break;
	        		case 40242:
	        		{
	        			PlatformManager.GetInstance().game.SendTapjoyEvent("UseGem_BuyGold1", 0);
	        		}
	        		break;
	        		case 40246:
	        		{
	        			PlatformManager.GetInstance().game.SendTapjoyEvent("UseGem_BuyGold5", 0);
	        		}
	        		break;
	        		
	        		case 40239:		// 영웅 사기
	        		{
	        			PlatformManager.GetInstance().game.SendTapjoyEvent("UseGem_BuyHero", 0);
	        		}
	        		break;
	        		case 40234:		// 화살 구매
	        		{
	        			PlatformManager.GetInstance().game.SendTapjoyEvent("UseGem_BuyBolts", 0);
	        		}
	        		break;
	        		case 40238:		// 업글
	        		{
	        			PlatformManager.GetInstance().game.SendTapjoyEvent("UseGem_UpgradeHero", 0);
	        		}
	        		break;
	        		case 40235:		// 스킬 구매
	        		{
	        			PlatformManager.GetInstance().game.SendTapjoyEvent("UseGem_BuySkill", 0);
	        		}
	        		break;
	        		case 40236:		// 슬롯 오픈
	        		{
	        			PlatformManager.GetInstance().game.SendTapjoyEvent("UseGem_OpenSlot", 0);
	        		}
	        		break;
	        	}
	        }
		});
		
		thread.start();
	}
	
	/************************************************************************************************
	 * PlatformManager 를 건드는 함수들입니다.
	 * 주로 Native에서 콜 해주는 부분들입니다.
	 ************************************************************************************************/
	
	public static void Initialize()
	{
		// From here on are the entry points native code calls; each resolves the singleton and
		// forwards, so the thread and ordering rules of the Handle* methods apply to them.
		GetInstance().HandleInitialize();
	}
	
	/**
	 * Returns a boxed Boolean read from m_bInitialize without synchronisation, from whatever
	 * thread calls it.
	 */
	public static Boolean IsInit()
	{
		return GetInstance().HandleIsInitialize();
	}
	
	public static void Login(int eLogin)
	{
		GetInstance().HandleLogin(eLogin);	
	}
	
	public static void Logout()
	{
		GetInstance().HandleLogout();
	}
	
	public static void GetUserInfo()
	{
		GetInstance().HandleGetUserInfo();
	}
	
	public static void SendMessage(final int UserID, final String Message)
	{
		GetInstance().HandleSendMessage(UserID, Message);
	}
	
	public static void UIOpen( int URL )
	{
		GetInstance().HandleUIOpen( URL );
	}
	
	public static void UIOpen( String URL )
	{
		GetInstance().HandleUIOpen( URL );
	}
	
	public static void Purchase(String ProductID)
	{
		GetInstance().HandlePurchase(ProductID);
	}
	
	public static void PushState(final boolean bActive)
	{
		GetInstance().HandlePushState(bActive);
	}
	
	public static void SendAchievement(final String AchievementID)
	{
		GetInstance().HandleSendAchievement(AchievementID);
	}
	
	public static void ShowAchievement()
	{
		GetInstance().HandleShowAchievement();
	}
	
	/**
	 * The int score widens to long for HandleSendScore, which, unlike most handlers, calls the
	 * backend on the caller's thread.
	 */
	public static void SendScore(final String strLeaderboard, final int score)
	{
		GetInstance().HandleSendScore(strLeaderboard, score);
	}
	
	public void HandleSendScore(final String strLeaderboard, final long score)
	{
		m_PlatformList.get(m_CurrentPlatformIndex).SendScore(strLeaderboard, score);
	}
	
	public static void ShowLeaderboard(String strLeaderboard)
	{
		GetInstance().HandleShowLeaderboard(strLeaderboard);
	}
	
	/**
	 * Also runs on the caller's thread and needs a prior login.
	 */
	public void HandleShowLeaderboard(String strLeaderboard)
	{
		m_PlatformList.get(m_CurrentPlatformIndex).ShowLeaderboard(strLeaderboard);
	}
	
	public static void Pause()
	{
		GetInstance().HandlePause();
	}
	
	public static void Resume()
	{
		GetInstance().HandleResume();
	}
	
	/**
	 * The recording queries return false in every case.
	 */
	public static Boolean IsRecording()	
	{
		return false;
	}
	
	public static boolean CheckRecord()
	{
		return false;
	}	
		
	public static void StartRecoding()
	{
		GetInstance().HandleStartRecoding();
	}
	
	public static void StopRecording()
	{
		GetInstance().HandleStopRecording();
	}
	
	/**
	 * 0 selects UPLOAD; 1 and every other value end up as VIEW through the initialiser.
	 */
	public static void ShowView(int Type)
	{
		KAMCORD_SHOW_TYPE eType = KAMCORD_SHOW_TYPE.KAMCORD_SHOW_TYPE_VIEW;
		switch( Type )
		{
			case 0:
				eType = KAMCORD_SHOW_TYPE.KAMCORD_SHOW_TYPE_UPLOAD;
				break;
			case 1:
				eType = KAMCORD_SHOW_TYPE.KAMCORD_SHOW_TYPE_VIEW;
				break;
		}
		GetInstance().HandleShowView(eType);
	}
	
	/////////////////////////////
	public static void SetUserInfo(final String Data)
	{
		GetInstance().HandleSetUserInfo(Data);
	}
	
	public static void MappingAccount(int eLogin)
	{
		GetInstance().HandleMappingAccount(eLogin);	
	}
	
	public static void PurchaseFinish(final String ProductID, final int nIsTest)
	{
		GetInstance().HandlePurchaseFinish(ProductID, nIsTest);
	}
	
	public static void ShowAd()
	{
		GetInstance().HandleShowAd();
	}
	
	/**
	 * Delegates to game.onDestroy only; the instance's own onDestroy, which unbinds billing, is a
	 * separate call.
	 */
	public static void Destroy()
	{
		GetInstance().game.onDestroy();
	}
	
	public static void ShowTapjoy(final int nType)
	{
		GetInstance().HandleShowTapjoy(nType);
	}
	
	public static void ShowAdpop(final int nType)
	{
		GetInstance().game.ShowAdpop(nType);
	}
	
	public static void SendTrackEvent(final int nID)
	{
		GetInstance().HandleTrackEvent(nID);
	}
	
	
	public static void SendTapjoyEvent(final String strName, final int nCount)
	{
		GetInstance().game.SendTapjoyEvent(strName, nCount);
	}
	
	public static void CheckReward()
	{
		GetInstance().game.GetCurrency();
	}
	
	public static void OpenLink(final String strUrl)
	{
		GetInstance().HandleOpenLink(strUrl);
	}
	
	public static void CheckOtherApp(final String packageName)
	{
		GetInstance().HandleCheckOtherApp(packageName);
	}
	
	public static void SetUserLv(final int nLv)
	{
		GetInstance().HandleSetUserLv(nLv);
	}
	
	public static void Save(final String strData)
	{
		GetInstance().HandleSave(strData);
	}
	
	public static void ShowSavedGameUI()
	{
		GetInstance().HandleSavedGameUI();
	}
	
	public static void LoginFb()
	{
		
	}
	
	public static void ShareFb()
	{
		GetInstance().game.ShareFB();
	}
	
	public static void Progress( boolean bOn )
	{
		GetInstance().game.OnProgress(bOn);
	}
	
	/**
	 * PlanetArcadeSDK calls use the static mActivity, so ManagerInitialize must have run.
	 */
	public static void InitPlanetArcade()
	{
		PlanetArcadeSDK.sdkInitialize(mActivity);
	}
	
	public static void SendPlanetArcade(String sID, String sScore, String sSubScore)
	{
		PlanetArcadeSDK.submitScore(mActivity, sID, sScore, sSubScore);
	}
	
	/**
	 * sID is not used; the user ID is the device's Settings.Secure.ANDROID_ID. The gameStart
	 * callback ignores both error and data.
	 */
	public static void InitAliceShock( String sID )
	{
		String sUserID = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		CrossShock.getInstance().gameStart(sUserID.toString(), mAppKey, new CrossShock.ApiCallback()
		{
			@Override
            public void onCompleted(String error, String data) 
			{
				
			}
		});
	}
	
	public static void CrossAliceShock( String sID )
	{
		// Setting this flag is what lets RewardAliceShock query rewards; nothing in this class
		// resets it.
		mCrossAliceShock = true;
		CrossShock.getInstance().crossShock(mActivity, null);
	}
	
	/**
	 * Does nothing unless CrossAliceShock has run in this process. On a callback without error it
	 * splits data on '|' and multiplies field 3 by the integer in R.string.aliceshockreward.
	 */
	public void RewardAliceShock()
	{
		if( mCrossAliceShock )
		{
			CrossShock.getInstance().rewardCheck(mRewardAliceShock,
	                new CrossShock.ApiCallback() 
					{
	                    @Override
	                    public void onCompleted(String error, String data) 
	                    {
	                        if (error == null) 
	                        {
	                            // 보상 계산 작업
	                        	try
	                        	{
		                        	// Example: data "a|b|c|2" with a resource value of 50 gives 2
		                        	// * 50 = 100, sent as Platform_Reward | Success with "100",
		                        	// followed by the closing rewardCheck. A product of zero sends
		                        	// nothing.
		                        	String[] arrayData = data.split("\\|");
		                        	
		                        	int iRewardValue = Integer.parseInt(mActivity.getText(R.string.aliceshockreward).toString().trim());
		                        	int iValue = Integer.parseInt(arrayData[3]) * iRewardValue;
		                        	if( iValue != 0 )
		                        	{
		                        		PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Platform_Reward | PlatformManager.ePLAT_EVENT_Success, Integer.toString(iValue));
		                    			CrossShock.getInstance().rewardCheck(mRewardEndAliceShock, null);
		                        	}
		                    	}
	                        	catch(Exception e)
	                        	{
	                        		
	                    		}

	                        	// Short data, non-numeric fields or a non-numeric resource are
	                        	// swallowed by the catch above, and getList still runs whenever
	                        	// error is null.
	                        	CrossShock.getInstance().getList(null);
	                        }
	                    }
	                });
		}
		
		
	}
	
	public static void CheckBadge()
	{
		GetInstance().game.CheckBadge();
	}
	
	public static void AalarmBadge(final int iTime, int iType)
	{
		// AlarmBadgeBroadcast is an inner class of game's type, so it is constructed through the
		// game instance.
		GetInstance().game.new AlarmBadgeBroadcast( iTime, iType ).Alarm();
	}
	
	/**
	 * Builds every backend listed in Platform, calls Init with mActivity and stores it; a second
	 * call puts new objects in place of the stored ones.
	 */
	private void PlatformInit()
	{
		Platform PlatformIndex;
		PlatformBase pBase = null;
		
		Platform[] Platforms = Platform.values();
        for( int i=0; i<Platforms.length; i++ )
        {
        	PlatformIndex = Platforms[i];
	        
        	pBase = null;
	        
			// The switch covers each current constant; a constant without a case leaves pBase null
			// and gets no map entry.
			switch( PlatformIndex )
			{
				case Guest:
				{
					pBase = new PlatformGuest();
					break;
				}
				case Facebook:
				{
					pBase = new PlatformFacebook();
					break;
				}
				case Google:
				{
					pBase = new PlatformGoogle();
					break;
				}
			}
	     
			if( pBase != null )
			{
				pBase.Init(mActivity);
				m_PlatformList.put(PlatformIndex, pBase);
			}
        }
        
	}
	
	/**
	 * Tears down in order: the current backend, then the billing binding when mService is set and
	 * the bound flag is true, then the initialised flag. mService is cleared only inside the bound
	 * branch.
	 */
	public void onDestroy()
	{
		if( m_PlatformList.get(m_CurrentPlatformIndex) != null )
			m_PlatformList.get(m_CurrentPlatformIndex).onDestroy();

		if (mService != null ) 
		{
		    if( m_bBoundToService == true )
		    {
		    	mActivity.unbindService(mServiceConn);
		    	m_bBoundToService = false;
		    	mService = null;
		    }
		}
		m_bInitialize = false;
	}

	/**
	 * The current backend sees every result first, so its own request codes are handled there;
	 * only BILLING_RESULT_OK is treated as a billing result here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		if( m_PlatformList.get(m_CurrentPlatformIndex) != null )
			m_PlatformList.get(m_CurrentPlatformIndex).onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == BILLING_RESULT_OK) 
        {
            if (resultCode == Activity.RESULT_OK) 
            {
            	// Success forwards purchase data and signature as received, adding productid
            	// parsed from the purchase JSON; consumption happens later, in
            	// HandlePurchaseFinish or AlreadyPurchaseItems.
            	String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
                String dataSignature = data.getStringExtra(INAPP_DATA_SIGNATURE);
                
                JSONObject JsonData;
				try 
				{
					JsonData = new JSONObject();
					JsonData.put("PurchaseData",purchaseData);
					JsonData.put("SignatureData",dataSignature);
					String strProduct = new JSONObject(purchaseData).getString("productId");
					JsonData.put("productid",strProduct);
					SystemSendMessage(PlatformManager.ePLAT_EVENT_Platform_Purchase | 
							PlatformManager.ePLAT_EVENT_Success, 
							JsonData.toString() );
			    	
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			} 
            else 
            {
            	// Cancelled or failed results report Purchase | Failed with no data, in the
            	// high-byte Purchase kind rather than the Platform_Purchase kind used for success.
            	SystemSendMessage(PlatformManager.ePLAT_EVENT_Purchase | 
            			PlatformManager.ePLAT_EVENT_Failed, 
            			null );
			}
        }  
    }	
	
	/**************************************************************************
	 * 구글 인앱 관련 부분 입니다.
	 **************************************************************************/
	public IInAppBillingService mService = null;
    /**
     * On connect the interface is cached for the purchase methods, the bound flag is set for
     * onDestroy, and the first owned purchase is consumed. Disconnect clears only the flag;
     * mService keeps its old reference.
     */
    public ServiceConnection mServiceConn = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) 
        {
            mService = IInAppBillingService.Stub.asInterface(service);
            m_bBoundToService = true;
            AlreadyPurchaseItems(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) 
        {
        	m_bBoundToService = false;
        }
    };
	
	private boolean m_bBoundToService = false;
	
    /**
     * Queries owned in-app items through API version 3 and consumes only the first one in the
     * list; any exception, including one from an empty list or a null mService, is printed and
     * swallowed.
     */
    private void AlreadyPurchaseItems( boolean bFinish )
    {
    	try
    	{
    		
	    	Bundle ownedItems = GetInstance().mService.getPurchases(3, mActivity.getPackageName(), "inapp", null);
	    	
	    	int response = ownedItems.getInt(RESPONSE_CODE);
	    	
	    	if (response == BILLING_RESPONSE_RESULT_OK) 
	    	{
			    // 첫 번째 구매 내역만 소모 처리
	    		String purchaseData = (String) ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0);
	    		consumeCheck(new JSONObject(purchaseData).getString("purchaseToken"));
	    	}
    	}
	    catch( Exception e )
	    {
	    	e.printStackTrace();
	    }
    	
    }
    
    /**
     * API version 3 consume; the returned code is not checked, and exceptions are only printed.
     */
    private void consumeCheck( String purchaseToken )
	{
		try 
		{
			mService.consumePurchase(3, mActivity.getPackageName(), purchaseToken);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
    
    /**************************************************************************
	 * Softnyx 관련 부분 입니다.
	 **************************************************************************/
    
    AuthConnectionListener ConnectionListener = new AuthConnectionListener()
    {
        @Override
        public void OnConnection(AuthResult result)
        {
            // Records whether the Auth connection succeeded. When a purchase was waiting for
            // login, it relaunches the pgmanstore_IAB flow with the saved product and price and
            // clears the flag, so a pending purchase resumes once.
            m_bSoftnyxLogIn = result.isSuccess();
            // 결제 도중 로그인한 경우 결제를 이어서 진행
            if( m_bSoftnyxDlgOpen && m_bSoftnyxLogIn )
            {
                pgmanstore_IAB.launchPurchaseFlow(m_strProduct, SOFTNYX_IAB, m_IABfinishlistener, m_nProductPrice);
                m_bSoftnyxDlgOpen = false;
            }
        }
    };
    
    AuthConnectionFailListener failListener = new AuthConnectionFailListener()
    {
        @Override
        public void OnConnectionFail(AuthResult result)
        {
            // Any failure marks the user as logged out; a session error also calls Logout on
            // m_PrileVanAuth.
            m_bSoftnyxLogIn = false;
            int failCode = result.getResultCode();
            if( failCode == StateCode.ERROR_CODE_LOGIN_SESSION_ERROR )
                m_PrileVanAuth.Logout();
        }
    };
    
    AuthUserInfoListener userListener = new AuthUserInfoListener()
    {
        @Override
        public void OnUserInfo(AuthResult result)
        {
        }
    };
    
    IabPurchaseFinishedListener m_IABfinishlistener = new IabPurchaseFinishedListener()
    {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            // Failure sends Purchase | Failed with no data; success builds JSON with orderId as
            // PurchaseData, a fixed SignatureData marker, the pending m_strProduct and the token,
            // then reports Platform_Purchase | Success.
            if( !result.isSuccess() )
            {
                SystemSendMessage(ePLAT_EVENT_Purchase | ePLAT_EVENT_Failed, null);
            }
            else
            {
                String orderId = purchase.getOrderId();
                String strToken = purchase.getToken();
                purchase.getCash();
                JSONObject JsonData = new JSONObject();
                try
                {
                    JsonData.put("PurchaseData", orderId);
                    JsonData.put("SignatureData", "softnyx");
                    JsonData.put("productid", m_strProduct);
                    JsonData.put("token", strToken);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                SystemSendMessage(ePLAT_EVENT_Platform_Purchase | ePLAT_EVENT_Success, JsonData.toString());
            }
        }
    };
    
    IabSetupFinishedListener m_IABlistener = new IabSetupFinishedListener()
    {
        @Override
        public void onIabSetupFinished(IabResult result)
        {
            // Setup success starts the purchase at once with m_strProduct and m_nProductPrice, so
            // both must be set before setup begins. Setup failure flags the purchase as pending,
            // starts login and reports Purchase | Failed; ConnectionListener then relaunches it if
            // login succeeds.
            if( result.isSuccess() )
            {
                pgmanstore_IAB.launchPurchaseFlow(m_strProduct, SOFTNYX_IAB, m_IABfinishlistener, m_nProductPrice);
            }
            else
            {
                // 로그인 후 결제를 이어서 진행하도록 표시
                m_bSoftnyxDlgOpen = true;
                m_PrileVanAuth.Login();
                SystemSendMessage(ePLAT_EVENT_Purchase | ePLAT_EVENT_Failed, null);
            }
        }
    };
    
    /**************************************************************************
	 * OneStore 관련 부분 입니다.
	 **************************************************************************/
    
    private class ReceiptConfirm extends AsyncTask<String, Void, String> 
    {

        /**
         * Reads one byte at a time until end of stream and decodes the bytes with the platform
         * default charset.
         */
        final String convertStreamToString(InputStream is) throws IOException 
        {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            int i;
            i = is.read();
            while (i != -1) 
            {
                bs.write(i);
                i = is.read();
            }
            return bs.toString();
        }

        /**
         * Runs on the UI thread with doInBackground's result; null or empty means the request
         * threw or the status was not 200, and is only logged.
         */
        protected void onPostExecute(String result) 
        {
            if (TextUtils.isEmpty(result)) 
            {
                Log.d("TextUtils.isEmpty(result) if = ", String.valueOf(result));
            } else 
            {
                ConverterFactory.getConverter().fromJson2VerifyReceipt(result);
                Log.d("TextUtils.isEmpty(result) else = ", result);
            }
        }

        /**
         * POSTs the JSON string in params[0] as UTF-8 to a fixed verification endpoint with
         * 10-second connect and read timeouts; SSLContext.init with null key and trust managers
         * uses the default ones. The body is returned only on HTTP 200, and any other status or
         * exception yields null.
         */
        @Override
        protected String doInBackground(String... params) 
        {
            URL url;
            HttpsURLConnection httpsURLConnection = null;
            String AIDRECEIPTurl;
            InputStream is = null;
            String response = null;

            String DEV_SERVER_URL = "https://iapdev.tstore.co.kr/digitalsignconfirm.iap";

            AIDRECEIPTurl = DEV_SERVER_URL;

            try 
            {
                url = new URL(AIDRECEIPTurl);
                httpsURLConnection = (HttpsURLConnection) url.openConnection();

                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());

                httpsURLConnection.setConnectTimeout(10000);
                httpsURLConnection.setReadTimeout(10000);
                httpsURLConnection.setRequestMethod("POST");
                httpsURLConnection.setRequestProperty("Content-Type", "application/json");
                httpsURLConnection.setDoOutput(true);
                httpsURLConnection.setDoInput(true);
                httpsURLConnection.connect();

                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(httpsURLConnection.getOutputStream());
                bufferedOutputStream.write(params[0].getBytes("UTF-8"));
                bufferedOutputStream.flush();
                // The body must be written and closed before getResponseCode, which completes the
                // request and reads the status line.
                bufferedOutputStream.close();

                // check response code
                if (httpsURLConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) 
                {
                    is = httpsURLConnection.getInputStream();
                    response = convertStreamToString(is);
                }
            } 
            catch (MalformedURLException e) 
            {
                e.printStackTrace();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }

            return response;
        }
    }
    
}
