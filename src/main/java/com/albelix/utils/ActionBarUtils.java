/*
 * Installs the activity's toolbar view as its support action bar and, when asked, shows a home-up
 * icon and toolbar items in the theme contrast color.
 */
package com.albelix.utils;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.albelix.aitsport.R;
import com.albelix.views.MFToolbar;

public class ActionBarUtils {
    
    public static void setActionBar(AppCompatActivity activity, Boolean enableHomeUp){
        MFToolbar toolbar = activity.findViewById(R.id.toolbar);
        // With no toolbar in the layout, nothing is set up at all.
        if(toolbar!=null){
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            // Must not be null, since the Boolean is unboxed here.
            if(enableHomeUp) {
                actionBar.setHomeButtonEnabled (true);
                actionBar.setDisplayHomeAsUpEnabled(true);

                int resourceId = R.drawable.ic_arrow_back_white_24dp;
                // Modal BaseActivity screens show a close icon instead of the back arrow.
                if((activity instanceof BaseActivity) && ((BaseActivity) activity).isAModalView){
                    resourceId = R.drawable.ic_close_white_24dp;
                }

                Drawable drawable = ResourcesCompat.getDrawable(activity.getResources(), resourceId, null);
                // SRC_IN keeps the icon's shape but replaces its pixels with the contrast color.
                drawable.setColorFilter(new PorterDuffColorFilter(MFStyle.getInstance().getThemeContrastColor(), PorterDuff.Mode.SRC_IN));
                actionBar.setHomeAsUpIndicator(drawable);
                // Items get the same color so they match the tinted icon.
                toolbar.setItemColor(MFStyle.getInstance().getThemeContrastColor());
            }

        }
    }
}
