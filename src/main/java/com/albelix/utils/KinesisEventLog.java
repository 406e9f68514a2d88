/*
 * Callers build an event with the add and set methods, then save() appends it, as an object with
 * header, api and body keys, to a single JSON array text in preferences. submit() posts that array
 * as the events body param of an SLApiClient request to the log path and, on success, trims the
 * stored array. The class lock guards each read and write of the stored text. SUBMITTING makes a
 * second submit wait and read the array only after the first has trimmed it.
 */
package com.albelix.utils;

import android.content.SharedPreferences;

import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.module.Module;
import com.albelix.myfitapplib.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event for the server log: header, api and body params. save() keeps it on the device, in
 * the shared preferences "event_log"; submit() sends all saved events to the log collector.
 */
public class KinesisEventLog {

    public enum ServerLogEventType {
        MF_STAFF_LOGIN_SUCCESS,
        MF_STAFF_LOGIN_FAILED,
        MF_SCHEDULE_RECORD_ATTENDANCE_SUCCESS,
        MF_SCHEDULE_RECORD_ATTENDANCE_FAILURE;

        /**
         * The constant's own name is the value sent.
         */
        public String getValue() {
            return name();
        }
    }

    /**
     * Held for the whole HTTP call, because execute runs in the submitting thread.
     */
    private static final Object SUBMITTING = new Object();

    private final JSONObject header = new JSONObject();
    private final JSONObject api = new JSONObject();
    private final JSONObject body = new JSONObject();

    /**
     * wrap turns collections, maps and arrays into their JSON forms; a JSONException is only
     * printed, so that key is left out.
     */
    private static void put(JSONObject params, String key, Object value) {
        try {
            params.put(key, JSONObject.wrap(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addHeaderParam(String key, Object value) {
        put(header, key, value);
    }

    public void addApiParam(String key, Object value) {
        put(api, key, value);
    }

    public void addBodyParam(String key, Object value) {
        put(body, key, value);
    }

    public void setModule(Module module) {
        addHeaderParam("moduleId", module.getId());
    }

    public void setApiError(MFResponseError error) {
        addApiParam("errorCode", error.getCode());
        addApiParam("errorDescription", error.getDescription());
    }

    public void setSLApiDetails(SLApiClient request, boolean success) {
        addApiParam("duration", request.getExecutionTime());
        addApiParam("success", success);
    }

    private static SharedPreferences store() {
        return App.instance().getSharedPreferences("event_log", 0);
    }

    /**
     * Stored text that is not a JSON array reads as empty, so the next save overwrites it.
     */
    private static JSONArray saved() {
        try {
            return new JSONArray(store().getString("events", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public void save() {
        // The class lock makes read, append and write one step, so saves in two threads cannot
        // drop each other's event.
        synchronized (KinesisEventLog.class) {
            JSONArray events = saved();
            JSONObject event = new JSONObject();
            put(event, "header", header);
            put(event, "api", api);
            put(event, "body", body);
            events.put(event);
            // commit writes synchronously, so the event is stored before save returns.
            store().edit().putString("events", events.toString()).commit();
        }
    }

    /**
     * Sends the saved events in a background thread, one submit at a time, and forgets those the
     * collector took. Events saved meanwhile, or not delivered, wait for the next submit.
     */
    public void submit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (SUBMITTING) {
                    // A snapshot whose length marks how many of the leading stored events this
                    // submit sends.
                    final JSONArray events = saved();
                    if (events.length() == 0) {
                        return;
                    }
                    SLApiClient request = new SLApiClient("log", new SLApiClient.ResultListener() {
                        @Override
                        public void onSuccessResponse(SLApiClient request, Object response) {
                            synchronized (KinesisEventLog.class) {
                                JSONArray left = saved();
                                JSONArray kept = new JSONArray();
                                // Events are only appended at the end, so the first
                                // events.length() stored entries are the ones sent; with 3 sent
                                // and 5 now stored, entries 3 and 4 are kept.
                                for (int i = events.length(); i < left.length(); i++) {
                                    kept.put(left.opt(i));
                                }
                                store().edit().putString("events", kept.toString()).commit();
                            }
                        }

                        // Nothing is removed on failure, so the same events go out again with the
                        // next submit.
                        @Override
                        public void onErrorResponse(SLApiClient request, MFResponseError error) {
                        }
                    });
                    request.addBodyParam("events", events);
                    // execute, not fire, keeps the call and its callback inside the SUBMITTING
                    // lock.
                    request.execute();
                }
            }
        }).start();
    }
}
