package com.albelix.utils;

import android.text.format.DateUtils;

import java.util.Date;

public class TimeAgo {

    /**
     * The time from now, such as "5 minutes ago" or "2 days ago".
     */
    public static String getTimeAgo(Date date) {
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
