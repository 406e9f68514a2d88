package com.albelix.module;

import org.json.JSONObject;

public class MFBookingModule extends Module {

    private final String identityProviderId;
    private final String filters;

    /**
     * filters is kept as JSON text; an object in the JSON is kept as its text.
     */
    public MFBookingModule(JSONObject json) {
        super(json);
        this.identityProviderId = json.optString("identityProviderId", null);
        this.filters = json.optString("filters", "{}");
    }

    public String getIdentityProviderId() {
        return identityProviderId;
    }

    public String getFilters() {
        return filters;
    }
}
