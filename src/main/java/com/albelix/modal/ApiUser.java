package com.albelix.modal;

import com.albelix.myfitapplib.App;

/**
 * The user's account at an outside provider, which the app's sign-in keeps in the shared
 * preferences "api_users" as the member id under the provider's name.
 */
public class ApiUser {

    public enum ApiUserProvider {
        BL
    }

    private final String memberId;

    private ApiUser(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }

    /**
     * Returns null when the user has no account at that provider.
     */
    public static ApiUser getUserByProvider(ApiUserProvider provider) {
        String memberId = App.instance().getSharedPreferences("api_users", 0).getString(provider.name(), null);
        return memberId == null ? null : new ApiUser(memberId);
    }
}
