/*
 * Stand-in for Google Play services' GoogleApiClient, which can't be had here: the connection
 * of one signed-in player, made by the GameHelper stand-in, and what the Games calls recorded on it.
 */
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private String playerId = null;
    private final List<String> unlockedAchievements = new ArrayList<>();

    public void connect(String playerId) {
        this.playerId = playerId;
    }

    public void disconnect() {
        playerId = null;
    }

    public boolean isConnected() {
        return playerId != null;
    }

    public String getPlayerId() {
        return playerId;
    }

    public List<String> getUnlockedAchievements() {
        return unlockedAchievements;
    }
}
