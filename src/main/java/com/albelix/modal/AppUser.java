/*
 * Pairs the user's mfUserId and memberId; Config.getCurrentUser builds it with mfUserId set and
 * memberId possibly null.
 */
package com.albelix.modal;

public class AppUser {

    private final String mfUserId;
    private final String memberId;

    public AppUser(String mfUserId, String memberId) {
        this.mfUserId = mfUserId;
        this.memberId = memberId;
    }

    public String getMfUserId() {
        return mfUserId;
    }

    public String getMemberId() {
        return memberId;
    }
}
