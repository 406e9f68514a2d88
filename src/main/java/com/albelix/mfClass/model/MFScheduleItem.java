/*
 * The constructor reads every field from the JSON at once. The nested Site, Type and Reservation
 * are built only when their key holds an object, and a Reservation builds its Availability the
 * same way. The schedule adapters read the title, the start time, the site name and
 * reservation.attended; MFActivityScheduleList gets its items through MFBookingSection.
 */
package com.albelix.mfClass.model;

import com.albelix.utils.DateUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * One class in the schedule, built from the server's JSON; a missing part stays null.
 */
public class MFScheduleItem {

    private final String id;
    private final String title;
    private final Date startTime;
    private Site site;
    private Type type;
    /**
     * Public and not final, unlike the other fields; null when the JSON has no reservation object.
     */
    public Reservation reservation;

    public MFScheduleItem(JSONObject json) {
        // optString with a null default, so a missing id stays null rather than becoming the empty
        // string.
        id = json.optString("id", null);
        title = json.optString("title", null);
        // A missing startTime passes the empty string, which does not parse, so startTime becomes
        // null and the row gets no day header.
        startTime = DateUtils.getDateFromISO8601_SSS_String(json.optString("startTime"));
        if (json.optJSONObject("site") != null) {
            site = new Site(json.optJSONObject("site"));
        }
        if (json.optJSONObject("type") != null) {
            type = new Type(json.optJSONObject("type"));
        }
        if (json.optJSONObject("reservation") != null) {
            reservation = new Reservation(json.optJSONObject("reservation"));
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Site getSite() {
        return site;
    }

    public Type getType() {
        return type;
    }

    public static class Site {
        private final String locationId;
        private final String name;

        Site(JSONObject json) {
            // Read from the site's id key.
            locationId = json.optString("id", null);
            name = json.optString("name", null);
        }

        public String getLocationId() {
            return locationId;
        }

        public String getName() {
            return name;
        }
    }

    public static class Type {
        private final String id;

        Type(JSONObject json) {
            id = json.optString("id", null);
        }

        public String getId() {
            return id;
        }
    }

    public static class Reservation {
        private final boolean enabled;
        public String userStatus;
        public boolean attended;
        public Availability availability;

        Reservation(JSONObject json) {
            // optBoolean reads false for a missing key; attended is read the same way, so a
            // missing flag hides the attended mark in the sheet.
            enabled = json.optBoolean("enabled");
            userStatus = json.optString("userStatus", null);
            attended = json.optBoolean("attended");
            if (json.optJSONObject("availability") != null) {
                availability = new Availability(json.optJSONObject("availability"));
            }
        }

        public boolean getEnabled() {
            return enabled;
        }
    }

    public static class Availability {
        private final int capacity;
        private final int attendees;
        private final int available;
        private final int waitlist;

        Availability(JSONObject json) {
            // optInt gives 0 for a missing count, so a missing capacity reads the same as a
            // capacity of zero.
            capacity = json.optInt("capacity");
            attendees = json.optInt("attendees");
            available = json.optInt("available");
            waitlist = json.optInt("waitlist");
        }

        public int getCapacity() {
            return capacity;
        }

        public int getAttendees() {
            return attendees;
        }

        public int getAvailable() {
            return available;
        }

        public int getWaitlist() {
            return waitlist;
        }
    }
}
