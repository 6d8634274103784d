/*
 * Stand-in for Google Play Games' BaseGameActivity: an Activity that owns a GameHelper (the
 * sign-in stand-in), hands it the activity's start and results, and hears its sign-in outcome.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Hands the GameHelper onCreate, onStart and onActivityResult but has no onStop, unlike Google's
 * BaseGameActivity, which passes onStop on so the helper disconnects.
 */
public abstract class BaseGameActivity extends Activity implements GameHelper.GameHelperListener {
    public static final int CLIENT_GAMES = GameHelper.CLIENT_GAMES;
    public static final int CLIENT_PLUS = GameHelper.CLIENT_PLUS;

    private GameHelper mHelper = null;

    public GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(this);
            mHelper.setup(this);
        }
        return mHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getGameHelper();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getGameHelper().onStart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        getGameHelper().onActivityResult(requestCode, responseCode, intent);
    }

    /**
     * Only logs the value, which no GameHelper here receives; in Google's BaseGameActivity it
     * chooses the clients the helper is built with.
     */
    protected void setRequestedClients(int requestedClients) {
        Log.i("GooglePlayGames", "setRequestedClients " + requestedClients);
    }

    protected GoogleApiClient getApiClient() {
        return getGameHelper().getApiClient();
    }

    protected boolean isSignedIn() {
        return getGameHelper().isSignedIn();
    }

    protected void beginUserInitiatedSignIn() {
        getGameHelper().beginUserInitiatedSignIn();
    }

    protected void signOut() {
        getGameHelper().signOut();
    }
}
