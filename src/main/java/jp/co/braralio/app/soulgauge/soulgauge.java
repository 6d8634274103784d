/*
 * Hosts a native game engine inside a Google Play Games activity. On create it loads the native
 * libraries, gathers device values and asks for storage permission. Once that is granted and the
 * resource file is present, it starts the engine, pushes those values through nativeString type
 * codes and shows the GL view; otherwise it shows a waiting view. AppProcHandler turns message
 * codes into UI-thread actions: sign-in, achievements, web pages, purchases and popups. Each
 * action reads shared fields that must be set before the message is sent. Sign-in and purchase
 * results go back to native code through nativeString. The static helpers rely on
 * s_currentActivity, which onCreate sets.
 */
package jp.co.braralio.app.soulgauge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.vending.billing.util.Purchase;
import com.zentelio.facebook.DFFacebook;
import com.zentelio.naver.cafesdk.DFNaverCafe;
import com.zentelio.omg.DFGoogleAnalytics;
import com.zentelio.omg.DFIgaWorksHelper;
import com.zentelio.soulgauge_google.ww.R;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.google.example.games.basegameutils.GameHelper;
import com.smrtbeat.SmartBeat;

import game.util.DFPermissionHelper;
import game.util.game_tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.braralio.app.dgfrog.platform.DFPlatform;

import org.fmod.FMODAudioDevice;
import org.json.JSONException;

/**
 * Many fields are static, so the static helpers and other classes can reach this instance through
 * s_currentActivity once onCreate has run.
 */
public class soulgauge extends BaseGameActivity{

	private static final String TAG = "soulgauge";

	public void postLeaderboard(int code, int score)
	{
	}

	/**
	 * Message code that AppProcHandler answers by starting the package installer through
	 * ApkReInstall.
	 */
	public static final int HANDLE_APK_RE_INSTALL = 1;

	// Google plus
	public static soulgauge s_currentActivity = null;

	/**
	 * Created in onCreate; the banner methods only touch it inside UI-thread runnables.
	 */
	private static DFWebViewManager webManager;

	/**
	 * Throws a NullPointerException if called before onCreate has set s_currentActivity.
	 */
	public static GoogleApiClient getGoogleApiClient()
	{
		return s_currentActivity.getApiClient();
	}

	/**
	 * Maps the helper's sign-in state to 1 for signed in and 0 otherwise.
	 */
	public static int GoogleIsSignedIn()
	{
		if(s_currentActivity.getGameHelper().isSignedIn())
			return 1;
		else
			return 0;
	}

	/**
	 * Posts to the UI thread so it can be called from any thread; the sign-in flow may start
	 * another activity.
	 */
	public static void GoogleSignIn()
	{
		s_currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_currentActivity.beginUserInitiatedSignIn();
			}
		});
	}

	public static void GoogleSignOut()
	{
		// Same UI-thread posting as GoogleSignIn, for signing out.
		s_currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_currentActivity.signOut();
			}
		});
	}

	/**
	 * With 1 it releases any held lock, builds a new one and acquires it, so wl never points at a
	 * second lock while an older acquired one is dropped. Any other value only releases.
	 */
	public static void SetIdleTimerDisabled(int enableOrDisable)
	{
		if(enableOrDisable == 1)
		{
			releaseWakelock();
			getSystemWakelock();
			aquire();
		}
		else
		{
			releaseWakelock();
		}
	}

	public void BuyMetapsLog(int nChargePoint)
	{
	}

	/**
	 * Created in onCreate; onRequestPermissionsResult forwards every result to it so its listeners
	 * fire.
	 */
	DFPermissionHelper _permissionHelper;

	final int RC_RESOLVE = 5000;
	final int RC_UNUSED = 5001;
	/**
	 * Request code that onActivityResult matches to handle purchase, consume and inventory
	 * results.
	 */
	static final int DFGOOGLEIAP_REQUEST_CODE = 1002;
	static final int ANOTHER_ACTIVITY = 1010;

	private int _freepassFlag = 0;

	/**
	 * Guards InitGame so the permission request and engine start run at most once per instance;
	 * onCreate resets it to false.
	 */
	private boolean _isInit = false;

	/**
	 * Set to 1 while the exit popup is showing; ResumeProc leaves the renderer paused in that
	 * case, and the popup's own buttons unpause it.
	 */
	public static int m_ShowMessageBoxFlag = 0;

	final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnJSVfMIuAY7g61V8i5r9Cz4u98so6N97svo/NZthR4R8e6FIvzPFhbjOLcT2KCMYIzNT+UT0LcgDKOU8GPVmpw0luJV5MJSiag281ShAFfOrRoTx2oL2ROhKneTwqwrgsemmZY/sLRZkLRDiSMjaoBhxCDgFVY6qMh8+KPRYogJ2SfQHqJgTnfPVlew1QiZsjwjLCoKBFH5sogBtYNdI6hu6sE2elTuuafnAYlUZqN+ZjAXqVUs/EAF0iKGa78jiYKeEXVSFWTFH46V0klrvL2sy1I9Cve0EJcZdmPdzuz0gdrZSMWd3ymToejpbdldd+bRARxNnoypj+R1Q8NfS7wIDAQAB";

	/**
	 * Starts as game_tool.DATA_FOLDER; GameStart replaces it with the app files directory plus a
	 * trailing separator.
	 */
	private static String mGameDir = game_tool.DATA_FOLDER;

	/**
	 * Index into PayCode for HANDLE_ITEM_BUY; it must be set in 0..8 before the message is sent.
	 */
	public static int m_PayCodeNum = 0;
	/**
	 * Index into AchivementsCode for HANDLE_ACHIEVMENTS_UNLOCK; it must be set in 0..19 before the
	 * message is sent.
	 */
	public static int m_AchivementsCodeNum = 0;

	/**
	 * Twenty Play Games achievement ids, passed to Games.Achievements.unlock by position.
	 */
	public static final String[] AchivementsCode = { "CgkI_JDqms4aEAIQAQ", "CgkI_JDqms4aEAIQAg", "CgkI_JDqms4aEAIQAw",
			"CgkI_JDqms4aEAIQBA", "CgkI_JDqms4aEAIQBQ", "CgkI_JDqms4aEAIQBw", "CgkI_JDqms4aEAIQCA",
			"CgkI_JDqms4aEAIQCQ", "CgkI_JDqms4aEAIQCg", "CgkI_JDqms4aEAIQCw", "CgkI_JDqms4aEAIQDA",
			"CgkI_JDqms4aEAIQDQ", "CgkI_JDqms4aEAIQDg", "CgkI_JDqms4aEAIQEQ", "CgkI_JDqms4aEAIQEg",
			"CgkI_JDqms4aEAIQEw", "CgkI_JDqms4aEAIQEA", "CgkI_JDqms4aEAIQDw", "CgkI_JDqms4aEAIQFA",
			"CgkI_JDqms4aEAIQFQ"
	};

	static String _loginAuth = "";

	// 공지 웹뷰에 표시할 url
	static String[] url_str = new String[10];

	/**
	 * Set to 1 each time HANDLE_CALL_WEBPAGE opens a page; nothing shown here clears it.
	 */
	public static int m_WebViewViewFlag = 0;
	//home 버튼을 눌렀나
	public static int m_HomeButtonFlag = 0;
	//BuyItem했던 해당 아이템 정보
	public static int m_BuyItemIndex = 0;

	public static int m_InitFirstFlag = 0;

	/**
	 * 1 from onPause until ResumeProc runs. ResumeProc can run late when the screen was locked.
	 */
	public static int m_PauseFlag = 0;

	/**
	 * Cleared when a consume result arrives and on every ResumeProc.
	 */
	public static int m_ItemBuyFlag = 0;

	// wakelock
	private static PowerManager pm = null;
	/**
	 * The single screen wake lock. It is null after releaseWakelock and before getSystemWakelock.
	 */
	private static PowerManager.WakeLock wl = null;

	static int DPAD_FLAG = 0;

	// 로딩뷰
	private soulgaugeWatingView waitView = null;

	SensorManager sensorManager = null;

	/**
	 * Nine in-app product ids passed to DFGoogleIAP.Purchase, chosen by m_PayCodeNum.
	 */
	String[] PayCode = {"jp.co.braralio.app.soulgauge.bit.f1200_100", "jp.co.braralio.app.soulgauge.bit.d240_100", "jp.co.braralio.app.soulgauge.bit.120_100", "jp.co.braralio.app.soulgauge.bit.480_100", "jp.co.braralio.app.soulgauge.bit.1100_100", "jp.co.braralio.app.soulgauge.bit.2100_100", "jp.co.braralio.app.soulgauge.bit.3600_100", "jp.co.braralio.app.soulgauge.bit.6500_100", "jp.co.braralio.app.soulgauge.bit.12500_100"};

	/**
	 * 1 when the telephony service reports no phone radio, else 0; passed to nativeStart.
	 */
	public int android_phone_type_flag;

	Locale m_locale;
	String tel_num_str;
	byte[] tel_num_buffer = new byte[32];

	String model_name_str;
	byte[] model_name_buffer = new byte[64];

	byte[] byte_buffer = new byte[256];

	private AssetManager asset_mng;

	private InputMethodManager m_InputMM;

	private Activity mContext;

	private Handler mHandler;

	DemoGLSurfaceView m_GLview;

	/**
	 * -1 means no notice page is chosen, and HANDLE_YAHOO_NOTICE then does nothing. Index 0 opens
	 * with UI state 0; any other index uses 1.
	 */
	int url_position = -1;

	String android_id_str = "";

	String OrderID = "";

	/**
	 * Inputs for HANDLE_CALL_WEBPAGE. HttpsType 0 opens HttpsStr in the platform web view with
	 * HttpsUIState; any other type hands it to an ACTION_VIEW intent.
	 */
	String HttpsStr = "";
	int HttpsType = 0;
	int HttpsUIState = 1;

	public int EditBoxType;
	public int EditBoxMaxLength;

	private EditorInfo m_Info = new EditorInfo();

	/**
	 * The STRING_TYPE codes are the first argument of nativeString and tell native code what the
	 * byte array holds. The sign-in callbacks send the Play Games player id under
	 * STRING_TYPE_YAHOO_ID.
	 */
	public static final int STRING_TYPE_PHONE_NUM = 70;
	public static final int STRING_TYPE_MODEL_NUM = 71;
	public static final int STRING_TYPE_DEVICE_ID = 80;

	public static final int STRING_TYPE_PAKCAGE_NAME = 110;
	public static final int STRING_TYPE_STORAGE_DIR = 100;

	public static final int STRING_TYPE_YAHOO_ID = 90;
	public static final int STRING_TYPE_FACEBOOK_ID = 93;

	public static final int STRING_TYPE_COUPON = 72;
	public static final int STRING_TYPE_LOGIN = 73;

	/**
	 * INAPP_INFO carries the receipt JSON of a finished purchase. INAPP_INFO_PROC carries each
	 * purchase JSON from the inventory list.
	 */
	public static final int STRING_TYPE_INAPP_INFO = 200;
	public static final int STRING_TYPE_INAPP_INFO_PROC = 201;

	/**
	 * The HANDLE codes are Message.what values that AppProcHandler switches on.
	 */
	public static final int HANDLE_IMM_INPUT_CLOSE = 1000;

	public static final int HANDLE_YAHOO_NOTICE = 110; // 연결적 공지 웹 페이지 표시
	public static final int HANDLE_EXIT_POPUP = 9999; // 게임 종료 팝업

	public static final int HANDLE_CONSUME_INVEN_LIST = 6;
	public static final int HANDLE_CONSUME_INVEN_COMMIT = 7;

	public static final int HANDLE_BUY_FAIL = 8;
	public static final int HANDLE_BUY_SUCCESS = 9;
	public static final int HANDLE_ITEM_BUY = 10;

	public static final int HANDLE_YAHOO_ID = 10000;
	public static final int HANDLE_CALL_WEBPAGE = 130;
	public static final int HANDLE_CALL_VERUP = 140;

	public static final int HANDLE_ACHIEVMENTS_OPEN = 9000;
	public static final int HANDLE_ACHIEVMENTS_UNLOCK = 9010;

	public static final int HANDLE_CHEAT_CHECK = 200;
	public static final int HANDLE_GOOGLE_LOGIN = 9900;

	byte[] m_StorageDirByte = new byte[64];

	/**
	 * Started in onCreate and stopped in onDestroy.
	 */
	private FMODAudioDevice mFMODAudioDevice = new FMODAudioDevice();

	// package 네임
	String m_PackageName;
	String m_StorageDir;

	// google 저장용 디바이스 id
	String android_id;
	/**
	 * Replaced in onCreate by the KSC5601 bytes of ANDROID_ID; the initial 64-byte array remains
	 * only if that encoding is unavailable.
	 */
	byte[] android_id_buffer = new byte[64];

	// 치트 앱 리스트
	ArrayList<String> m_CheatApp = new ArrayList<String>();
	/**
	 * Number of names setCheatAppName fetches from native code; a value of 0 or less skips the
	 * fetch and the check.
	 */
	public int m_CheatAppNum = 0;
	byte[] app_name_buffer = new byte[64];
	/**
	 * The message-box flags make each blocking dialog show once; they are reset only just before
	 * the process is killed.
	 */
	public int CheatAppMessageBoxFlag = 0;
	public int BlackListUserFinishMessageBoxFlag = 0;

	//Google In App Billing

	GoogleApiClient mGoogleApiClient;
	/**
	 * Last purchase built from a successful result; it keeps the previous value if the receipt
	 * JSON fails to parse.
	 */
	Purchase _purchaseInfo;

	/**
	 * Created as an instance field during construction on the main thread, so the Handler binds to
	 * the main looper and every case runs on the UI thread.
	 */
	public Handler AppProcHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLE_APK_RE_INSTALL: {
					ApkReInstall();
					break;
				}
				//google
				case HANDLE_GOOGLE_LOGIN:
				{
					// Starts sign-in only if the user is signed out and has never cancelled a
					// sign-in. It then turns off connect-on-start so later onStart calls do not
					// reconnect.
					if(!isSignedIn() && getGameHelper().getSignInCancellations() == 0)
					{
						beginUserInitiatedSignIn();
						getGameHelper().setConnectOnStart(false);
					}
					break;
				}
				case HANDLE_ACHIEVMENTS_OPEN:
				{
					// When signed out it starts sign-in instead of opening the list; the caller
					// has to send the message again after sign-in succeeds.
					if (isSignedIn())
						startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RC_UNUSED);
					else
					{
						beginUserInitiatedSignIn();
						getGameHelper().setConnectOnStart(false);
					}
					break;
				}
				case HANDLE_ACHIEVMENTS_UNLOCK:
				{
					// Unlocks sent while signed out are dropped, not queued.
					if(isSignedIn())
					{
						Games.Achievements.unlock(getApiClient(), AchivementsCode[m_AchivementsCodeNum]);
					}
					break;
				}
				case HANDLE_CALL_WEBPAGE: {
					m_WebViewViewFlag = 1;
					if(HttpsType == 0)
					{
						DFPlatform platform = DFPlatform.getInstance();
						// A zero-sized web view over mContext with the caller's UI state.
						platform.ShowWebView(false, 0, 0, 0, 0, mContext, HttpsStr, HttpsUIState);
					}
					else
					{
						Uri uri = Uri.parse(HttpsStr);
						Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(mIntent);
					}
					break;
				}
				case HANDLE_YAHOO_NOTICE:
				{
					if(url_position != -1)
					{
						DFPlatform platform = DFPlatform.getInstance();

						if(url_position == 0)
							platform.ShowWebView(false,0,0,0,0,mContext,url_str[url_position],0);
						else
							platform.ShowWebView(false,0,0,0,0,mContext,url_str[url_position],1 );
					}

					break;
				}
				case HANDLE_CALL_VERUP: {
					// The store URL comes from native code and is opened in whatever app handles
					// ACTION_VIEW.
					Uri uri = Uri.parse(nativeStoreURL());
					Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(mIntent);
					break;
				}
				case HANDLE_CHEAT_CHECK: {
					// Runs the installed-package scan on the UI thread, which may show the
					// blocking cheat dialog.
					NetCheatChect();
				}
				break;
				case HANDLE_ITEM_BUY: {
					// m_PayCodeNum outside 0..8 throws ArrayIndexOutOfBoundsException here.
					DFGoogleIAP.Purchase(PayCode[m_PayCodeNum]);
					break;
				}
				case HANDLE_CONSUME_INVEN_LIST: {
					DFGoogleIAP.ConsumeInven();
					break;
				}
				case HANDLE_CONSUME_INVEN_COMMIT: {
					// Commits the consume for the order id stored in OrderID beforehand.
					DFGoogleIAP.ConsumeInvenCommit(OrderID);
					break;
				}
				case HANDLE_IMM_INPUT_CLOSE: {
					// Uses the decor view's window token so the keyboard closes whichever view
					// holds focus.
					m_InputMM.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
					break;
				}
				case HANDLE_EXIT_POPUP: {
					// Shows the exit confirmation; GameStopMessage also pauses resume handling
					// through m_ShowMessageBoxFlag.
					GameStopMessage();
					break;
				}
			}
		}
	};

	/**
	 * The native methods bind to the libraries loaded in onCreate; calling one before
	 * System.loadLibrary throws UnsatisfiedLinkError.
	 */
	private static native void nativeNoticeMessage(int type, int notice_type, byte[] message);
	public static native void nativeString(int param, byte[] string_str);
	public static native void nativeBackEdit(int isVisible);
	public static native int nativeCheckAllCharacterSwitch(int param, byte[] string_str);

	private static native String nativeStoreURL();
	private static native int nativeStart(int androidPhoneType, AssetManager assetManager);
	private static native void nativeLoginFail();
	private static native void nativeGetFreeCoin(int day);
	private static native int nativeBgmPause(int pauseStatus);
	private static native int nativeBackButton(int backBtnStatus);
	private static native void nativeAppFocustControl(int focusControlFlag);
	private static native void nativegetCheatAppData(byte[] buffer, int num);
	private static native void nativeSetMaintenance(int maintenance_type, byte[] maintenance_message, int maintenance_date, int maintenance_time);
	private static native int nativeGetUserNo();

	/**
	 * Must run before getSystemWakelock; while pm is null no wake lock is ever created.
	 */
	public static void getSystemPowermanager(Activity activity) {
		pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
	}

	/**
	 * Creates a screen-bright wake lock without acquiring it. Overwriting wl while it holds an
	 * acquired lock would leave that lock unreachable, so callers release first.
	 */
	public static void getSystemWakelock() {
		if (pm != null)
			wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "sg");
		// 화면 계속 켜짐
	}

	/**
	 * Does nothing while wl is null; wake locks are reference-counted by default, so each acquire
	 * needs its own release.
	 */
	public static void aquire() {
		if (wl != null)
			wl.acquire();
	}

	/**
	 * Nulling wl after release makes a second call a no-op.
	 */
	public static void releaseWakelock() {
		if (wl != null) {
			wl.release();
			wl = null;
		}
	}

	/**
	 * Fetches m_CheatAppNum names from native code into the shared 64-byte buffer, appends them to
	 * m_CheatApp, and then scans installed packages.
	 */
	public void setCheatAppName()
	{
		Log.e("m_CheatAppNum", "m_CheatAppNum=" + m_CheatAppNum);

		if(m_CheatAppNum > 0)
		{
			String app_name[] = new String[m_CheatAppNum];

			for(int i=0; i<m_CheatAppNum; i++)
			{
				for(int f=0; f<64; f++)
				{
					// Zeroing first makes unwritten bytes count as padding, so a shorter name does
					// not inherit bytes from the previous one.
					app_name_buffer[f] = 0;
				}

				nativegetCheatAppData(app_name_buffer, i);

				int len = 0;
				// Counts the non-zero bytes and copies that many from the start. This treats the
				// name as leading bytes followed by zeros; bytes a, b, c, 0, 0 give len 3.
				for(int f=0; f<64; f++)
				{
					if(app_name_buffer[f] != 0)
					{
						len++;
					}
				}

				byte[] temp_buffer = new byte[len];

				for(int f=0; f<len; f++)
				{
					temp_buffer[f]	= app_name_buffer[f];
				}

				try {
					// Names are decoded as KSC5601, the same charset used for the device id and
					// model bytes.
					app_name[i] = new String(temp_buffer, "KSC5601");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				m_CheatApp.add(app_name[i]);
			}

			NetCheatChect();
		}
	}

	/**
	 * Compares every installed package name against m_CheatApp and shows the blocking dialog on
	 * the first match.
	 */
	public void NetCheatChect()
	{
		// 인스톨 되있는 앱 리스트 전체 받기
		List<ApplicationInfo> appList = getPackageManager().getInstalledApplications(0);

		int nSize = appList.size();

		// A list of fewer than 10 names, including an empty one or a short native list, is
		// replaced by the 17 built-in package fragments. A native list of 10 or more is used as it
		// is.
		if(m_CheatApp.size() < 10)
		{
			m_CheatApp.clear();

			m_CheatApp.add("cn.mc.sq");
			m_CheatApp.add("org.aqua.gg");
			m_CheatApp.add("www.google.android.gg");
			m_CheatApp.add("com.cih.gamecih2");
			m_CheatApp.add("idv.aqua.bulldog");
			m_CheatApp.add("com.cih.gamecih_n");
			m_CheatApp.add("com.cih.game_cih");

			m_CheatApp.add("game_cih");
			m_CheatApp.add("gamecih");
			m_CheatApp.add("gamekiller");
			m_CheatApp.add("cn.maocai.gamekiller");
			m_CheatApp.add("cn.maocai1.gamekiller");
			m_CheatApp.add("com.cih.gamecih3");
			m_CheatApp.add("com.cih.gamecih1");
			m_CheatApp.add("cn.luomao.gamekiller");
			m_CheatApp.add("com.cih.gamecih5");
			m_CheatApp.add("com.cih.gamecih4");
		}

		// 비교하기
		for(int i=0 ; i < nSize ; i++)
		{
			for(int f=0;f<m_CheatApp.size();f++)
			{
				// A substring match, so the fragment gamekiller also matches cn.maocai.gamekiller.
				if(appList.get(i).packageName.indexOf(m_CheatApp.get(f)) != -1)
				{
					CheatAppMessageBox();

					return;
				}
			}
		}
	}

	/**
	 * Pauses the renderer on every call but shows the dialog only once, because of
	 * CheatAppMessageBoxFlag. The dialog cannot be cancelled, and its only button finishes the
	 * activity and kills the process.
	 */
	public void CheatAppMessageBox()
	{
		GameRenderer.OnGamePause(1, 30);

		if(CheatAppMessageBoxFlag == 0)
		{
			CheatAppMessageBoxFlag = 1;

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

			builder.setTitle(R.string.app_name);
			builder.setMessage("error");
			builder.setIcon(R.drawable.icon);
			builder.setCancelable(false);
			builder.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					// Swallows the first press of Menu or Search (repeat count 0); other keys pass
					// through, and Back cannot dismiss because the dialog is not cancelable.
					if((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0))
					{
						return true;
					}

					if((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0))
					{
						return true;
					}

					return false;
				}
			});
			// Negative 버튼 처리 - 종료
			builder.setNegativeButton("Yes", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					CheatAppMessageBoxFlag = 0;
					// finish is followed by killProcess, so no later lifecycle work such as
					// onDestroy is relied on.
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});

			builder.show();
		}
	}

	/**
	 * Same one-shot, non-cancelable pattern as CheatAppMessageBox, with its own flag and message.
	 */
	public void BlackListUserFinish()
	{
		GameRenderer.OnGamePause(1, 30);

		if(BlackListUserFinishMessageBoxFlag == 0)
		{
			BlackListUserFinishMessageBoxFlag = 1;

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

			builder.setTitle(R.string.app_name);
			builder.setMessage("Black User");
			builder.setIcon(R.drawable.icon);
			builder.setCancelable(false);
			builder.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					if((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0))
					{
						return true;
					}

					if((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0))
					{
						return true;
					}

					return false;
				}
			});
			// Negative 버튼 처리 - 종료
			builder.setNegativeButton("Yes", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					BlackListUserFinishMessageBoxFlag = 0;
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});

			builder.show();
		}
	}

	/**
	 * Sends an empty id only when the user cancelled sign-in; other failures send nothing to
	 * native code.
	 */
	@Override
	public void onSignInFailed() {
		Log.d(TAG, "Sign-in failed.");
		GameHelper helper = getGameHelper();
		if (helper != null) {
			if (helper.mSignInCancelled)
				nativeString(STRING_TYPE_YAHOO_ID, "".getBytes());
		}
	}

	/**
	 * Turns off auto-connect and hands the current player id to native code as default-charset
	 * bytes.
	 */
	@Override
	public void onSignInSucceeded() {
		Log.d(TAG, "Sign-in Succeeded.");
		getGameHelper().setConnectOnStart(false);

		String player_id = Games.Players.getCurrentPlayerId(getApiClient());
		nativeString(STRING_TYPE_YAHOO_ID, player_id.getBytes());

	}

	/**
	 * super runs first so the games base activity sees its own results. Every result is also
	 * offered to the Facebook helper, and only the purchase request code is handled here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);

		//Facebook
		DFFacebook.onActivityResult(requestCode, responseCode, intent);

		switch (requestCode) {
			case DFGOOGLEIAP_REQUEST_CODE: {
				// 구매 완료
				if (responseCode == DFGoogleIAP.RESULT_PURCHASE_FINISHED) {
					// The result extra defaults to false when it is missing, which takes the
					// failure branch.
					boolean result = intent.getBooleanExtra(DFGoogleIAP.KEY_RESULT, false);
					Log.d(TAG, "RESULT_PURCHASE_FINISHED : " + result);

					if (result)
					{
						String itemType = intent.getStringExtra(DFGoogleIAP.KEY_ITEM_TYPE);
						String json_receipt = intent.getStringExtra(DFGoogleIAP.KEY_JSON_RECEIPT);
						String signature = intent.getStringExtra(DFGoogleIAP.KEY_SIGNATURE);

						try {
							// If the receipt JSON does not parse, the stack trace is printed and
							// the receipt is still forwarded below.
							_purchaseInfo = new Purchase(itemType, json_receipt, signature);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						nativeString(STRING_TYPE_INAPP_INFO, json_receipt.getBytes());
					} else {
						// A failed or cancelled purchase is reported to the renderer as result (1,
						// 0).
						GameRenderer.OnItemResult(1, 0);
					}
				}
				// 소비 완료
				else if(responseCode == DFGoogleIAP.RESULT_CONSUME_FINISHED)
				{
					// A finished consume clears the buy-in-progress flag whether the result is
					// true or false.
					m_ItemBuyFlag = 0;
					boolean result = intent.getBooleanExtra(DFGoogleIAP.KEY_RESULT, false);
					Log.d(TAG, "RESULT_CONSUME_FINISHED : " + result);
				}
				// 구매 목록
				else if(responseCode == DFGoogleIAP.RESULT_CONSUME_LIST_FINISHED)
				{
					boolean result = intent.getBooleanExtra(DFGoogleIAP.KEY_RESULT, false);
					if(result)
					{
						// Each pending purchase JSON string in the list is forwarded to native
						// code one by one.
						ArrayList<String> list = (ArrayList<String>) intent.getSerializableExtra("PurchaseList");
						for (int i = 0; i < list.size(); i++) {
							Log.d("Purchase List", "str : " + list.get(i));
							ConsumeInvenCommit(list.get(i));
						}

					}

				}
				break;
			}
		}

	}

	/**
	 * Passes one purchase JSON, as default-charset bytes, to native code under INAPP_INFO_PROC.
	 */
	public void ConsumeInvenCommit(String json_str) {

		Log.d("ConsumeInvenCommit", "json_str :" + json_str);
		nativeString(STRING_TYPE_INAPP_INFO_PROC, json_str.getBytes());

	}

	/**
	 * Encodes each UTF-16 char as its low byte and then its high byte, so "A" (0x0041) becomes
	 * 0x41, 0x00. An empty string returns null, not an empty array.
	 */
	public static byte [] getBytesUTF16LE(String s) {

		final int len = s.length();
		final byte [] b;

		if (len == 0) {
			b = null;
		} else {
			int i, j;
			i = 0; j = 0;
			final char[] buf = new char[len];

			s.getChars(0, len, buf, 0);

			b = new byte[len * 2];

			for (i = 0; i < len; i++) {
				b[j * 2] = (byte) (buf[i] & 0xFF);
				// char promotes to a non-negative int, so shifting right by 8 leaves exactly the
				// high byte.
				b[j * 2 + 1] = (byte) (buf[i] >> 8);
				j++;
			}
		}

		return b;
	}

	public void SetEditBoxString(int nType, String sValue) {
		getBytesUTF16LE(sValue);
	}


	private void initUrlSchemeData() {

		Intent intentUrlScheme = getIntent();
		if (intentUrlScheme != null) {
			Uri uri = intentUrlScheme.getData();
			if (uri != null) {
				if (uri.getScheme().equals("serial-soulgauge") && uri.getQueryParameter("code") != null) {
					String SerialNum = uri.getQueryParameter("code");
					Toast.makeText(mContext, SerialNum, Toast.LENGTH_LONG).show();
					nativeString(STRING_TYPE_COUPON, SerialNum.getBytes());
				}

				if (uri.getScheme().equals("soulgauge") && "login".equals(uri.getHost()) && uri.getQueryParameter("auth") != null) {
					_loginAuth = uri.getQueryParameter("auth");
				}
			}
		}

	}

	/**
	 * Shows a message that cannot be cancelled; OK only finishes the activity and does not kill
	 * the process.
	 */
	private void DetectDialog(String msg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						soulgauge.this.finish();
					}
				});
		AlertDialog alert = dialog.create();
		alert.show();
	}

	/**
	 * Order matters. mContext is set before getPhoneTypeFlag uses it, and the native libraries
	 * load before SetPhoneModelName makes the first nativeString call. The power manager is
	 * fetched before the wake lock is built. The permission helper and device values exist before
	 * InitGame.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Facebook

		DFFacebook.onCreate(this, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {

				Log.d(TAG, "DFFacebook Login Sucess");
				AccessToken token = loginResult.getAccessToken();
				if(token == null)
				{
					Log.e(TAG, "token is null");
				} else {
					// The Facebook user id is sent on success; cancel and error both send an empty
					// id so native code sees the login cleared.
					nativeString(STRING_TYPE_FACEBOOK_ID, token.getUserId().getBytes());
				}
			}

			@Override
			public void onCancel() {
				//포기하면 아이디를 비워준다.
				nativeString(STRING_TYPE_FACEBOOK_ID, "".getBytes());
			}

			@Override
			public void onError(FacebookException e) {
				Log.e(TAG, "DFFacebook LoginError : " +e.getLocalizedMessage());
				nativeString(STRING_TYPE_FACEBOOK_ID, "".getBytes());
			}
		});

		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			ai.metaData.getString("smartbeat_api_key");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
		}

		// Assigned before the brought-to-front check, so even an instance that finishes
		// immediately becomes the static target.
		s_currentActivity = this;

		DFIgaWorksHelper.IgaWorks_StartApplication();

		DFNaverCafe.onCreate(this);
		_isInit = false;

		_permissionHelper = new DFPermissionHelper(this);

		webManager = new DFWebViewManager(this);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 이미 실행 중인 태스크를 앞으로 가져온 경우 종료
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// An instance relaunched on top of an existing task finishes at once and skips all
			// game setup below.
			finish();
		}
		else {
			m_locale = getResources().getConfiguration().locale;
			mContext = this;

			android_phone_type_flag = getPhoneTypeFlag(mContext);

			m_InputMM = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

			// Native methods may only be called after these loads.
			System.loadLibrary("fmodex");
			System.loadLibrary("bitmagelib");

			m_ShowMessageBoxFlag = 0;

			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

			//외부 저장장치
			m_StorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

			//패키지 네임
			m_PackageName = mContext.getPackageName();

			//assets 읽어오기위해서
			asset_mng = getResources().getAssets();

			// 장시간 방치해도 wakelock;
			getSystemPowermanager(this);
			// Builds the wake lock from the manager fetched just above.
			getSystemWakelock();

			// The screen stays bright until onDestroy or SetIdleTimerDisabled releases the lock.
			aquire();

			// mFMODAudioDevice start(게임쪽에서 사운드 사용시)
			mFMODAudioDevice.start();

			// google android ID
			android_id = Settings.Secure.getString(this.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			try {
				android_id_buffer = android_id.getBytes("KSC5601");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Sends the model name to native code, which is why the libraries must already be
			// loaded.
			SetPhoneModelName();

			//URL Scheme
			initUrlSchemeData();

			//Google인앱빌링라이브러리접근초기화
			DFGoogleIAP.initialize(mContext);

			// Play Games connects only through explicit requests such as HANDLE_GOOGLE_LOGIN, not
			// on every onStart.
			getGameHelper().setConnectOnStart(false);

			// Requests storage permission and then starts the engine or shows the waiting view.
			InitGame();

			DFGoogleAnalytics.init();
		}
	}

	/**
	 * Reapplies immersive mode whenever the window regains focus, because the system bars can
	 * return while focus is lost.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			hideSystemUI();
		}
	}

	/**
	 * ORs the hide-navigation, fullscreen and sticky-immersive flags onto the current flags, each
	 * only on the API level that supports it. The log only reports the state before the change.
	 */
	public void hideSystemUI() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
				int newUiOptions = uiOptions;
				// OR-ing a flag leaves the value unchanged only if that flag is already set.
				boolean isImmersiveModeEnabled =
						((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);

				if (isImmersiveModeEnabled) {
					Log.i(TAG, "Turning immersive mode mode off. ");
				} else {
					Log.i(TAG, "Turning immersive mode mode on.");
				}

				// Navigation bar hiding:  Backwards compatible to ICS.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

				// Status bar hiding: Backwards compatible to Jellybean
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;

				// Sticky immersive mode
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
					newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

				getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
			}
		});
	}

	/**
	 * Hashes ANDROID_ID, an underscore and Build.FINGERPRINT with MD5; it needs s_currentActivity
	 * to be set.
	 */
	public static String getUUID()
	{
		String strAndroidID = Build.FINGERPRINT;
		String strUUID = Settings.Secure.getString(s_currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID)
				+ "_" + strAndroidID;
		return getMD5Hash(strUUID);
	}

	/**
	 * BigInteger drops leading zeros, so a digest that begins with byte 0x0f yields a hex string
	 * starting with f and shorter than 32 characters. Returns null if MD5 is unavailable.
	 */
	public static String getMD5Hash(String s)
	{
		MessageDigest m = null;
		String hash = null;
		try {
			m = MessageDigest.getInstance("MD5");
			m.update(s.getBytes(), 0, s.length());
			hash = new BigInteger(1, m.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hash;
	}

	/**
	 * Forwards results to the helper so the listener passed in InitGame learns whether permission
	 * was granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (_permissionHelper != null)
			_permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Requests both the games and Plus clients and sets default Plus options on every start, then
	 * lets the base class start.
	 */
	@Override
	protected void onStart() {
		this.setRequestedClients(BaseGameActivity.CLIENT_GAMES | BaseGameActivity.CLIENT_PLUS);
		GameHelper helper = getGameHelper();
		helper.setPlusApiOptions(Plus.PlusOptions.builder().build());
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Whitespace-only strings count as empty: "  " returns true, and null returns true.
	 */
	public static boolean isEmptyString(String value) {
		if (value == null || value.trim().length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Runs on the UI thread because webManager creates views.
	 */
	public void showBanner() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webManager.createNOpen("http://banner.studio.example/game/banner.php?tel=6");
			}
		});
	}

	public void removeBanner() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webManager.remove();
			}
		});
	}

	public void setVisibleBanner(final boolean isVisible) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webManager.setVisible(isVisible);
			}
		});
	}

	/**
	 * Each installed package whose name contains one of the fixed fragments shows a toast and
	 * finishes the activity. The loop keeps going, so several matches toast several times. Unlike
	 * NetCheatChect, it shows no dialog and does not kill the process.
	 */
	public void noCheat() {
		List<ApplicationInfo> appList = getPackageManager().getInstalledApplications(0);
		int nSize = appList.size();
		for (int i = 0; i < nSize; i++) {
			if (appList.get(i).packageName.indexOf("com.cih.gamecih2") != -1 ||
					appList.get(i).packageName.indexOf("com.cih.game_cih") != -1 ||
					appList.get(i).packageName.indexOf("com.cih.gamecih_n") != -1 ||
					appList.get(i).packageName.indexOf("game_cih") != -1 ||
					appList.get(i).packageName.indexOf("cn.maocai.gamekiller") != -1 ||
					appList.get(i).packageName.indexOf("cn.maocai1.gamekiller") != -1 ||
					appList.get(i).packageName.indexOf("com.cih.gamecih5") != -1 ||
					appList.get(i).packageName.indexOf("com.cih.gamecih4") != -1 ||
					appList.get(i).packageName.indexOf("com.cih.gamecih3") != -1 ||
					appList.get(i).packageName.indexOf("com.cih.gamecih1") != -1 ||
					appList.get(i).packageName.indexOf("cn.luomao.gamekiller") != -1 ||
					appList.get(i).packageName.indexOf("com.cih.gamecih2") != -1) {

				Toast.makeText(mContext, "aa", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	/**
	 * Killing the process after finish ends static state and native threads too.
	 */
	public void endApp() {
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * The display metrics are only logged. The result is 1 when there is no phone radio, which is
	 * the case on devices without telephony, and 0 otherwise.
	 */
	public int getPhoneTypeFlag(Context mContext) {
		// 디스플레이 밀도 넓이 오리엔테이션 비율 등을 반환하는 Display 클래스 생성
		DisplayMetrics metrics = new DisplayMetrics();
		// 시스템 서비스 얻어옴
		WindowManager mgr = (WindowManager) mContext.getSystemService(Activity.WINDOW_SERVICE);
		// 디스플레이 얻어옴
		mgr.getDefaultDisplay().getMetrics(metrics);
		Log.d("TAG", "densityDPI = " + metrics.densityDpi);

		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){
			return 1;
		}

		return 0;
	}

	public void InitGame()
	{
		// A second call does nothing, even if the first permission request was denied.
		if(!_isInit) {
			_isInit = true;

			String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
			// 80000 identifies this request among others the helper handles. If permission is
			// denied, nothing further happens here.
			_permissionHelper.checkSelfPermission(permissions,
					80000, //RequestCode should be unique for each request. in order to do not disturb other requests.
					getString(R.string.STORAGE_MSG), //Message that explains why the use of permission were denied.
					new DFPermissionHelper.RequestListener() {
						@Override
						public void onRequestPermissionsResultFinished(boolean allow) {
							if (allow) {
								// Without ver005.dat in the files directory, the waiting view
								// replaces the content instead of starting the engine.
								if (!IsExistResource()) {
									waitView = new soulgaugeWatingView(s_currentActivity);
									setContentView(waitView);
								} else {
									Log.d("android_id", "android_id :" + android_id);
									Log.d("StorageDir", "StorageDir :" + m_StorageDir);

									// The engine is started before the device id, storage dir and
									// package name are passed in, and before the GL view exists.
									nativeStart(android_phone_type_flag, asset_mng);
									nativeString(STRING_TYPE_DEVICE_ID, android_id.getBytes());
									nativeString(STRING_TYPE_STORAGE_DIR, m_StorageDir.getBytes());
									nativeString(STRING_TYPE_PAKCAGE_NAME, m_PackageName.getBytes());

									m_GLview = new DemoGLSurfaceView(mContext);
									setContentView(m_GLview);
									m_GLview.requestFocus();
								}
							}
						}
					});
		}
	}

    /**
     * Points the game directory at internal storage, with a trailing separator, before installing
     * and starting.
     */
    public int GameStart()
	{
		mGameDir = getFilesDir().getAbsolutePath() + File.separator;
		return startGame(mGameDir);
	}

	/**
	 * Returns 1 if installGame throws and 0 otherwise. If the directory neither exists nor can be
	 * created, it also returns 0 without starting anything.
	 */
	public int startGame(String root) {
		int nStatus = 0;
		File rootFile = new File(root);

		// mkdir creates only the last path segment; the files directory itself already exists.
		if (rootFile.exists() || rootFile.mkdir()) {
			try {
				game_tool.installGame(mContext, rootFile);
			} catch (Exception e) {
				return 1;
			}

			nativeStart(android_phone_type_flag, asset_mng);
			nativeString(STRING_TYPE_DEVICE_ID, android_id.getBytes());
			nativeString(STRING_TYPE_STORAGE_DIR, m_StorageDir.getBytes());
			nativeString(STRING_TYPE_PAKCAGE_NAME, m_PackageName.getBytes());

			m_GLview = new DemoGLSurfaceView(mContext);
			setContentView(m_GLview);
			m_GLview.requestFocus();
		}

		return nStatus;
	}

	/**
	 * The resource counts as present only if ver005.dat can be opened for reading; the stream is
	 * closed at once.
	 */
	private boolean IsExistResource() {

		boolean ret = false;

		String name = new File(getFilesDir(), "ver005.dat").getAbsolutePath();

		FileInputStream in = null;
		try {
			in = new FileInputStream(name);
			ret = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Releasing the wake lock lets the screen sleep once the activity is gone.
	 */
	@Override
	public void onDestroy() {
		releaseWakelock();
		mFMODAudioDevice.stop();
		super.onDestroy();
	}

	/**
	 * Runs just before onPause when the user leaves, so the home flag is 1 only until onPause
	 * clears it.
	 */
	@Override
	protected void onUserLeaveHint() {
		Log.d("soul_log", "Click Home button!!!!!!!!!!!");

		m_HomeButtonFlag = 1;
		super.onUserLeaveHint();
	}

	/**
	 * Tells native code that focus is lost and pauses music and the GL view. A pending unlock
	 * receiver is unregistered so it cannot run ResumeProc while paused.
	 */
	@Override
	protected void onPause() {
		nativeAppFocustControl(1);

		m_HomeButtonFlag = 0;

		m_PauseFlag = 1;

		nativeBgmPause(1);

		if (m_GLview != null) {
			m_GLview.onPause();
		}

		if (scrUnlockReceiver != null) {
			unregisterReceiver(scrUnlockReceiver);
			scrUnlockReceiver = null;
		}

		SmartBeat.notifyOnPause(this);

		super.onPause();

		DFIgaWorksHelper.IgaWorks_EndSession();
	}

	/**
	 * Shared resume path, called directly from onResume or later from the unlock receiver.
	 */
	public void ResumeProc() {
		Log.d("soul_gauge", "ResumeProc");

		m_PauseFlag = 0;

		nativeBgmPause(0);

		m_ItemBuyFlag = 0;

		if (m_GLview != null) {
			m_GLview.onResume();
			m_GLview.requestFocus();
		}

		// While the exit popup is showing, the renderer stays paused until a popup button resumes
		// it.
		if(m_ShowMessageBoxFlag == 0)
		{
			GameRenderer.OnGamePause(0, 30);
		}
	}

	/**
	 * Focus is restored to native code at once, but game resume waits for ACTION_USER_PRESENT when
	 * the keyguard blocks input. super.onResume runs in both cases.
	 */
	@Override
	protected void onResume() {
		nativeAppFocustControl(0);

		SmartBeat.notifyOnResume(this);

		// 잠금 화면 상태면 잠금 해제 후에 재개
		KeyguardManager keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguardManager.inKeyguardRestrictedInputMode())
		{
			IntentFilter unlockReceiverfilter = new IntentFilter();
			unlockReceiverfilter.addAction(Intent.ACTION_USER_PRESENT);
			scrUnlockReceiver = new ScreenUnlockReceiver();
			registerReceiver(scrUnlockReceiver, unlockReceiverfilter);
		}
		else
		{
			ResumeProc();
		}
		super.onResume();

		DFIgaWorksHelper.IgaWorks_StartSession();
	}

	/**
	 * Non-null only while registered; onPause and the receiver both null it after unregistering.
	 */
	ScreenUnlockReceiver scrUnlockReceiver = null;
	/**
	 * One-shot receiver: on the first user-present broadcast it unregisters itself and resumes the
	 * game.
	 */
	private class ScreenUnlockReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT))
			{
				// The null check covers the case where onPause already unregistered it.
				if (scrUnlockReceiver != null)
				{
					unregisterReceiver(scrUnlockReceiver);
					scrUnlockReceiver = null;
				}
				ResumeProc();
			}
		}
	}

	/**
	 * Marks the popup as showing so ResumeProc will not unpause. Cancelling and the "No" button
	 * both unpause and clear the flag, while "Yes" ends the process. The positive button carries
	 * "No" and the negative button carries "Yes".
	 */
	public void GameStopMessage()
	{
		m_ShowMessageBoxFlag = 1;

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.app_exit_msg);
		builder.setIcon(R.drawable.icon);
		builder.setCancelable(true);
		// Records that the exit popup was shown.
		DFGoogleAnalytics.eventTracking("Title","Key", "Back", 0L, false);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface arg0)
			{
				GameRenderer.OnGamePause(0,30);
				m_ShowMessageBoxFlag = 0;
				DFGoogleAnalytics.eventTracking("Title Popup Exit","Touch", "Cancel", 0L, false);
			}
		});
		builder.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				if((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0))
				{
					return true;
				}

				if((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0))
				{
					return true;
				}

				return false;
			}
		});

		builder.setPositiveButton("No", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				GameRenderer.OnGamePause(0,30);
				m_ShowMessageBoxFlag = 0;
				DFGoogleAnalytics.eventTracking("Title Popup Exit","Touch", "Cancel", 0L, false);
			}
		});

		// Negative 버튼 처리 - 종료
		builder.setNegativeButton("Yes", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{

				m_ShowMessageBoxFlag = 0;
				DFGoogleAnalytics.eventTracking("Title Popup Exit","Touch", "Quit", 0L, false);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		builder.show();
	}

	/**
	 * Back goes to native code and is reported as consumed, so the default finish-on-back never
	 * runs; other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBackBtn = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			nativeBackButton(1);
		} else {

			isBackBtn = super.onKeyDown(keyCode, event);
		}

		return isBackBtn;

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	// get phone number
	public void SetPhoneNumber() {
		try {
			tel_num_buffer = tel_num_str.getBytes("KSC5601");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Sends the encoded phone number under STRING_TYPE_PHONE_NUM; if encoding fails, the
		// previous buffer is sent.
		nativeString(STRING_TYPE_PHONE_NUM, tel_num_buffer);
	}

	// get model name
	public void SetPhoneModelName() {
		// Sends Build.MODEL as KSC5601 bytes; if that encoding is unavailable, the previous buffer
		// (initially 64 zero bytes) is sent.
		model_name_str = getDeviceModel();

		try {
			model_name_buffer = Build.MODEL.getBytes("KSC5601");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		nativeString(STRING_TYPE_MODEL_NUM, model_name_buffer);
	}

	public String getDeviceModel() {

		return Build.MODEL;
	}

	/**
	 * Asks the package installer to open Download/SoulGaugeUpdate.apk under the external storage
	 * root through a file URI.
	 */
	public void ApkReInstall() {
		String apk_path = m_StorageDir + "/Download/SoulGaugeUpdate.apk";

		File apkFile = new File(apk_path);
		Intent webLinkIntent = new Intent(Intent.ACTION_VIEW);
		webLinkIntent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(webLinkIntent);
	}

	static public String getAppVersionName()
	{
		String version = "";
		try {
			version = s_currentActivity.getPackageManager().getPackageInfo(s_currentActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
		}
		String [] parts = version.split("\\.");

		if(parts.length > 3)
		{
			version = parts[0] + "." + parts[1] + "." + parts[2];
		}

		return version;
	}

	/**
	 * With more than four dot parts it returns part 3, the versionCode and part 4. For
	 * "1.2.3.45.6" with versionCode 78 it returns "45.78.6". Otherwise it returns the full
	 * versionName, or "" if the lookup fails.
	 */
	static public String getDevVersionName()
	{
		String temp = "";
		try {
			PackageInfo pi = s_currentActivity.getPackageManager().getPackageInfo(s_currentActivity.getPackageName(), 0);

			temp = pi.versionName;

			String [] temp_split = temp.split("\\.");

			if(temp_split.length > 4)
			{
				temp = temp_split[3] + "." + pi.versionCode + "." + temp_split[4];
			}

		} catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
		}

		return temp;
	}
}
