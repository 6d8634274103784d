/*
 * Stand-in for Google Play Games' GameHelper. The sign-in service can't be had here, so sign-in
 * goes through an activity result as on a device: beginUserInitiatedSignIn starts this stand-in's
 * own sign-in intent for a result, and onActivityResult takes the answer: RESULT_OK with a player
 * id signs in with that id, RESULT_CANCELED is a cancel (counted), any other answer a failure.
 * Calls are logged under "GooglePlayGames".
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

public class GameHelper {
    private static final String TAG = "GooglePlayGames";

    public static final int CLIENT_GAMES = 0x01;
    public static final int CLIENT_PLUS = 0x02;

    public static final String ACTION_SIGN_IN = "com.google.example.games.basegameutils.SIGN_IN";
    public static final String EXTRA_PLAYER_ID = "player_id";
    public static final int RC_SIGN_IN = 9001;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    public boolean mSignInCancelled = false;

    private final Activity mActivity;
    private final GoogleApiClient mClient = new GoogleApiClient();
    private GameHelperListener mListener = null;
    private boolean mConnectOnStart = true;
    private int mSignInCancellations = 0;

    public GameHelper(Activity activity) {
        mActivity = activity;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        mConnectOnStart = connectOnStart;
    }

    public void setPlusApiOptions(Plus.PlusOptions options) {
        Log.i(TAG, "setPlusApiOptions");
    }

    public GoogleApiClient getApiClient() {
        return mClient;
    }

    public boolean isSignedIn() {
        return mClient.isConnected();
    }

    public int getSignInCancellations() {
        return mSignInCancellations;
    }

    public void onStart(Activity activity) {
        if (mConnectOnStart && !isSignedIn()) {
            beginUserInitiatedSignIn();
        }
    }

    public void beginUserInitiatedSignIn() {
        Log.i(TAG, "beginUserInitiatedSignIn");
        mSignInCancelled = false;
        mActivity.startActivityForResult(new Intent(ACTION_SIGN_IN), RC_SIGN_IN);
    }

    public void signOut() {
        Log.i(TAG, "signOut " + mClient.getPlayerId());
        mClient.disconnect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        String playerId = intent == null ? null : intent.getStringExtra(EXTRA_PLAYER_ID);
        Log.i(TAG, "sign-in answered " + responseCode + " player " + playerId);
        if (responseCode == Activity.RESULT_CANCELED) {
            mSignInCancelled = true;
            mSignInCancellations++;
            mListener.onSignInFailed();
        } else if (responseCode == Activity.RESULT_OK && playerId != null) {
            mClient.connect(playerId);
            mListener.onSignInSucceeded();
        } else {
            mListener.onSignInFailed();
        }
    }
}
