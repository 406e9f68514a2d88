package com.albelix.mfClass;

import android.content.Intent;
import android.os.Bundle;

import com.albelix.aitsport.R;
import com.albelix.mfClass.model.MFBookingSection;
import com.albelix.mfClass.model.MFScheduleItem;
import com.albelix.module.MFBookingModule;
import com.albelix.utils.ActionBarUtils;
import com.albelix.utils.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The schedule screen. The screen that opens it hands it, as Intent extras, the section and the
 * module as JSON text and the layout style's name; without a section the list shows its empty
 * message. The record-attendance sheet's result becomes this screen's result.
 */
public class MFActivityScheduleList extends BaseActivity implements CustomInterface {

    public enum MFBookingLayoutStyle {
        LIST,
        GRID
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_schedule_list);
        ActionBarUtils.setActionBar(this, true);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        MFBookingSection section = null;
        MFBookingModule module = null;
        ArrayList<MFScheduleItem> items = new ArrayList<>();
        try {
            if (intent.hasExtra("section")) {
                section = new MFBookingSection(new JSONObject(intent.getStringExtra("section")));
                items = section.classList;
            }
            if (intent.hasExtra("module")) {
                module = new MFBookingModule(new JSONObject(intent.getStringExtra("module")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String style = intent.getStringExtra("style");
        MFSchduleListFragment fragment = new MFSchduleListFragment();
        fragment.setMfBookingSection(section, module, items, style == null ? MFBookingLayoutStyle.LIST : MFBookingLayoutStyle.valueOf(style));
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    @Override
    public void callbackMethod(boolean success) {
        setResult(success ? RESULT_OK : RESULT_CANCELED);
    }
}
