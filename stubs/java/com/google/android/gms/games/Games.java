/*
 * Stand-in for Google Play Games' Games API, which can't be had here: players and achievements
 * of the player that the GameHelper stand-in signed in. Calls are logged under "GooglePlayGames".
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    private static final String TAG = "GooglePlayGames";

    public static final class Players {
        public static String getCurrentPlayerId(GoogleApiClient client) {
            return client.getPlayerId();
        }
    }

    public static final class Achievements {
        public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            Log.i(TAG, "getAchievementsIntent " + client.getPlayerId());
            return new Intent(ACTION_SHOW_ACHIEVEMENTS);
        }

        public static void unlock(GoogleApiClient client, String achievementId) {
            Log.i(TAG, "unlock " + achievementId + " for " + client.getPlayerId());
            client.getUnlockedAchievements().add(achievementId);
        }
    }
}
