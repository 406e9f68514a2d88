package com.albelix.gsActivity.views;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinning wheel shown while a request runs.
 */
public class MFProgressWheel extends ProgressBar {

    public MFProgressWheel(Context context) {
        super(context);
    }
}
