/*
 * Builds the section's classes in order from its JSON classList array; a missing array leaves the
 * list empty.
 */
package com.albelix.mfClass.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MFBookingSection {

    public ArrayList<MFScheduleItem> classList = new ArrayList<>();

    public MFBookingSection(JSONObject json) {
        JSONArray classes = json.optJSONArray("classList");
        for (int i = 0; classes != null && i < classes.length(); i++) {
            classList.add(new MFScheduleItem(classes.optJSONObject(i)));
        }
    }
}
