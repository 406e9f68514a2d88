/*
 * Robolectric tests of MFActivityScheduleList's screen and of the staff check it runs on open.
 * Screen checks cover the toolbar icon and tint, the list built for the "style" extra, and the
 * empty state. The staff check is the login made with the trainer credentials stored in the
 * "trainer" preferences, checked by whether the login event reaches AppServer's /log collector and
 * whether the stored trainer is kept or removed. Each test starts AppServer afresh, which also
 * clears the events it has collected.
 */
package com.albelix.mfClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StartApp.await;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelix.aitsport.R;
import com.albelix.mfClass.adapter.MFScheduleListAdapter;
import com.albelix.myfitapplib.App;
import com.albelix.trainer.model.Trainer;
import com.albelix.utils.ActionBarUtils;
import com.albelix.utils.FlashMessage;
import com.albelix.utils.KinesisEventLog;
import com.albelix.views.DividerItemDecoration;
import com.albelix.views.MFToolbar;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AppServer;
import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
public class ScheduleListTest {

    private JSONObject data;

    @Before
    public void startServer() throws Exception {
        data = AppServer.start();
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    private static ActivityController<MFActivityScheduleList> open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the views and the staff
        // check exist when it returns.
        return Robolectric.buildActivity(MFActivityScheduleList.class, intent).setup();
    }

    private static void storeTrainer(String password) {
        // commit() writes synchronously, so the activity sees the credentials as soon as it opens.
        App.instance().getSharedPreferences("trainer", 0).edit().putString("username", "coach.anna").putString("password", password).commit();
    }

    @Test
    public void toolbarShowsTintedBackArrowOrCloseIconForModalViewAndUpFinishes() throws Exception {
        MFActivityScheduleList activity = open(StartApp.scheduleIntent(data)).get();
        MFToolbar toolbar = activity.findViewById(R.id.toolbar);
        int contrast = activity.getColor(R.color.theme_contrast);
        // The navigation icon is tinted with SRC_IN in theme_contrast, and each TextView in the
        // toolbar uses the same colour.
        assertEquals(new PorterDuffColorFilter(contrast, PorterDuff.Mode.SRC_IN), toolbar.getNavigationIcon().getColorFilter());
        assertEquals(R.drawable.ic_arrow_back_white_24dp, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                assertEquals(contrast, ((TextView) toolbar.getChildAt(i)).getCurrentTextColor());
            }
        }

        // The flag is read when the action bar is set up, so setActionBar must run again for the
        // close icon to appear.
        activity.isAModalView = true;
        ActionBarUtils.setActionBar(activity, true);
        assertEquals(R.drawable.ic_close_white_24dp, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listStyleShowsClassesUnderDayHeadersWithDividers() throws Exception {
        ActivityController<MFActivityScheduleList> controller = open(StartApp.scheduleIntent(data));
        RecyclerView list = controller.get().findViewById(R.id.recycle_view_schedul);
        MFScheduleListAdapter adapter = (MFScheduleListAdapter) list.getAdapter();
        // Three classes: the first two share a day header, and the third starts a new one.
        assertEquals(3, adapter.getItemCount());
        assertEquals("Morning Yoga", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Main Studio", ((TextView) list.getChildAt(0).findViewById(R.id.site_name)).getText().toString());
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
        // The divider is added before the sticky headers, so it sits at index 0.
        assertTrue(list.getItemDecorationAt(0) instanceof DividerItemDecoration);
        assertTrue(list.getItemDecorationAt(1) instanceof StickyRecyclerHeadersDecoration);
        assertEquals(View.GONE, controller.get().findViewById(R.id.flash_message).getVisibility());

        // A pause and resume must not add the decorations again; the count stays at 2.
        controller.pause().resume();
        assertEquals(2, list.getItemDecorationCount());
    }

    @Test
    public void otherStyleShowsSectionClassList() throws Exception {
        // Any style other than the list one shows the same three classes with only one decoration.
        RecyclerView list = open(StartApp.scheduleIntent(data).putExtra("style", "GRID")).get().findViewById(R.id.recycle_view_schedul);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void emptyScheduleShowsMessageWithoutButton() {
        // Both a missing section extra and an empty classList must give the "No classes" flash.
        // Its third child, the button, stays hidden.
        Intent noSection = new Intent(App.instance(), MFActivityScheduleList.class);
        Intent emptySection = new Intent(noSection).putExtra("section", "{\"classList\": []}");
        for (Intent intent : new Intent[] {noSection, emptySection}) {
            FlashMessage flash = open(intent).get().findViewById(R.id.flash_message);
            assertEquals(View.VISIBLE, flash.getVisibility());
            assertEquals("No classes", ((TextView) flash.getChildAt(0)).getText().toString());
            assertEquals(View.GONE, flash.getChildAt(2).getVisibility());
        }
    }

    @Test
    public void staffCheckLogsStoredTrainerInOrRemovesItOnWrongPassword() throws Exception {
        storeTrainer("pilates42");
        // With the right password, the login's success event carries the stored username.
        open(StartApp.scheduleIntent(data));
        await(() -> AppServer.event("MF_STAFF_LOGIN_SUCCESS") != null);
        JSONObject event = AppServer.event("MF_STAFF_LOGIN_SUCCESS");
        assertEquals("coach.anna", event.getJSONObject("header").getString("staffUsername"));
        assertTrue(event.getJSONObject("api").getBoolean("success"));

        // A wrong password makes the app remove the stored trainer. When that has happened, the
        // collector still holds only the first event.
        storeTrainer("wrong");
        open(StartApp.scheduleIntent(data));
        await(() -> Trainer.getFromLocalStore() == null);
        assertEquals(1, AppServer.events.size());
    }

    @Test
    public void failedStaffLoginIsKeptOnDeviceUntilTheCollectorTakesIt() throws Exception {
        // With the server down, the login gets no answer. The failure event is queued in the
        // "event_log" preferences and the trainer is kept.
        AppServer.stop();
        storeTrainer("pilates42");
        open(StartApp.scheduleIntent(data));
        await(() -> App.instance().getSharedPreferences("event_log", 0).getString("events", "").contains("MF_STAFF_LOGIN_FAILED"));
        assertNotNull(Trainer.getFromLocalStore());

        // start() clears the collected events, so the size check counts only what submit()
        // delivered. An emptied queue is stored as "[]", and errorCode -1 marks the failed
        // connection.
        AppServer.start();
        new KinesisEventLog().submit();
        await(() -> App.instance().getSharedPreferences("event_log", 0).getString("events", "").equals("[]"));
        assertEquals(-1, AppServer.event("MF_STAFF_LOGIN_FAILED").getJSONObject("api").getInt("errorCode"));
        assertEquals(1, AppServer.events.size());
    }
}
