package com.albelix.trainer.model;

import android.content.SharedPreferences;

import com.albelix.myfitapplib.App;

/**
 * The staff member signed in on this device, kept in the shared preferences "trainer".
 */
public class Trainer {

    private final String username;
    private final String password;

    private Trainer(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    private static SharedPreferences store() {
        return App.instance().getSharedPreferences("trainer", 0);
    }

    /**
     * Returns null when no trainer is stored.
     */
    public static Trainer getFromLocalStore() {
        String username = store().getString("username", null);
        return username == null ? null : new Trainer(username, store().getString("password", null));
    }

    public static void remove() {
        store().edit().clear().commit();
    }
}
