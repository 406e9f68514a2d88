package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albelix.aitsport.R;
import com.albelix.mfClass.MFActivityScheduleList;
import com.albelix.myfitapplib.App;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's launcher (mvn test -Dtest=StartApp). It plays Android's launcher and the
 * screen of the larger program that opens the schedule: it starts the server stand-in, stores its
 * trainer on the device as the staff sign-in would, opens MFActivityScheduleList with the section
 * and module from the stand-in's data, then taps the first class. Each screen's texts are printed
 * and drawn to a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The Intent that opens the schedule for the stand-in's section and module. */
    public static Intent scheduleIntent(JSONObject data) throws Exception {
        return new Intent(App.instance(), MFActivityScheduleList.class)
                .putExtra("section", data.getJSONObject("section").toString())
                .putExtra("module", data.getJSONObject("module").toString());
    }

    /** Runs the main looper's posted work until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws Exception {
        JSONObject data = AppServer.start();
        JSONObject trainer = data.getJSONArray("trainers").getJSONObject(0);
        App.instance().getSharedPreferences("trainer", 0).edit()
                .putString("username", trainer.getString("username")).putString("password", trainer.getString("password")).commit();
        MFActivityScheduleList activity = Robolectric.buildActivity(MFActivityScheduleList.class, scheduleIntent(data)).setup().get();
        show(activity.getWindow().getDecorView(), "schedule");

        ((RecyclerView) activity.findViewById(R.id.recycle_view_schedul)).getChildAt(0).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("record_attendance") != null);
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("record_attendance")).getDialog().getWindow().getDecorView();
        TextView info = sheet.findViewById(R.id.info_message);
        String waiting = activity.getString(R.string.mf_schedule_record_attendance_in_progress);
        await(() -> sheet.findViewById(R.id.id_done_button).isShown() || !info.getText().toString().equals(waiting));
        show(sheet, "record-attendance");
        AppServer.stop();
    }

    private static void show(View root, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("=== " + name + " ===");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(drawn to target/" + name + ".png)");
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
