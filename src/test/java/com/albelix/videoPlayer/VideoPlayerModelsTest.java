/*
 * Robolectric tests of the video player's models, with no server involved. Stream is built from
 * JSON and checked for its getters, formats, defaults and start rules, and for its Parceler round
 * trip. Comment is built from a subscription event, a history entry and typed text, and the tests
 * check the author name and time. CommentsAdapter is laid out in a bare RecyclerView to read its
 * first row.
 */
package com.albelix.videoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelix.aitsport.R;
import com.albelix.myfitapplib.App;
import com.amazonaws.amplify.generated.graphql.DidAddItemCommentSubscription;
import com.amazonaws.amplify.generated.graphql.ListAllItemCommentsQuery;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.IdentityCollection;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerModelsTest {

    private static Stream liveStream() throws Exception {
        // A live stream with every field set, a planned start far in the future, two reactions and
        // full ingest settings.
        return new Stream(new JSONObject("{\"id\": \"st1\", \"name\": \"yoga-live\", \"title\": \"Live Yoga\", \"subTitle\": \"With Anna\","
                + " \"description\": \"Stretch\", \"duration\": 125900, \"licence\": \"CC\", \"ingestBaseUrl\": \"rtmp://ingest\","
                + " \"status\": \"LIVE\", \"type\": \"LIVE\", \"posterImage\": {\"high\": \"high.jpg\"}, \"hlsUrl\": \"yoga.m3u8\","
                + " \"viewersCount\": 15300, \"plannedStart\": \"2040-01-01T10:00:00.000Z\","
                + " \"commentConfig\": {\"commentsEnabled\": true, \"reactionsEnabled\": true}, \"reactions\": [{\"name\": \"clap\"}, {\"name\": \"heart\"}],"
                + " \"ingestSettings\": {\"width\": 1920, \"height\": 1080, \"kbpsVideo\": 3000, \"kbpsAudio\": 192, \"frameRate\": 30}}"));
    }

    @Test
    public void streamFromJsonCarriesEveryFieldAndItsIngestSettings() throws Exception {
        Stream stream = liveStream();
        assertEquals(Arrays.asList(1920, 1080, 3000, 192, 30),
                Arrays.asList(stream.getWidth(), stream.getHeight(), stream.getKbpsVideo(), stream.getKbpsAudio(), stream.getFrameRate()));
        // The test expects duration 125900 to show as "02:05" before the subtitle, and 15300
        // viewers to show as "15.3k".
        assertEquals("02:05 | With Anna", stream.getSubTextWithDuration());
        assertEquals("15.3k", stream.getFormattedViewersCount());
        assertEquals("high.jpg", stream.getPosterImage());
        assertEquals(VideoStreamType.LIVE, stream.getType());
        // The JSON reactions have no id, yet the second one has id 1, matching its position in the
        // list.
        assertEquals(1, stream.reactions.get(1).id);
        assertEquals("heart", stream.reactions.get(1).name);
        // For this live stream with a future start, canStart is false while canStartStream is
        // true.
        assertFalse(stream.canStart());
        assertTrue(stream.canStartStream());
        assertTrue(stream.getPlannedTimeToDisplay().contains("2040"));
    }

    @Test
    public void streamRulesForDefaultsFormatsAndStart() throws Exception {
        // Covers the fallbacks: posterImage as a plain string, a non-numeric width, a reaction
        // with no fields, and no duration or status.
        Stream stream = new Stream(new JSONObject("{\"posterImage\": \"plain.jpg\", \"subTitle\": \"Replay\", \"viewersCount\": 999,"
                + " \"plannedStart\": \"2020-01-01T10:00:00.000Z\", \"reactions\": [{}], \"ingestSettings\": {\"width\": \"wide\", \"height\": 480}}"));
        assertEquals("plain.jpg", stream.getPosterImage());
        // "wide" is not a number, so the width falls back to 1280 while the numeric height is
        // kept.
        assertEquals(1280, stream.getWidth());
        assertEquals(480, stream.getHeight());
        assertEquals(0, stream.reactions.size());
        assertEquals("Replay", stream.getSubTextWithDuration());
        // Counts below a thousand stay unabbreviated; 3725 seconds is 3600 + 120 + 5, so 01:02:05.
        assertEquals("999", stream.getFormattedViewersCount());
        assertTrue(stream.canStart());
        assertFalse(stream.canStartStream());
        assertEquals("01:02:05", Stream.convertSecondsToHMmSs(3725));
    }

    @Test
    public void parcelRoundTripsEveryFieldAndWritesSharedStreamOnce() throws Exception {
        Stream stream = liveStream();
        Parcel parcel = Parcel.obtain();
        IdentityCollection written = new IdentityCollection();
        Stream$$Parcelable.write(stream, parcel, 0, written);
        int first = parcel.dataPosition();
        Stream$$Parcelable.write(stream, parcel, 0, written);
        // Writing the same object again with the same IdentityCollection adds only 4 bytes, one
        // Parcel int, instead of every field again.
        assertEquals(4, parcel.dataPosition() - first);

        parcel.setDataPosition(0);
        IdentityCollection read = new IdentityCollection();
        Stream copy = Stream$$Parcelable.read(parcel, read);
        // Reading the second entry with the same collection returns the very instance read first.
        assertSame(copy, Stream$$Parcelable.read(parcel, read));
        for (Field field : Stream.class.getDeclaredFields()) {
            field.setAccessible(true);
            // Every declared field is compared with equals except reactions, which is checked
            // through one element's name.
            if (field.getName().equals("reactions")) {
                assertEquals("heart", copy.reactions.get(1).name);
            } else {
                assertEquals(field.getName(), field.get(stream), field.get(copy));
            }
        }
    }

    private static String minutesAgo(int minutes) {
        // The 60000L literal makes the product a long; with an int it would overflow past about
        // 35791 minutes.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    @Test
    public void commentsFromEachSourceCarryTextTimeAndSelfName() {
        // Sets the two ids a Comment compares authors against.
        App.instance().getSharedPreferences("current_user", 0).edit().putString("mfUserId", "u-1").putString("memberId", "m-1").commit();
        // The test expects a subscription comment to be "You" when userId matches mfUserId
        // ignoring case ("U-1" against "u-1"), and not when it matches memberId.
        Comment live = new Comment(new DidAddItemCommentSubscription.DidAddItemComment("c1", "Great class!", minutesAgo(5), "U-1", "a1", "Anna"));
        assertEquals("You", live.userName);
        assertEquals("Great class!", live.getText());
        assertEquals("5 minutes ago", live.getMessageTimeToDisplay());
        assertEquals("Ben", new Comment(new DidAddItemCommentSubscription.DidAddItemComment("c2", "Hi", null, "m-1", "a2", "Ben")).userName);

        // A history comment is "You" when userId equals memberId, and a time text it cannot parse
        // gives a null display time.
        assertEquals("You", new Comment(new ListAllItemCommentsQuery.ListAllItemComment("Hello", minutesAgo(1), "m-1", "a3", "Anna")).userName);
        Comment history = new Comment(new ListAllItemCommentsQuery.ListAllItemComment("Hello", "yesterday", "u-1", "a4", "Ben"));
        assertEquals("Ben", history.userName);
        assertEquals(null, history.getMessageTimeToDisplay());

        // Typed text is always "You", starts with sending true and gets a display time.
        Comment typed = new Comment("Thanks!");
        assertEquals("You", typed.userName);
        assertTrue(typed.sending);
        assertNotNull(typed.getMessageTimeToDisplay());
    }

    private static View firstRow(CommentsAdapter adapter) {
        RecyclerView list = new RecyclerView(App.instance());
        list.setLayoutManager(new LinearLayoutManager(App.instance()));
        list.setAdapter(adapter);
        // RecyclerView only creates child views during layout, so without an exact measure and
        // layout getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        return list.getChildAt(0);
    }

    @Test
    public void commentsAdapterShowsRowsOnTheBackgroundOfItsMode() {
        ArrayList<Comment> rows = new ArrayList<>(Arrays.asList(new Comment("First"), new Comment("Second")));
        CommentsAdapter adapter = new CommentsAdapter(App.instance(), rows, false);
        View row = firstRow(adapter);
        assertEquals("You", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("First", ((TextView) row.findViewById(R.id.message_body)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.date)).getText().toString().contains("minutes ago"));
        // Outside fullscreen, even the user's own row uses the their_comment background;
        // fullscreen uses comment_transparent.
        assertEquals(R.drawable.their_comment, shadowOf(row.findViewById(R.id.comment_bg).getBackground()).getCreatedFromResId());
        View fullscreen = firstRow(new CommentsAdapter(App.instance(), rows, true));
        assertEquals(R.drawable.comment_transparent, shadowOf(fullscreen.findViewById(R.id.comment_bg).getBackground()).getCreatedFromResId());

        adapter.add(new Comment("Third"));
        // After add and remove(0), the list goes from First, Second, Third to Second, Third;
        // setData(null) then leaves no rows.
        adapter.remove(0);
        assertEquals("Second", adapter.getItem(0).getText());
        assertEquals(2, adapter.getItemCount());
        adapter.setData(null);
        assertEquals(0, adapter.getItemCount());
    }
}
