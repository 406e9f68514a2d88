/*
 * Carries the code and description that SLApiClient hands to a listener's onErrorResponse; code -1
 * means the server was never reached.
 */
package com.albelix.api;

public class MFResponseError {

    private int code;
    private String description;

    public MFResponseError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
