package com.albelix.config;

import android.content.SharedPreferences;

import com.albelix.aitsport.R;
import com.albelix.modal.AppUser;
import com.albelix.myfitapplib.App;

public class Config {

    private static Config instance;

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public static String getCurrentAccountId() {
        return App.instance().getString(R.string.account_id);
    }

    /**
     * The signed-in user, which the app's sign-in keeps in the shared preferences "current_user";
     * null when nobody is signed in.
     */
    public AppUser getCurrentUser() {
        SharedPreferences store = App.instance().getSharedPreferences("current_user", 0);
        String mfUserId = store.getString("mfUserId", null);
        return mfUserId == null ? null : new AppUser(mfUserId, store.getString("memberId", null));
    }
}
