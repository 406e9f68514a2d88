package com.albelix.utils;

import androidx.core.content.ContextCompat;

import com.albelix.aitsport.R;
import com.albelix.myfitapplib.App;

public class MFStyle {

    private static MFStyle instance;

    public static MFStyle getInstance() {
        if (instance == null) {
            instance = new MFStyle();
        }
        return instance;
    }

    /**
     * The colour drawn on the theme colour: toolbar icons and titles.
     */
    public int getThemeContrastColor() {
        return ContextCompat.getColor(App.instance(), R.color.theme_contrast);
    }
}
