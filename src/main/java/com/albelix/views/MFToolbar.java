/*
 * A Toolbar with an added setItemColor, which changes only the title text colour and leaves the
 * icons untouched.
 */
package com.albelix.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public class MFToolbar extends Toolbar {

    public MFToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemColor(int color) {
        setTitleTextColor(color);
    }
}
