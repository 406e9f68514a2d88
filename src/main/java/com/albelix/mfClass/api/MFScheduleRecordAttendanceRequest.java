/*
 * Posts to schedule/recordAttendance and, on status 200, keeps the class from the answer's item
 * field, or null when that field is missing or JSON null; the listener reads it from the request.
 */
package com.albelix.mfClass.api;

import com.albelix.aws.SLApiClient;
import com.albelix.mfClass.model.MFScheduleItem;

import org.json.JSONException;
import org.json.JSONObject;

public class MFScheduleRecordAttendanceRequest extends SLApiClient {

    public MFScheduleItem item;

    public MFScheduleRecordAttendanceRequest(ResultListener<MFScheduleRecordAttendanceRequest> listener) {
        super("schedule/recordAttendance", listener);
    }

    @Override
    protected void parseResponse(JSONObject json) throws JSONException {
        item = json.isNull("item") ? null : new MFScheduleItem(json.getJSONObject("item"));
    }
}
