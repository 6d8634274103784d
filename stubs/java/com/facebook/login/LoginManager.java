/*
 * Stand-in for the Facebook SDK's LoginManager. Facebook's sign-in service can't be had here, so
 * the login goes through an activity result as on a device: logInWithReadPermissions starts this
 * stand-in's own login intent for a result, and the answer that reaches the activity's
 * onActivityResult (through CallbackManager) decides: RESULT_OK with a user id signs in with that
 * id, RESULT_CANCELED cancels, any other answer is an error.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LoginManager {
    private static final String TAG = "Facebook";

    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_USER_ID = "user_id";
    public static final int REQUEST_CODE = 7201;

    private static final LoginManager instance = new LoginManager();

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new HashMap<>();
    private Set<String> askedPermissions = Collections.emptySet();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i(TAG, "logInWithReadPermissions " + permissions);
        askedPermissions = new HashSet<>(permissions);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public boolean onActivityResult(CallbackManager callbackManager, int requestCode, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
        if (requestCode != REQUEST_CODE || callback == null) {
            return false;
        }
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        Log.i(TAG, "login answered " + resultCode + " user " + userId);
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode != Activity.RESULT_OK || userId == null) {
            callback.onError(new FacebookException("login answered without a user id"));
        } else {
            AccessToken token = new AccessToken(userId, askedPermissions);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token, askedPermissions, Collections.<String>emptySet()));
        }
        return true;
    }
}
