/*
 * Robolectric tests of recording attendance from the schedule list. Before each test, AppServer
 * starts from its data file and the schedule activity opens on that data. A test then shows
 * MFBottomSheetFragment under the tag "record_attendance" and checks three things: the sheet's
 * views, the activity's result code, and the events the app posts to the server's /log collector.
 * Answers and log events arrive after the triggering call, so checks on them wait through await,
 * which keeps idling the main looper until the condition holds.
 */
package com.albelix.mfClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StartApp.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelix.aitsport.R;
import com.albelix.gsActivity.views.MFProgressWheel;
import com.albelix.utils.EventSourceType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AppServer;
import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
public class RecordAttendanceTest {

    private MFActivityScheduleList activity;
    /**
     * The same JSONObject that AppServer reads and changes, so edits made here are seen by the
     * next request.
     */
    private JSONObject data;

    @Before
    public void openSchedule() throws Exception {
        // The assignment inside the call keeps the data the intent was built from; setup() drives
        // the activity to resumed, so the list rows exist.
        activity = Robolectric.buildActivity(MFActivityScheduleList.class, StartApp.scheduleIntent(data = AppServer.start())).setup().get();
    }

    @After
    public void stopServer() {
        // Releases the listening port so the next test's start can bind it again.
        AppServer.stop();
    }

    private MFBottomSheetFragment sheet() {
        // Gives null once the sheet is dismissed, which is how the tests detect closing.
        return (MFBottomSheetFragment) activity.getSupportFragmentManager().findFragmentByTag("record_attendance");
    }

    /**
     * Builds the sheet directly instead of through a row tap, so a test can pick any class id,
     * including one the server lacks. eventId must be set before showNow, because the sheet's
     * request uses it. showNow commits synchronously, so getView is non-null on return.
     */
    private View openSheet(String eventId) throws Exception {
        MFBottomSheetFragment sheet = new MFBottomSheetFragment();
        sheet.eventId = eventId;
        sheet.setCallback(activity, EventSourceType.MF_SCHEDULE_LIST.getId());
        sheet.showNow(activity.getSupportFragmentManager(), "record_attendance");
        return sheet.getView();
    }

    @Test
    public void tappingClassRecordsAttendanceInSheet() throws Exception {
        ((RecyclerView) activity.findViewById(R.id.recycle_view_schedul)).getChildAt(0).performClick();
        // The done button only becomes visible once the server's answer has been applied. The null
        // checks guard the time before the fragment and its view exist.
        await(() -> sheet() != null && sheet().getView() != null && sheet().getView().findViewById(R.id.id_done_button).isShown());
        View view = sheet().getView();
        assertEquals("Attendance recorded", ((TextView) view.findViewById(R.id.popup_title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.info_message).getVisibility());
        assertTrue(((AnimationDrawable) ((ImageView) view.findViewById(R.id.imageView)).getDrawable()).isRunning());
        RecyclerView rows = view.findViewById(R.id.recycle_view_events);
        assertEquals("Morning Yoga", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.status).getVisibility());
        // A successful recording sets RESULT_OK on the calling activity.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The log event is posted separately from the UI update, so it needs its own wait.
        await(() -> AppServer.event("MF_SCHEDULE_RECORD_ATTENDANCE_SUCCESS") != null);
        JSONObject event = AppServer.event("MF_SCHEDULE_RECORD_ATTENDANCE_SUCCESS");
        assertEquals("bl", event.getJSONObject("header").getString("externalIdentityProvider"));
        assertEquals("s1", event.getJSONObject("body").getJSONObject("filter").getString("siteId"));
        JSONObject detail = event.getJSONObject("body").getJSONObject("itemDetail");
        assertEquals("c101", detail.getString("itemId"));
        assertTrue(detail.getBoolean("attended"));
        // The server adds one attendee only when the reservation was not yet attended, so 13 is
        // the count after that single increment.
        assertEquals(13, detail.getJSONObject("reservation").getJSONObject("availability").getInt("attendees"));

        view.findViewById(R.id.id_done_button).performClick();
        // Runs the dismissal that the click posts, so sheet() can become null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sheet());
    }

    @Test
    public void unknownClassShowsServerErrorAndCancels() throws Exception {
        // Sets OK first, so the later CANCELED proves the failure changed it.
        activity.setResult(Activity.RESULT_OK);
        ViewGroup view = (ViewGroup) openSheet("c999");
        // While the request is pending, the progress wheel is the sheet's last child.
        assertTrue(view.getChildAt(view.getChildCount() - 1) instanceof MFProgressWheel);
        await(() -> AppServer.event("MF_SCHEDULE_RECORD_ATTENDANCE_FAILURE") != null);
        assertEquals("There is no class with id c999.", ((TextView) view.findViewById(R.id.info_message)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.id_done_button).getVisibility());
        assertFalse(view.getChildAt(view.getChildCount() - 1) instanceof MFProgressWheel);
        // The server sends HTTP 400 for any error body, but the logged errorCode is the body's
        // "code" (404).
        assertEquals(404, AppServer.event("MF_SCHEDULE_RECORD_ATTENDANCE_FAILURE").getJSONObject("api").getInt("errorCode"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        view.findViewById(R.id.close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sheet());
    }

    @Test
    public void answersAfterSheetIsDismissedStillLogAndNotify() throws Exception {
        // executePendingTransactions finishes the dismissal before the answer comes, so the
        // callback runs with no sheet on screen and must still log and set the result.
        openSheet("c102").findViewById(R.id.close_button).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        await(() -> AppServer.event("MF_SCHEDULE_RECORD_ATTENDANCE_SUCCESS") != null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        openSheet("c999").findViewById(R.id.close_button).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        await(() -> AppServer.event("MF_SCHEDULE_RECORD_ATTENDANCE_FAILURE") != null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void classWithoutReservationIsRecordedAndNotifies() throws Exception {
        // The second class loses its reservation in the shared data, so the server answers it
        // without the attendee increment.
        data.getJSONObject("section").getJSONArray("classList").getJSONObject(1).remove("reservation");
        View view = openSheet("c102");
        await(() -> AppServer.event("MF_SCHEDULE_RECORD_ATTENDANCE_SUCCESS") != null);
        assertEquals("Spinning", ((TextView) ((RecyclerView) view.findViewById(R.id.recycle_view_events)).getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.info_message).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void showDialogShowsAlertWithOk() throws Exception {
        openSheet("c102");
        // showDialog works on a shown sheet; the latest AlertDialog carries the message and a
        // single OK button.
        sheet().showDialog("Attendance", "Recorded for today.");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Recorded for today.", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
