/*
 * Bridges Facebook login and purchase analytics for a host activity. onCreate must run first: it
 * logs key hashes, creates the CallbackManager, registers the caller's login callback with
 * LoginManager and builds the AppEventsLogger, all kept in static fields that the other methods
 * read. facebookLogin either reports an existing valid token to that callback or starts the login
 * flow, and that flow's result comes back through onActivityResult into the CallbackManager.
 */
package com.zentelio.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Currency;

public class DFFacebook
{
	static CallbackManager _callbackManager = null;

	private static Activity _currentActivity = null;

	private static FacebookCallback<LoginResult> _callback = null;

    public static void onCreate(final Activity activity, FacebookCallback<LoginResult> callback )
    {
		try {
			// For each signing certificate of the named package, logs the Base64 SHA digest under
			// "KeyHash:". Any exception, such as the package being absent, is swallowed so setup
			// still proceeds.
			PackageInfo info = activity.getPackageManager().getPackageInfo( "com.zentelio.soulgauge_google", PackageManager.GET_SIGNATURES );
			for(Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());

				Log.d("KeyHash:",  Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (Exception e) {
		}

		_callbackManager = CallbackManager.Factory.create();
		_currentActivity = activity;
		_callback = callback;
		LoginManager.getInstance().registerCallback(_callbackManager, _callback);
        logger = AppEventsLogger.newLogger(_currentActivity );
    }

	public static void facebookLogin()
	{
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// A present, unexpired token skips the login screen, and the callback gets a LoginResult
		// built from that token's own permissions; otherwise the SDK asks for the three read
		// permissions.
		if( accessToken != null && accessToken.isExpired() == false ) {
			if( _callback != null ) {
				_callback.onSuccess( new LoginResult( accessToken, accessToken.getPermissions(), null ));
			}
		}
		else
		{
			LoginManager.getInstance().logInWithReadPermissions(
					_currentActivity,
					Arrays.asList("email", "public_profile", "user_friends" )
			);
		}

	}

	public static void facebookLogout()
	{
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Throws NullPointerException if onCreate has not run, since _callbackManager starts null.
		_callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	static AppEventsLogger logger = null;

    public static void purchaseEvent( int price, String currencyStr, String contentType, String content ) {
		Bundle parameters = new Bundle();
		parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currencyStr);
		parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
		parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, content);

		// logger is null until onCreate. Currency.getInstance throws IllegalArgumentException for
		// a code it does not recognise, and a price of 1200 is logged as BigDecimal 1200.
		logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currencyStr), parameters);

    }
}
