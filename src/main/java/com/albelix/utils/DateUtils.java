package com.albelix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Parses ISO 8601 text with milliseconds and a zone, such as 2026-12-18T09:30:00.000Z;
     * returns null when the text does not parse.
     */
    public static Date getDateFromISO8601_SSS_String(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
