/*
 * Reads a module's id from its JSON, null when missing; MFBookingModule adds its own fields.
 */
package com.albelix.module;

import org.json.JSONObject;

public class Module {

    private final String id;

    public Module(JSONObject json) {
        this.id = json.optString("id", null);
    }

    public String getId() {
        return id;
    }
}
